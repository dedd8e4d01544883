/*
 * Receives the result of a logo upload for the member screen; when the request completes, it
 * parses the body as an ApiResponse and tests its code.
 */
package com.lanvator.views;

import com.lanvator.cartoon.listener.StatusCallback;
import com.lanvator.cartoon.model.ApiResponse;

import org.json.JSONException;

 class LogoUploadCallback implements StatusCallback {
	final MemberActivity activity;

	LogoUploadCallback(MemberActivity navigatorActivity) {
		activity = navigatorActivity;
	}

		@Override
		public void onStatus(boolean completed, String responseBody) {
			if (completed) {
				try {
					ApiResponse response2 = ApiResponse.fromJson(responseBody);
					if (response2.getCode() == 200) {

					} else if (response2.getCode() == 202) {

					}
				} catch (JSONException e) {
					// A body that is not valid JSON is printed and otherwise ignored.
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onProgress(long arg0) {

		}
	}
