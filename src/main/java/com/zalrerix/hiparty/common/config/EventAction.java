/*
 * Each constant's value is the same text as its name, so a receiver matches a posted String by
 * comparing it with these constants. A literal typed elsewhere that differs by even one character
 * is never matched.
 */
package com.zalrerix.hiparty.common.config;

/**
 * EventBus events, posted and received as plain Strings.
 */
public class EventAction {
    public static final String RELEASE_SUCCESS = "RELEASE_SUCCESS";
    public static final String DELETE_SUCCESS = "DELETE_SUCCESS";
    public static final String SHOW_FA_BU = "SHOW_FA_BU";
    public static final String HIDE_FA_BU = "HIDE_FA_BU";
    public static final String REFRESH_COMMENT_LIST = "REFRESH_COMMENT_LIST";
    public static final String REFRESH_PRAISE_LIST = "REFRESH_PRAISE_LIST";
    public static final String DELETE_COMMUNITY_COMMENT = "DELETE_COMMUNITY_COMMENT";
    public static final String NEW_MSG = "NEW_MSG";
    public static final String NO_NEW_MSG = "NO_NEW_MSG";
    public static final String FILTER_USER = "FILTER_USER";
    public static final String INIT_SHOW_CASE = "INIT_SHOW_CASE";
}
