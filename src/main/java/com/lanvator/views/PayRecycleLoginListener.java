/*
 * Login button handler for BitmapRecycleGridFragment's not-logged-in dialog: the dialog is
 * dismissed first, then LoginActivity is started from the fragment's activity with the slide-left
 * transition.
 */
package com.lanvator.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog.OnButtonClickListener;

class PayRecycleLoginListener implements OnButtonClickListener 
{
	final BitmapRecycleGridFragment fragment;
	
	PayRecycleLoginListener(BitmapRecycleGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonClick(AlertDialog dialog, View btn) 
	{
		dialog.dismiss();
		Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
	}
}
