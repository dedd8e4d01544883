/*
 * A dialog button handler for BitmapRecycleGridFragment. It dismisses the dialog and opens
 * RegisterActivity from the fragment's activity with a push-left animation.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

class RegisterClickListener3 implements StaticMessageDialog.OnButtonClickListener {
	final BitmapRecycleGridFragment owner;

	RegisterClickListener3(BitmapRecycleGridFragment bitmapRecycleGridFragment) {
		owner = bitmapRecycleGridFragment;
	}

	@Override
	public void onButtonClick(AlertDialog dlg, View v) {
		dlg.dismiss();
		Intent intent = new Intent(owner.getActivity(), RegisterActivity.class);
		owner.startActivity(intent);
		// overridePendingTransition applies to the activity start just before it, so it has to
		// come right after startActivity.
		owner.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
