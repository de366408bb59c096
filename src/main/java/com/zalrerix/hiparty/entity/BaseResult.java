/*
 * Response base holding a code-and-message header plus an untyped tag.
 */
package com.zalrerix.hiparty.entity;

public class BaseResult {
    public class Header {
        public String code;
        public String msg;
    }

    public Header header;
    public Object tag;
}
