/*
 * Disables the clicked view so it cannot start a second run, then runs RegisterTask on a new
 * thread.
 */
package com.lanvator.views;

import android.view.View;

class RegisterClickListener2 implements View.OnClickListener {
	final LeaderActivity activity;

	RegisterClickListener2(LeaderActivity leaderActivity) {
		activity = leaderActivity;
		
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);
		new Thread(new RegisterTask(this)).start();
	}

}
