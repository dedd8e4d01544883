/*
 * Handler that shows a payment result in WXPayEntryActivity's result text. On code 0 it sets the
 * session's user type to 1 and computes a stop date, saves both to preferences, then shows the
 * success text and icon. On code 1 it shows the failure text and icon.
 */
package com.lanvator.view.wxapi;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.DateUtil;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;

class PayJoinHandler extends Handler {
    final WXPayEntryActivity activity;

    PayJoinHandler(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                UserSession.userType = 1;
                // Evaluated left to right, so if DateUtil.getYear returns an int, the 1 is added
                // numerically before the slashes turn the expression into a year/month/day string.
                UserSession.stopDate = DateUtil.getYear() + 1 + "/" + DateUtil.getMonth() + "/" + DateUtil.getDay();
                AppPreferences.open(activity).edit().setUserType(UserSession.userType).setStopDate(UserSession.stopDate).save();
                showPaySuccess();
                break;
            case 1:
                showPayFailed();
                break;
        }
        // Codes other than 0 and 1 change nothing here before passing to the base handler.
        super.handleMessage(msg);
    }

    private void showPayFailed() {
        activity.resultText.setText(R.string.pay_join_failed);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.pay_icon_failed);
        activity.resultText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private void showPaySuccess() {
        activity.resultText.setText(R.string.pay_join_successfully);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.pay_icon_success);
        activity.resultText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
