/*
 * Touch listener for the floating view that drags it with the finger, clamped to the screen, and
 * treats a press that moves under 5 px and lifts within 500 ms as a tap. A tap on the view's left
 * half opens SpeechActivity in "speech" mode, and one on the right half in "write" mode. All y
 * values are measured from the top of the visible window.
 */
package com.lanvator.views;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

class FloatingButtonTouchListener implements View.OnTouchListener {
    final NewPlayFragmentActivity activity;

    // 浮动按钮状态：正常，按下
    private int stateIdle, statePressed, state;

    private float statusBarTop;// 状态栏高度
    private float rawX, rawY;// 绝对坐标(窗口左上角为原点)
    private float downX, downY;// 按下时坐标
    private float downRawX, downRawY;// 按下时绝对坐标
    private long downTime;// 按下时间

    // 浮动按钮触摸事件
    FloatingButtonTouchListener(NewPlayFragmentActivity activity) {
        this.activity = activity;

        stateIdle = 0;
        statePressed = 1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarTop = frame.top;

        // 获取绝对坐标
        rawX = event.getRawX();
        // Subtracting the visible frame's top moves the origin to the window top, e.g. raw y 500
        // with a 60 px bar gives 440.
        rawY = event.getRawY() - statusBarTop;

        // 判断触摸事件类型
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: // 按下
            // 记录当前坐标点
            downX = event.getX();
            downY = event.getY();
            downRawX = rawX;
            downRawY = rawY;
            state = statePressed;
            // uptimeMillis counts elapsed time since boot. The 500 ms check at UP uses the same
            // clock.
            downTime = SystemClock.uptimeMillis();
            break;
        case MotionEvent.ACTION_MOVE: // 滑动
            // Once state is idle, every later MOVE drags, even back inside the 5 px box.
            if (!((Math.abs(rawX - downRawX) < 5) && (Math.abs(rawY - downRawY) < 5) && (state == statePressed))) {
                moveButton();
                state = stateIdle;
            }
            break;
        case MotionEvent.ACTION_UP: // 弹起
            if ((Math.abs(rawX - downRawX) < 5) && (Math.abs(rawY - downRawY) < 5) && (state == statePressed)) {
                if (SystemClock.uptimeMillis() - downTime < 500) {
                    // downX is relative to the view, so this picks the half that was first
                    // touched.
                    if (downX < activity.floatView.getWidth() / 2) // 语音识别
                    {
                        Intent speechIntent = new Intent();
                        speechIntent.setClass(activity, SpeechActivity.class);
                        speechIntent.putExtra("mode", "speech");
                        activity.startActivityForResult(speechIntent, 103);
                    } else // 文字输入
                    {
                        Intent speechIntent = new Intent();
                        speechIntent.setClass(activity, SpeechActivity.class);
                        speechIntent.putExtra("mode", "write");
                        activity.startActivityForResult(speechIntent, 103);
                    }
                }
            }
            break;
        }

        // Consuming every event keeps MOVE and UP arriving after DOWN.
        return true;
    }

    // 移动浮动按钮
    private void moveButton() {
        // 屏幕参数
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 计算按钮移动新位置
        float newX = rawX - downX;
        float newY = rawY - downY;

        // 越界处理
        if (newX < 0) {
            newX = 0;
        }
        if (newY < 0) {
            newY = 0;
        }

        // 按钮区域在屏幕内处理
        float maxX = dm.widthPixels - activity.floatView.getWidth();
        // statusBarTop is subtracted because y is measured from the window top, while heightPixels
        // covers the whole display.
        float maxY = dm.heightPixels - activity.floatView.getHeight() - statusBarTop;
        if (newX > maxX)
            newX = maxX;
        if (newY > maxY)
            newY = maxY;

        // 设置位置
        activity.floatView.setX(newX);
        activity.floatView.setY(newY);
    }
}
