/*
 * Event carrying a hint string, posted on EventBus by HotCommunityFragment.showHintView.
 */
package com.zalrerix.hiparty.module.Community;

public class HintAction {
    public String hintText;

    public HintAction(String hintText) {
        this.hintText = hintText;
    }

}
