package com.lanvator.views;

import android.os.Bundle;
import android.os.Handler;

import com.lanvator.cartoon.fragment.NavigateFragmentActivity;
import com.lanvator.task.AccountManager;
import com.lanvator.view.R;

/**
 * Hosts the password recovery steps; only the first-step fragment is added on creation.
 */
public class PasswordFindFragmentActivity extends NavigateFragmentActivity {

	AccountManager passwordFindLoader;
	
	private Handler handler = new PasswordFindHandler(this);
	android.support.v4.app.FragmentTransaction transaction;
	
	PasswordFindFragment passwordFindFragment;
	PasswordStepTwoFragment secondFragment;
	PasswordStepThreeFragment thirdFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_find_password);
		// The steps are made with the live loader and are not restored from saved state, which
		// could not re-create them: a re-created screen starts again at the first step.
		super.onCreate(null);
		
		passwordFindLoader = new AccountManager(handler);
		
		passwordFindFragment = new PasswordFindFragment();
		// Results of the first step's requests go to PasswordFindHandler.
		passwordFindFragment.setLoader(passwordFindLoader);
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.
				add(R.id.container, 
				passwordFindFragment).
				commit();
	}
	
	@Override
	public void setNavigationTitle(String title) {
		// The title argument is ignored; the fixed recovery title is always shown.
		super.setNavigationTitle(this.getString(R.string.password_find_title));
	}

}
