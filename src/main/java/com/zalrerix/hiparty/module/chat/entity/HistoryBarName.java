/*
 * A single stored search entry: one public name field with a getter only.
 */
package com.zalrerix.hiparty.module.chat.entity;

/**
 * 酒吧搜索历史，存于表 historyBarInfoList
 */
public class HistoryBarName {
    public String name;

    public String getName() {
        return name;
    }
}
