/*
 * Plain holder for the four text fields of a share request, with no behavior.
 */
package com.zalrerix.hiparty.module.html5;

/**
 * 分享参数
 */
public class ShareParam {
    public String content;
    public String imageUrl;
    public String title;
    public String url;
}
