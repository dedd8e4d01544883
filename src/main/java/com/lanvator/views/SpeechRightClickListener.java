/*
 * Second callback of the dialog shown for a tap on the view's left half. It opens SpeechActivity
 * in speech mode with request code 103 and speechRequestType 1, and leaves pendingText unchanged.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.widgets.AnimRoleDialog;

class SpeechRightClickListener implements AnimRoleDialog.RoleSelectCallback {

	final DraggableViewTouchListener owner;

	SpeechRightClickListener(DraggableViewTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(AlertDialog dialog,View view) {
		dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(owner.activity, SpeechActivity.class);
		intent.putExtra("mode", "speech");
		owner.activity.speechRequestType = 1;
		owner.activity.startActivityForResult(intent, 103);
	}
}
