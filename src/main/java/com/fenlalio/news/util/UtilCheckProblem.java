/*
 * Creates a CheckProblemTask for the given uid, content and head picture, with a listener that
 * ignores both success and failure, so the caller learns no outcome.
 */
package com.fenlalio.news.util;

import android.app.Activity;

import com.fenlalio.news.task.CheckProblemTask;
import com.fenlalio.news.threadtask.ThreadBackListener;

public class UtilCheckProblem {

	public static void work(String uid, String content, String headPic,
			Activity context) {
		new CheckProblemTask(context, uid, content, headPic,
				new ThreadBackListener<String>() {

					@Override
					public void success(String result) {
					}

					@Override
					public void failure(int resultCode, String result) {
					}
				});

	}
}
