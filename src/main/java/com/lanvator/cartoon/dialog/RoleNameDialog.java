/*
 * A dialog for entering a role name, with cancel and save buttons. Callers wire the buttons and
 * read nameEdit through public fields, which are set only in onCreate, after show() or create().
 */
package com.lanvator.cartoon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.lanvator.view.R;

public class RoleNameDialog extends Dialog {
	public EditText nameEdit;
	Context context;

	public Button cancelButton;
	public Button saveButton;

	public RoleNameDialog(Context context, int style) {
		super(context, style);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rolename);
		nameEdit = (EditText) findViewById(R.id.dialog_rolename);
		cancelButton = (Button) findViewById(R.id.dialog_cancel);
		saveButton = (Button) findViewById(R.id.dialog_save);
	}
}
