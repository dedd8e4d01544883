package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.widgets.CustomDialog;

/**
 * Dialog button for PromptFragment: closes the dialog and opens RegisterActivity with the
 * push-left transition.
 */
class RegisterPromptListener implements CustomDialog.OnButtonClickListener {
  	
  	private final PromptFragment owner;
  	
  	RegisterPromptListener(PromptFragment owner) {
  		this.owner = owner;
  	}
  	  	
  	@Override
	public void onClick(AlertDialog dialog, View view) {
		dialog.dismiss();
		Intent intent = new Intent(owner.c(),
				RegisterActivity.class);
		owner.a(intent);
		owner.c().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
