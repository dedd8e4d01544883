/*
 * Opens NewPlayFragmentActivity for the play at the captured position, passing the model's
 * toString as "animationModel". Any listener set through setPlayListener is dispatched first, and
 * the adapter's context must be an Activity for the slide transition.
 */
package com.lanvator.cartoon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.views.NewPlayFragmentActivity;

class PlayOpenClickListener implements View.OnClickListener {
	final PlayListAdapter owner;
	final int position;

	public PlayOpenClickListener(PlayListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (owner.playListener != null) {
			owner.playListener.dispatch();
		}
		Intent intent = new Intent();
		intent.setClass(owner.context, NewPlayFragmentActivity.class);

		intent.putExtra("animationModel",
				owner.playItems.get(position).toString());
		owner.context.startActivity(intent);
		((Activity) owner.context).overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}
}
