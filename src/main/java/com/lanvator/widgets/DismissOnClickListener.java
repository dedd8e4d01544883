/*
 * Any click closes the smart assistant dialog and stops its speech.
 */
package com.lanvator.widgets;

import android.view.View;

final class DismissOnClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View view)
	{
		SmartAssistantDialog.dismiss();
	}
}
