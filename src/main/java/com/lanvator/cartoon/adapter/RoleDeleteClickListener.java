/*
 * Opens the owner's shared dialog with delete wording. It sets new cancel and confirm listeners on
 * each tap, so cancel closes the dialog and confirm runs ConfirmDeleteClickListener.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;

import com.lanvator.view.R;

class RoleDeleteClickListener implements View.OnClickListener{
		final MyRoleAdapter owner;

		RoleDeleteClickListener(MyRoleAdapter outer){
			owner = outer;
		}
		
		@Override
		public void onClick(View v) {
			owner.dialog.show();
			owner.dialog.tipsText.setText(R.string.role_delete_tips);
			owner.dialog.saveButton.setText(R.string.dialog_confirm);
			owner.dialog.cancelButton.setOnClickListener(new DismissClickListener(this));
			owner.dialog.saveButton.setOnClickListener(new ConfirmDeleteClickListener(this));
		}
}
