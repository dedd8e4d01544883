/*
 * Opens the new-play screen for one cartoon and passes the cartoon's toString form as the
 * "animationModel" extra. It then applies the slide-in transition, which needs the adapter's
 * context to be an Activity.
 */
package com.lanvator.cartoon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.views.NewPlayFragmentActivity;

class NewPlayClickListener implements View.OnClickListener {
	final int position;
	final PlayListAdapter2 adapter;

	/**
	 * position is fixed when the listener is created and read from adapter.cartoons at click time.
	 */
	NewPlayClickListener(PlayListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, NewPlayFragmentActivity.class);
		intent.putExtra("animationModel", adapter.cartoons.get(position)
				.toString());
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}

}
