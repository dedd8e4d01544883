/*
 * Collects a username, nickname and two password entries and, when the register button is pressed,
 * hands them with the device id to UserManager.signUp. UserManager is built with a RegisterHandler
 * for this activity, so sign-up results come back through that handler.
 */
package com.lanvator.views;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.lanvator.imaging.UserSession;
import com.lanvator.task.UserManager;
import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;

public class RegisterActivity extends NavigateActivity implements View.OnClickListener
{

	private EditText usernameInput, nicknameInput, passwordInput, confirmPasswordInput;
	private View registerButton;
	
	private String username, nickname, password, confirmPassword;
	/**
	 * Set at construction, before onCreate passes it to UserManager.
	 */
	private Handler handler = new RegisterHandler(this);
	UserManager userManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.setContentView(R.layout.activity_register);
		
		this.usernameInput = (EditText) this.findViewById(R.id.register_edit_username);
		this.nicknameInput = (EditText) this.findViewById(R.id.register_edit_nickname);
		this.passwordInput = (EditText) this.findViewById(R.id.register_edit_password1);
		this.confirmPasswordInput = (EditText) this.findViewById(R.id.register_edit_password2);
		this.registerButton = (View) this.findViewById(R.id.register_btn);
		
		this.registerButton.setOnClickListener(this);
		
		this.userManager = new UserManager(this.handler);

		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setNavigationTitle(String title)
	{
		super.setNavigationTitle(getString(R.string.register_title));
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.register_btn:
			{
				// Read at click time so the latest input is sent; both password entries go to
				// signUp as typed, with no comparison in this activity.
				this.username = this.usernameInput.getText().toString();
				this.nickname = this.nicknameInput.getText().toString();
				this.password = this.passwordInput.getText().toString();
				this.confirmPassword = this.confirmPasswordInput.getText().toString();
				
				// Start register task
				String device_uuid = (UserSession.deviceId == null? "" : UserSession.deviceId);
				// A missing device id is sent as an empty string rather than null.
				userManager.signUp(username, password, confirmPassword, device_uuid, nickname);
				
				break;
			}
		}
	}
	
}
