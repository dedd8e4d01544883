/*
 * Entry screen with two buttons, each wired to its own listener object that is given this
 * activity. The layout is set and the listeners attached before super.onCreate runs.
 */
package com.lanvator.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lanvator.view.R;

public class LeaderActivity extends Activity {
	Handler handler = new LeaderHandler(this);
	private View newRoleButton;
	View jumpButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_leader);
		newRoleButton = findViewById(R.id.btn_new_role);
		jumpButton = findViewById(R.id.btn_jump);
		newRoleButton.setOnClickListener(new RoleChoiceClickListener(this));
		jumpButton.setOnClickListener(new RegisterClickListener2(this));
		super.onCreate(savedInstanceState);
	}

}
