/*
 * Editor callback that parses the result as an integer: 0 switches to page 0 and shows the
 * floating view again 100 ms later, while any other value requests GC and rebinds the editor
 * callback after one second.
 */
package com.lanvator.views;

class PlayActivityCallback implements EditFragment.OperationCallback {
    final NewPlayFragmentActivity activity;

    PlayActivityCallback(NewPlayFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        int action = Integer.valueOf(obj.toString());
        if (action == 0) {
            // 切换到第0页
            activity.switchPage(0);

            // 启用浮动按钮响应
            activity.handler.postDelayed(new DelayedEnableRunnable(this), 100);
        } else {
            System.gc();
            activity.handler.postDelayed(new DelayedLayoutRunnable(this), 1000);
        }
    }
}
