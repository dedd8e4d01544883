/*
 * A dialog showing two clickable layouts, exposed as public fields for callers to attach handlers.
 * Both fields are null until onCreate runs.
 */
package com.lanvator.cartoon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.lanvator.view.R;

public class LoginDialog extends Dialog {
	public LinearLayout manButton;
	public LinearLayout femaleButton;
	Context context;

	public LoginDialog(Context context, int style) {
		super(context, style);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login);
		manButton = (LinearLayout) findViewById(R.id.manBtn);
		femaleButton = (LinearLayout) findViewById(R.id.famaleBtn);
	}
}
