/*
 * First callback of the dialog shown for a tap on the view's left half. It opens SpeechActivity in
 * speech mode with request code 103, after setting speechRequestType to 0 and pendingText to
 * "speech".
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.widgets.AnimRoleDialog;

class SpeechLeftClickListener implements AnimRoleDialog.RoleSelectCallback {

	final DraggableViewTouchListener owner;

	SpeechLeftClickListener(DraggableViewTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(AlertDialog dialog,View view) {
		dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(owner.activity, SpeechActivity.class);
		intent.putExtra("mode", "speech");
		owner.activity.speechRequestType = 0;
		owner.activity.pendingText = "speech";
		owner.activity.startActivityForResult(intent, 103);
	}
}
