/*
 * Shows the protocol page inside the shared navigation frame, always titled with the settings
 * protocol string.
 */
package com.lanvator.views;

import android.os.Bundle;

import com.lanvator.view.NavigateActivity;
import com.lanvator.view.R;

public class ProtocolActivity extends NavigateActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.setContentView(R.layout.activity_protocol);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setNavigationTitle(String title)
	{
		 super.setNavigationTitle(getString(R.string.settings_protocol));
	}
}
