/*
 * Turns the result codes of a registration attempt, delivered as Message.what, into UI feedback.
 * Messages run on the thread whose Looper was current when the handler was built, since the
 * no-argument Handler constructor binds to it. Code 200 stores the new user's id and secret from
 * the activity's userManager into UserSession, then shows a success dialog whose button navigates
 * back. Each other listed code shows one toast, and unlisted codes are ignored.
 */
package com.lanvator.views;

import android.os.Handler;
import android.os.Message;

import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;
import com.lanvator.widgets.ToastHelper;

class RegisterHandler extends Handler
{
	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
    {
    	switch(msg.what)
    	{
    		case 200: // 注册请求正常结束
    			// Both values come from userManager's current user, which must be non-null by the
    			// time 200 arrives.
    			UserSession.userId = this.activity.userManager.getCurrentUser().getId();
    			UserSession.userSecret = this.activity.userManager.getCurrentUser().getUserSecret();
    			StaticMessageDialog.show(this.activity, 
    					this.activity.getString(R.string.register_successfully), 
    					new RegisterSuccessDialogListener(this));
    			break;
    		// 400 and 401 show the same network message.
    		case 400:
    			ToastHelper.showToast(this.activity.getApplicationContext(), R.string.common_network_exception);
    			break;
    		case 401:
    			ToastHelper.showToast(this.activity.getApplicationContext(), R.string.common_network_exception);
    			break;
    		case 402:
    			ToastHelper.showToast(this.activity.getApplicationContext(), R.string.common_json_exception);
    			break;
    		case 404:
    			ToastHelper.showToast(this.activity.getApplicationContext(), R.string.common_email_or_password_is_empty);
    			break;
    		case 405:
    			ToastHelper.showToast(this.activity.getApplicationContext(), R.string.common_email_format_error);
    			break;
    		case 406:
    			ToastHelper.showToast(this.activity.getApplicationContext(), R.string.common_wrong_password_length);
    			break;
    		case 413:
    			ToastHelper.showToast(this.activity.getApplicationContext(), R.string.common_nickname_empty);
    			break;
    		case 407:
    			ToastHelper.showToast(this.activity.getApplicationContext(), R.string.register_txt_wrong_repeat_password);
    			break;
    		case 202:
    			ToastHelper.showToast(this.activity.getApplicationContext(), R.string.register_txt_email_already_exists);
    			break;
    		case 203:
    			ToastHelper.showToast(this.activity.getApplicationContext(), R.string.register_txt_email_or_password_format_error);
    			break;
    	}
    }
}
