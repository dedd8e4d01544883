/*
 * First callback of the dialog shown for a tap on the view's right half. It opens SpeechActivity
 * in write mode with request code 103, after setting speechRequestType to 0 and pendingText to
 * "write".
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.widgets.AnimRoleDialog;

class WriteLeftClickListener implements AnimRoleDialog.RoleSelectCallback {

	final DraggableViewTouchListener owner;

	WriteLeftClickListener(DraggableViewTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(AlertDialog dialog,View view) {
		dialog.dismiss();
		Intent intent = new Intent();
		intent.setClass(owner.activity, SpeechActivity.class);
		intent.putExtra("mode", "write");
		owner.activity.speechRequestType = 0;
		owner.activity.pendingText = "write";
		owner.activity.startActivityForResult(intent,103);
	}
}
