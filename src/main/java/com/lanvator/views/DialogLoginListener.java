/*
 * Dialog button handler that closes the dialog and opens the login screen from the selection grid
 * fragment's activity.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog.OnButtonClickListener;

class DialogLoginListener implements OnButtonClickListener {
	final SelectionGridFragment owner;

	DialogLoginListener(SelectionGridFragment selectionGridFragment) {
		owner = selectionGridFragment;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View view) {
		dialog.dismiss();
		Intent intent = new Intent(owner.getActivity(), LoginActivity.class);
		owner.startActivity(intent);
		// overridePendingTransition has to follow startActivity for the push-left animations to
		// apply to this switch.
		owner.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
	}
}
