/*
 * Routes clicks on the role and anim buttons of AnimRoleDialog's current dialog to the callback
 * stored for each button, or dismisses that dialog when that callback is null; other view ids are
 * ignored.
 */
package com.lanvator.widgets;

import android.view.View;

import com.lanvator.view.R;

final class AnimRoleClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_role:
			if (AnimRoleDialog.roleCallback != null)
			{
				AnimRoleDialog.roleCallback.onClick(AnimRoleDialog.dialog, view);
			}
			else
			{
				AnimRoleDialog.dialog.dismiss();
			}
			break;
		case R.id.btn_anim:
			if (AnimRoleDialog.animCallback != null)
			{
				AnimRoleDialog.animCallback.onClick(AnimRoleDialog.dialog, view);
			}
			else
			{
				AnimRoleDialog.dialog.dismiss();
			}
			break;
		}
	}
}
