/*
 * Carries a list of photo URLs and inherits BaseResult's members.
 */
package com.zalrerix.hiparty.entity.request;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class UploadPhotoRequest extends BaseResult {
    public List<String> photoUrls;

}
