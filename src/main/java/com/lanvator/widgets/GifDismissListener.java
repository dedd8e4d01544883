/*
 * Click handler that closes whatever dialog GifDialog currently holds, no matter which view was
 * clicked.
 */
package com.lanvator.widgets;

import android.view.View;
import android.view.View.OnClickListener;

final class GifDismissListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		GifDialog.dismiss();
	}
	
}
