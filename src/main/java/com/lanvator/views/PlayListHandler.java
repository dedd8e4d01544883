/*
 * Handles load and delete results for the play list on the main thread. Every message first ends
 * both refresh animations, then the code picks the action: 200 reloads the items into the adapter;
 * 201, 202 and 204 show a toast; 203 reloads the items, refetches the PlayFragment list and
 * updates the adapter.
 */
package com.lanvator.views;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.lanvator.task.TaskRunner;
import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

@SuppressLint("HandlerLeak")
class PlayListHandler extends Handler {

	final MyPlayActivity activity;

	PlayListHandler(MyPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.refreshView.onHeaderRefreshComplete();
		activity.refreshView.onFooterRefreshComplete();
		switch (msg.what) {

		case 200:
			activity.plays = activity.playManager.getItems();
			// The adapter may not exist yet when an early load result arrives; the new items are
			// still stored in plays.
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			break;

		case 201:
			ToastHelper.showToast(activity, R.string.play_no_more);
			break;

		case 202:
			ToastHelper.showToast(activity, R.string.play_load_failed);
			break;

		case 203:
			activity.plays = activity.playManager.getItems();
			// Fragment index 3 must be a PlayFragment, or the cast throws. It is reset to loadMode
			// 0 and refetched with (0, 10, 0).
			PlayFragment f = (PlayFragment) LanvatorFragmentActivity.fragments.get(3);
			f.loadMode = 0;
			TaskRunner taskRunner = new TaskRunner(f.handler);
			taskRunner.fetchList(0, 10, 0);
			activity.adapter.notifyDataSetChanged();
			break;

		case 204:
			ToastHelper.showToast(activity, R.string.play_delete_failed);
			break;
		}

	}

}
