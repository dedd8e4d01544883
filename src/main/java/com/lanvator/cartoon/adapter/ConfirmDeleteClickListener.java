package com.lanvator.cartoon.adapter;

import android.view.View;

import com.lanvator.view.R;
import com.lanvator.views.MyRoleActivity;
import com.lanvator.widgets.ToastHelper;

class ConfirmDeleteClickListener implements View.OnClickListener{
			final RoleDeleteClickListener listener;

			ConfirmDeleteClickListener(RoleDeleteClickListener listener){
				this.listener = listener;
			}
			
			@Override
			public void onClick(View v) {
				// At least one role must remain, so the last one is never deleted and the dialog
				// stays open. roles also holds the "new role" tile at index 0.
				if (listener.owner.roles.size() <= 2) {
                	ToastHelper.showToast(listener.owner.context, R.string.rolename_is_unless_one);
                }else{
                	// The target is read from MyRoleActivity.selectedIndex when confirm is
                	// pressed.
                	listener.owner.deleteRole(listener.owner.roles.get(MyRoleActivity.selectedIndex).getId());
                	listener.owner.dialog.dismiss();
                }
			}
	}
