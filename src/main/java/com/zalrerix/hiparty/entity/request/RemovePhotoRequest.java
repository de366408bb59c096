/*
 * Carries one photo id to remove and inherits BaseResult's members.
 */
package com.zalrerix.hiparty.entity.request;

import com.zalrerix.hiparty.entity.BaseResult;

public class RemovePhotoRequest extends BaseResult {
    public long photoId;
}
