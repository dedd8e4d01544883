/*
 * Handles taps on a play row's release layout by showing a confirmation dialog with the
 * role_release text. It passes itself so ReleaseConfirmListener can read the adapter and row
 * position.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

class RoleReleaseClickListener implements View.OnClickListener {

	final PlayListAdapter owner;

	final int position;

	RoleReleaseClickListener(PlayListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// removeItem runs when the dialog's OK button is pressed (ReleaseConfirmListener).
		StaticMessageDialog.show(owner.context,
				owner.context.getString(R.string.role_release),
				new ReleaseConfirmListener(this));
	};
};
