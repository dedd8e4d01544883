package com.lanvator.views;

import android.os.Handler;
import android.os.Message;

import com.lanvator.view.R;
import com.lanvator.widgets.ToastHelper;

/**
 * Handles server responses for the other plays endpoint.
 * <ul>
 *   <li>{@code 200} – passes the response on and updates the cache.</li>
 *   <li>{@code 202} – shows a no-service toast and stops the refresh view.</li>
 *   <li>All other codes – shows a retry dialog prompting the user to reconnect.</li>
 * </ul>
 */
class ResponseHandler extends Handler {
    final OtherPlayActivity activity;

    ResponseHandler(OtherPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                String resultUrl = (String) msg.obj;
                activity.postData(resultUrl);
                // The new result is placed in front of the previously cached value with !* between
                // them, for example b!*a. Each further 200 makes the entry longer.
                String fullResult = resultUrl + "!*" + activity.imageLoader.get(activity.otherPlaysKey);
                activity.imageLoader.put(activity.otherPlaysKey, fullResult, 604800);
                break;
            case 202:
                // With a null refreshView, 202 does nothing, and no toast is shown either.
                if (activity.refreshView != null) {
                    ToastHelper.showToast(activity, R.string.no_connect_service);
                    activity.refreshView.onHeaderRefreshComplete();
                    activity.refreshView.onFooterRefreshComplete();
                    break;
                }
                break;
            default:
                // Every other code shows the retry dialog, posted to this handler's own queue.
                post(new RetryDialogTask(this));
                break;
        }
    }
}
