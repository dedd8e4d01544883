/*
 * Password change screen built on the NavigateActivity setup stages. It overrides those stages to
 * set the layout, find the old, new and confirm password fields and the submit button, attach
 * PasswordSubmitClickListener, and set the title. A BookmarkManager bound to PasswordUpdateHandler
 * is created after super.onCreate, and the handler and listener both receive this activity.
 */
package com.lanvator.views;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.lanvator.task.BookmarkManager;
import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;

public class ModifyPasswordActivity extends NavigateActivity {
	EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
	String oldPasswordText, newPasswordText, confirmPasswordText;
	BookmarkManager passwordRequest;
	private Handler passwordHandler = new PasswordUpdateHandler(this);
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created only after super.onCreate returns, so it is still null during any stage the
		// parent runs from onCreate.
		passwordRequest = new BookmarkManager(passwordHandler);
	}
	
	@Override
	public void onSetupContent() {
		setContentView(R.layout.activity_modify_password);
		super.onSetupContent();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		oldPasswordInput = (EditText) findViewById(R.id.modify_oldpassword);
		newPasswordInput = (EditText) findViewById(R.id.modify_newpassword);
		confirmPasswordInput = (EditText) findViewById(R.id.modify_renewpassword);
		submitButton = (Button) findViewById(R.id.modify_btn);
	}
	
	@Override
	public void setListeners() {
		super.setListeners();
		// submitButton comes from initViews, so that stage must run before this one.
		submitButton.setOnClickListener(new PasswordSubmitClickListener(this));
	}
	
	@Override
	public void setupNavigationBar() {
		super.setupNavigationBar();
		setNavigationTitle(getString(R.string.password_modify));
	}
	
}
