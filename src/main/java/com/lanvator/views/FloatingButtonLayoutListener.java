/*
 * Global layout listener that docks the floating view at the right edge, a little above the
 * vertical centre of the visible window, until a pass finds it measured and sets activity.ready.
 */
package com.lanvator.views;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

// 浮动按钮布局监听器
class FloatingButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewPlayFragmentActivity activity;

    FloatingButtonLayoutListener(NewPlayFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if ((activity.floatView != null) && !(activity.ready)) {
            // 获取窗口
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

            // 获取浮动按钮宽高
            int shotButtonWidth = activity.floatView.getWidth();
            int shotButtonHeight = activity.floatView.getHeight();

            // 设置按钮位置
            int newX = frame.width() - shotButtonWidth - 20;
            // For a 1080x1800 frame and a 100x100 button: x = 1080-100-20 = 960 and y = 900-50-150
            // = 700.
            int newY = frame.height() / 2 - shotButtonHeight / 2 - 150;
            activity.floatView.setX(newX);
            activity.floatView.setY(newY);

            // 布局控件成功
            if ((shotButtonWidth > 0) && (shotButtonHeight > 0)) {
                activity.ready = true;
            }
        }
    }
}
