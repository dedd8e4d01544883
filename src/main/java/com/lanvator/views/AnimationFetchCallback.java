package com.lanvator.views;

import com.lanvator.listener.VarargsCallback;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.model.AnimationInfo;

/**
 * Receives the response from the animation fetch call.
 * If an AnimationInfo is returned, posts LaunchPlayerTask to the handler.
 * Otherwise posts ShowNetworkErrorTask.
 */
class AnimationFetchCallback implements VarargsCallback {
    final OneKeyMakeActivity activity;

    AnimationFetchCallback(OneKeyMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatch(Object... data) {
        // Null, empty or non-AnimationInfo data all count as a failed fetch: the error dialog is
        // posted and no activity field changes.
        if (data == null || data.length <= 0 || !(data[0] instanceof AnimationInfo)) {
            activity.handler.post(new ShowNetworkErrorTask(this));
            return;
        }
        activity.animation = (AnimationInfo) data[0];
        // videoPath must be set before LaunchPlayerTask is posted, because that task reads and
        // trims it.
        activity.videoPath = CartoonApi.buildFileNameUrl(activity.animation.getAnimationSrc());
        activity.handler.post(new LaunchPlayerTask(this));
    }
}
