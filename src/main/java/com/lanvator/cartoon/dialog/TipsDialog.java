/*
 * A dialog showing a fixed message with cancel and save buttons. Callers set the message and wire
 * the buttons through public fields, which stay null until onCreate runs.
 */
package com.lanvator.cartoon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lanvator.view.R;

public class TipsDialog extends Dialog {
	
	/**
	 * A read-only TextView, unlike the EditText of the same id in EditDialog. Callers set the
	 * message text here.
	 */
	public TextView tipsText;
	public Button cancelButton;
	public Button saveButton;
	
	// ~ Constructors -----------------------------------------------------------------------------------------------------------
	
	/**
	 * Initializes a newly created object
	 */
	public TipsDialog(Context context, int style) {
		super(context, style);
	}
	
	// ~ Methods -----------------------------------------------------------------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tips);
		tipsText = (TextView)findViewById(R.id.dialog_tipsText);
		cancelButton = (Button)findViewById(R.id.dialog_cancel);
		saveButton = (Button)findViewById(R.id.dialog_save);
	}
}
