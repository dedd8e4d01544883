package com.lanvator.task;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.imaging.UserSession;

/**
 * Reports a user action to the server's user log (SetUserlog), for example type 4 with "1" after
 * a video is saved and "3" after a picture is saved. Run on its own thread; failures are only
 * printed.
 */
public class CheckTask implements Runnable {

	private final int type;

	private final String logText;

	public CheckTask(int type, String logText) {
		this.type = type;
		this.logText = logText;
	}

	@Override
	public void run() {
		try {
			CartoonApi.setUserLog(UserSession.userSecret, type, logText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
