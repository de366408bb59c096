/*
 * Response holding one group's details. The static GroupDetail is Serializable and has no outer
 * reference, so it can be serialized without its enclosing result; it carries the image URL, group
 * name, user name and role.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.io.Serializable;

public class GroupDetailsResult extends BaseResult {
    public class Result{
        public GroupDetail groupDetail;
    }
    public static class GroupDetail implements Serializable {
        public String groupImageUrl;
        public String groupName;
        public String userName;
        public String role;
    }
    public Result result;
}
