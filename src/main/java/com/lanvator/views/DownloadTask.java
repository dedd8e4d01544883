package com.lanvator.views;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.imaging.UserSession;

import java.io.File;
import java.io.IOException;

/**
 * Uploads the editor's cropped background picture (UploadUserScence); SceneUploadListener takes
 * the returned id into the shot and asks the renderer for the shot again.
 */
class DownloadTask implements Runnable {
	final EditFragment fragment;
	/* the cropped picture */
	final String path;
	/* its size in bytes, for the progress text */
	long total;

	DownloadTask(EditFragment fragment, String path) {
		this.fragment = fragment;
		this.path = path;
	}

	@Override
	public void run() {
		total = Math.max(1, new File(path).length());
		try {
			CartoonApi.uploadUserScene(UserSession.userType, path, UserSession.userSecret,
					new SceneUploadListener(this));
		} catch (IOException e) {
			e.printStackTrace();
			fragment.uiHandler.post(new SceneFailedNotifier(this));
		}
	}

	/**
	 * The editor's tab numbering of the shot types, read when asked: 0 captions, 1 scene, 2 title,
	 * 3 one role, 4 role feature, 5 two roles, 6 many roles.
	 */
	int currentTab() {
		return fragment.mainTabs.getCurrentTab();
	}

	/** Asks the renderer again (on the UI thread) for the shot, now on the uploaded background. */
	void requestClip() {
		fragment.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				fragment.requestClip();
			}
		});
	}
}
