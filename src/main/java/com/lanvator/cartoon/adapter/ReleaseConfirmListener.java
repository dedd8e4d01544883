/*
 * Once the release dialog is confirmed, dismisses it and asks the adapter's TaskRunner to remove
 * the play whose id sits at the captured row position.
 */
package com.lanvator.cartoon.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.lanvator.widgets.StaticMessageDialog;

class ReleaseConfirmListener implements StaticMessageDialog.OnButtonClickListener {
	final RoleReleaseClickListener owner;

	ReleaseConfirmListener(RoleReleaseClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onButtonClick(AlertDialog alertDialog, View v) {
		alertDialog.dismiss();
		owner.owner.roleApi.removeItem(owner.owner.playItems.get(owner.position).getId());
	}
}
