package com.bluemor.reddotface.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bluemor.reddotface.util.ShareUtil;
import com.lanvator.view.R;

/**
 * The confirm dialog of the preview player's share button: it names the animation and shares it
 * (title, cover image path, animation id, as the players' share popups do) once confirmed. player
 * is the PreviewPlayer showing the animation.
 */
public class ConfirmHelper
{
	public static void confirm(final String title, final String imagePath, final String animSrc, final Activity player)
	{
		new AlertDialog.Builder(player)
				.setTitle(R.string.confirm_share_title)
				.setMessage(title)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						ShareUtil.shareInfo(title, imagePath, animSrc, player);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
