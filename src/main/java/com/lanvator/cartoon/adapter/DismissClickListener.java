/*
 * Closes the owning adapter's shared dialog when cancel is tapped, leaving every role unchanged.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
			final RoleDeleteClickListener listener;
			
			DismissClickListener(RoleDeleteClickListener listener){
				this.listener = listener;
			}

			@Override
			public void onClick(View v) {
				listener.owner.dialog.dismiss();
			}
}
