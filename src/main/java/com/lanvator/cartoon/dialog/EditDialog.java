/*
 * A dialog with an editable text field and cancel and save buttons. Callers attach handlers
 * through the public fields, which stay null until onCreate runs, so they can only be used after
 * show() or create().
 */
package com.lanvator.cartoon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.lanvator.view.R;

public class EditDialog extends Dialog {
	
	/**
	 * Set only in onCreate from the dialog_edit layout. Text typed here is read by whoever wired
	 * saveButton.
	 */
	public EditText tipsText;
	public Button cancelButton;
	public Button saveButton;
	
	// ~ Constructors -----------------------------------------------------------------------------------------------------------
	
	/**
	 * Initializes a newly created object
	 */
	public EditDialog(Context context, int style) {
		super(context, style);
	}
	
	// ~ Methods -----------------------------------------------------------------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_edit);
		tipsText = (EditText)findViewById(R.id.dialog_tipsText);
		cancelButton = (Button)findViewById(R.id.dialog_cancel);
		saveButton = (Button)findViewById(R.id.dialog_save);
	}
}
