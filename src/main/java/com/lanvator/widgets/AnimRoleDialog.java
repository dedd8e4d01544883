/*
 * Shows one cancelable, centered dialog with two buttons. The clicks on both buttons go through a
 * single shared AnimRoleClickListener, which reads the dialog and both callbacks from the static
 * fields set here. show() dismisses any dialog that is showing before it builds a new one, and it
 * overwrites both callbacks, so only the latest call's callbacks are used.
 */
package com.lanvator.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.lanvator.view.R;

/**
 * 角色选择对话框，包含“角色”，“动画”两个按钮即可
 */
public class AnimRoleDialog
{
	/**
	 * 角色选择对话框按钮点击后接口
	 */
	public interface RoleSelectCallback
	{
		/**
		 * 对话框按钮点击后回调
		 * 
		 * @param dialog
		 * @param view
		 */
		void onClick(AlertDialog dialog, View view);
	}

	static AlertDialog dialog;
	static RoleSelectCallback roleCallback, animCallback;
	private static View.OnClickListener clickListener = new AnimRoleClickListener();

	/**
	 * 显示对话框
	 * 
	 * @param context
	 * @param roleCallback
	 * @param animCallback
	 */
	public static void show(Context context, RoleSelectCallback roleCallback,
			RoleSelectCallback animCallback)
	{
		// context is cast to Activity, so it must be one; a finishing Activity gets no dialog.
		if (context == null || ((Activity) context).isFinishing())
		{
			return;
		}

		dismiss();

		dialog = new AlertDialog.Builder(context).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// Shown before the content is set, so the custom layout replaces the alert's own layout
		// instead of being overwritten when the dialog is created.
		dialog.show();

		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.dialog_anim_role_selection, null);
		View animButton = view.findViewById(R.id.btn_anim);
		View roleButton = view.findViewById(R.id.btn_role);

		animButton.setOnClickListener(clickListener);
		roleButton.setOnClickListener(clickListener);

		AnimRoleDialog.roleCallback = roleCallback;
		AnimRoleDialog.animCallback = animCallback;

		Window window = dialog.getWindow();
		window.setContentView(view);
		window.setGravity(Gravity.CENTER);
	}

	/**
	 * 关闭对话框
	 */
	public static void dismiss()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
			dialog = null;
		}
	}
}
