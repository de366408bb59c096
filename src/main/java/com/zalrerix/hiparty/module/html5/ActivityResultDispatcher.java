/*
 * Calls handle on every registered handler whose request and response codes both equal an incoming
 * activity result's codes; add and remove return the dispatcher so calls can chain.
 */
package com.zalrerix.hiparty.module.html5;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** 处理activity回调 (可以在onActivityResult时调用dispatch来分发这些事件) **/
public class ActivityResultDispatcher {

	private List<ActivityResultHandler> mActivityResultHandlers = new ArrayList<ActivityResultHandler>();

	public ActivityResultDispatcher addActivityResultHandler(ActivityResultHandler handler) {
		mActivityResultHandlers.add(handler);
		return this;
	}

	public ActivityResultDispatcher removeActivityResultHandler(ActivityResultHandler handler) {
		mActivityResultHandlers.remove(handler);
		return this;
	}

	public void dispatch(int reqCode, int resCode, Intent data) {
		// A copy, since handlers remove themselves while handling.
		for (ActivityResultHandler handler : new ArrayList<ActivityResultHandler>(mActivityResultHandlers)) {
			// A handler added twice runs twice, because the list keeps duplicates and remove drops
			// only the first match.
			if (reqCode == handler.getRequestCode() && resCode == handler.getResponseCode()) {
				handler.handle(data);
			}
		}
	}

	public void clearHandlers() {
		mActivityResultHandlers.clear();
	}
}
