/*
 * Button handler for a StaticMessageDialog owned by a PromptFragment: it closes the dialog and
 * opens RegisterActivity with a left-slide transition. Unlike the other navigation listeners here,
 * it does not finish the current activity, so back returns to it.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

class RegisterPromptListener implements StaticMessageDialog.OnButtonClickListener {
  	
  	private final PromptFragment owner;
  	
  	RegisterPromptListener(PromptFragment owner) {
  		this.owner = owner;
  	}
  	  	
  	@Override
	public void onButtonClick(AlertDialog dialog, View view) {
		dialog.dismiss();
		Intent intent = new Intent(owner.getActivity(),
				RegisterActivity.class);
		owner.startActivity(intent);
		owner.getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
