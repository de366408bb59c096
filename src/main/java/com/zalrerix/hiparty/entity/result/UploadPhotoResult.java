/*
 * Response wrapper for photo uploads; its result holds a list of Photo entries, each pairing a URL
 * with a string id.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class UploadPhotoResult extends BaseResult {

	public Result result;

	public class Result {
		/** 图片列表 */
		public List<Photo> photoList;
	}

	public class Photo {
		/** 图片url */
		public String photoUrl;
		/** 图片id */
		public String photoId;
	}

}
