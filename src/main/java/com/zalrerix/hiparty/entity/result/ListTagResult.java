/*
 * Response whose result holds the tags as an ArrayList of the space module's Tag type.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.module.space.Tag;

import java.util.ArrayList;

public class ListTagResult extends BaseResult {

 public Result result;

 public class Result {
   public ArrayList<Tag> tags;
    }
}
