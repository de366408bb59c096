package com.zalrerix.hiparty.common;

/**
 * 星座名称和对应的图片资源id
 */
public class Constellation {

    /**
     * 星座名称
     */
    public String name;

    /**
     * 星座图片资源id
     */
    public int imageResId;

}
