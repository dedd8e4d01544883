/*
 * Applies the text typed into an EditDialog as the nickname. The text is first passed to
 * BookmarkManager. Empty input shows the placeholder text. Any other input updates the global
 * session, the username view and the stored preferences, and then the dialog closes.
 */
package com.lanvator.views;

import android.view.View;

import com.lanvator.cartoon.dialog.EditDialog;
import com.lanvator.task.BookmarkManager;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.UserSession;
import com.lanvator.view.R;

class NicknameConfirmClickListener implements View.OnClickListener {

	final LanvatorFragmentActivity activity;
	final EditDialog dialog;

	NicknameConfirmClickListener(LanvatorFragmentActivity activity,
			EditDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// 修改UI
		String nickname = dialog.tipsText.getText().toString();
		BookmarkManager manager = new BookmarkManager(activity.mainMessageHandler);
		// changeNickname runs for every input, including empty text, before the checks below.
		manager.changeNickname(nickname);
		// The literal text "null" is treated like empty input, so neither is stored locally.
		if (nickname.equals("") || nickname.equals("null")) {
			activity.usernameView.setText(R.string.common_nickname_input);
		} else {
			// 设置全局参数
			UserSession.nickname = nickname;
			activity.usernameView.setText(nickname);
			AppPreferences p = AppPreferences.open(activity);
			p.edit().setNickname(nickname).save();
		}
		dialog.dismiss();
	}
}
