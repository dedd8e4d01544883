/*
 * Relays the progress and result of a DownloadTask's audio upload: progress goes to
 * AnimationManager.handler, and the result goes into the task's path and ok fields, which the task
 * checks before composing.
 */
package com.lanvator.task;

import com.lanvator.cartoon.listener.StatusCallback;
import com.lanvator.cartoon.model.ApiResponse;

import org.json.JSONException;

class DownloadCallback implements StatusCallback {

    final AnimationManager.DownloadTask this_inner;
    /**
     * Length of the file being uploaded, in the same unit that DownloadTask reads from
     * File.length.
     */
    final long total;

    DownloadCallback(AnimationManager.DownloadTask task, long l) {
        this_inner = task;
        total = l;
    }

    @Override
    public void onProgress(long progress) {
        // Posts 216 with a two-element array of progress and total, for example {512, 2048}.
        long[] values = {progress, total};
        AnimationManager.handler.sendMessage(AnimationManager.handler
                .obtainMessage(216, values));
    }

    @Override
    public void onStatus(boolean success, String response) {
        try {
            if (success) {
                ApiResponse resp = ApiResponse.fromJson(response);
                if (resp.getCode() == 200) {
                    // A 200 reply puts the server's entities into the task's path, so the compose
                    // call uses the uploaded audio; 217 is posted.
                    this_inner.path = resp.getEntities();
                    AnimationManager.handler.sendMessage(AnimationManager.handler
                            .obtainMessage(217));

                } else {

                    // A non-200 code, an unsuccessful status or an unparsable reply each post 208
                    // and clear ok.
                    AnimationManager.handler.sendMessage(AnimationManager.handler
                            .obtainMessage(208));
                    this_inner.ok = false;

                }
            } else {
                AnimationManager.handler.sendMessage(AnimationManager.handler
                        .obtainMessage(208));
                this_inner.ok = false;
            }
        } catch (JSONException e) {
            AnimationManager.handler.sendMessage(AnimationManager.handler
                    .obtainMessage(208));
            this_inner.ok = false;
        }

    }
}
