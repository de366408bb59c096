/*
 * Response whose result holds a list of Photo entries under photoList.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

/**
 * 照片信息
 */
public class GetPhotoListResult extends BaseResult{
    public class Result{
        public List<Photo> photoList;
    }
    public Result result;
}
