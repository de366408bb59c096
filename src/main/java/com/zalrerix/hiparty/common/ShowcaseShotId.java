/*
 * Integer ids for guide prompts, grouped by screen in blocks: 101–104 for map pages, 1000 for the
 * singing list, the 2000s for small user-list hints, and 3000 for the big-avatar list.
 */
package com.zalrerix.hiparty.common;

public interface ShowcaseShotId {

    /**
     * 消息页面处理狂提示
     */
    int MAP_MESSAGE = 101;
    /**
     * 唱吧页面处理狂提示
     */
    int MAP_HI = 102;
    /**
     * 开唱按钮提示
     */
    int MAP_HI_TASK = 103;
    /**
     * 用户位置提示
     */
    int MAP_HI_FRIEND = 104;
    /**
     * 我要演唱榜单
     */
    int HI_TASK_LIST = 1000;
    /**
     * 列表赞提示
     */
    int USER_SMALL_LIST_LIKE_CASE = 2000;
    /**
     * 列表绿色气泡提示
     */
    int USER_SMALL_LIST_GREEN_POINT = 2001;
    /**
     * 大头像列表
     */
    int USER_BIG_LIST = 3000;

}
