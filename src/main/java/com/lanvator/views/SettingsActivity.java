/*
 * Shows the app's version name and four rows that each open a page: feedback, about us, use
 * protocol and help. The version comes from the package manager and is left blank if the lookup
 * fails. A long press on the version text is handled by DatabaseVersionLongClickListener.
 */
package com.lanvator.views;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;

public class SettingsActivity extends NavigateActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.setContentView(R.layout.activity_settings);
		
		TextView versionText = (TextView) this.findViewById(R.id.settings_txt_appversion);
		PackageManager pm = this.getPackageManager();
		// Stays null if getPackageInfo throws, and the version text is then set to an empty
		// string.
		PackageInfo pi = null;
		try
		{
			pi = pm.getPackageInfo(this.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		versionText.setText(pi == null? "" : "" + pi.versionName);
		
		View feedback = (View) this.findViewById(R.id.settings_btn_feedback);
		View aboutUs =  (View) this.findViewById(R.id.settings_btn_about_us);
		View useProtocol = (View) this.findViewById(R.id.settings_btn_useprotocol);
		View help = (View) this.findViewById(R.id.settings_btn_help);
		
		feedback.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		useProtocol.setOnClickListener(this);
		help.setOnClickListener(this);
		versionText.setOnLongClickListener(new DatabaseVersionLongClickListener(this));
		
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected void setNavigationTitle(String title)
	{
		super.setNavigationTitle(getString(R.string.settings_title));
	}

	/**
	 * Only the four rows registered in onCreate use this listener, and each id matches one case,
	 * so the intent always names a target before it is started with a left-slide transition.
	 */
	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent();
		switch (view.getId())
		{
			case R.id.settings_btn_feedback:
			{
				intent.setClass(this, FeedbackActivity.class);
				break;
			}
			case R.id.settings_btn_about_us:
			{
				intent.setClass(this, AboutUsActivity.class);
				break;
			}
			case R.id.settings_btn_useprotocol:
			{
				intent.setClass(this, ProtocolActivity.class);
				break;
			}
			case R.id.settings_btn_help:
			{
				intent.setClass(this, HelpActivity.class);
				break;
			}
		}

		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
