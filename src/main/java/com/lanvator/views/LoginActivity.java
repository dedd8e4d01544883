/*
 * Lets a user sign in with email and password or through QQ, and links to password recovery and
 * registration. The email and decrypted password stored in the "lanvator" preferences are copied
 * into UserSession and prefilled into the form. Accounts whose email contains "openid" are left
 * blank. AuthTask reports to loginHandler and UserManager to thirdPartyHandler. The QQ SDK result
 * reaches loginListener through onActivityResult. initTencent must run before the QQ logo is
 * tapped, because loginTencent calls the tencent instance directly.
 */
package com.lanvator.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.database.AnimationDao;
import com.lanvator.database.RoleDao;
import com.lanvator.imaging.UserSession;
import com.lanvator.task.AuthTask;
import com.lanvator.task.UserManager;
import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class LoginActivity extends NavigateActivity implements OnClickListener {
	/**
	 * Used both as the default for missing preference keys and to clear the form fields.
	 */
	private static String blank = "";
	Button loginButton;
	private View lostPasswordView, registerView;
	private TextView usernameView, passwordView;
	AuthTask loginRequest;
	UserManager qqRegistrar;
	ProgressDialog progressDialog;
	SharedPreferences prefs;
	private ImageView qqLogoView;
	Tencent tencent;
	private IUiListener loginListener;
	IUiListener userInfoListener;
	private String loginScope;
	String qqNickname;
	UserInfo userInfo;
	/**
	 * A stored email containing this substring is treated as a QQ-linked account and is never
	 * shown in the form.
	 */
	private String openIdKey = "openid";
	String qqOpenId, qqEmail;
	String qqPassword = "666666";
	/**
	 * WeChat OAuth access token endpoint
	 */
	public static String wxAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
	/**
	 * WeChat user info endpoint
	 */
	public static String wxUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
	private Handler emailHandler = new LoginDismissHandler(this);
	/**
	 * Bound to AuthTask, which the login button drives.
	 */
	private Handler loginHandler = new LoginResultHandler(this);
	private Handler thirdPartyHandler = new RegisterResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both request objects are built before the views so onClick can use them, and each is
		// bound to its own handler.
		loginRequest = new AuthTask(loginHandler);
		qqRegistrar = new UserManager(thirdPartyHandler);
		setContentView(R.layout.activity_login);
		usernameView = (TextView) findViewById(R.id.login_edit_username);
		passwordView = (TextView) findViewById(R.id.login_edit_password);
		loginButton = (Button) findViewById(R.id.login_btn);
		lostPasswordView = findViewById(R.id.login_txt_lost_password);
		registerView = findViewById(R.id.login_txt_quickly_register);
		qqLogoView = (ImageView) findViewById(R.id.login_img_logo_qq);
		qqLogoView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		lostPasswordView.setOnClickListener(this);
		registerView.setOnClickListener(this);
		((TextView) registerView).setText(Html
				.fromHtml("<u>" + ((TextView) registerView).getText() + "</u>"));
		// Reading here overwrites UserSession, and a missing key falls back to blank before
		// decryption.
		prefs = getSharedPreferences("lanvator", Context.MODE_PRIVATE);
		UserSession.email = prefs.getString("email", blank);
		UserSession.password = Crypto.decrypt(prefs.getString(
				"password", blank));
		// Accounts whose name holds an openid are not shown in the login fields
		if (UserSession.email.contains(openIdKey)) {
			usernameView.setText(blank);
			passwordView.setText(blank);
		} else {
			usernameView.setText(UserSession.email);
			passwordView.setText(UserSession.password);
		}

		super.onCreate(savedInstanceState);
		// Runs last, after the views exist, and sets the tencent field that both logoutTencent and
		// loginTencent use.
		initTencent();
	}

	@Override
	protected void onResume() {
		// Refills the form from UserSession rather than from preferences, so values that changed
		// in UserSession while another screen was open appear on return.
		if (UserSession.email.contains(openIdKey)) {
			usernameView.setText(blank);
			passwordView.setText(blank);
		} else {
			usernameView.setText(UserSession.email);
			passwordView.setText(UserSession.password);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Ends any QQ session before starting the password login.
			logoutTencent();
			String username = usernameView.getText().toString();
			String password = passwordView.getText().toString();
			this.loginRequest.login(username, password);
			loginButton.setText(R.string.logining);
			break;
		case R.id.login_txt_lost_password:
			Intent intent = new Intent(LoginActivity.this,
					PasswordFindFragmentActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.login_txt_quickly_register:
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.login_img_logo_qq:
			// Logging out first clears any existing session, so the validity check in loginTencent
			// does not skip the QQ login screen.
			logoutTencent();
			loginTencent();
			break;
		}
	}

	private void logoutTencent() {
		if (tencent != null) {
			tencent.logout(this);
		}
	}

	private void loginTencent() {
		// Login starts only when no valid session exists.
		if (!tencent.isSessionValid()) {
			tencent.login(this, loginScope, loginListener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Result of the QQ login screen
		if (requestCode == 11101) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
		}

	}

	private void initTencent() {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				this.getApplicationContext());
		loginScope = "all";
		// Both listeners receive this activity, and loginListener also gets the QQ results
		// forwarded from onActivityResult.
		loginListener = new QqLoginListener(this);
		userInfoListener = new QqUserInfoListener(this);
	}

	@Override
	protected void setNavigationTitle(String navigationTitle) {
		// The title argument is ignored in favour of the welcome string.
		super.setNavigationTitle(getString(R.string.login_welcome));
	}

	/**
	 * Closes the screen with the exit animation.
	 */
	final void finishWithAnimation() {
		// The transition is set right after finish so that it applies to this exit.
		finish();
		overridePendingTransition(R.anim.firstshow1, R.anim.fristshow2);
	}

	/**
	 * Updates the stored roles and animations with the current account.
	 */
	final void saveCredentials() {
		// Both calls read UserSession, so it must already hold the new email and device id before
		// this runs.
		RoleDao.updateRoleEmail(UserSession.email, UserSession.deviceId);
		AnimationDao.updateEmail(UserSession.email, UserSession.deviceId);
	}
}
