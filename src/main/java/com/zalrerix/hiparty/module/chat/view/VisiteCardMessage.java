package com.zalrerix.hiparty.module.chat.view;

import com.zalrerix.hiparty.module.chat.RongCustom.HPVisitCardMessage;

/**
 * 名片消息的旧名字，内容同 HPVisitCardMessage
 */
public class VisiteCardMessage extends HPVisitCardMessage {
}
