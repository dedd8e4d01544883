/*
 * Opens another user's play screen for the cartoon at a fixed row. It passes that cartoon's user
 * id and nickname as the "Uid" and "Othername" extras, then slides the new screen in from the
 * left.
 */
package com.lanvator.cartoon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvator.view.R;
import com.lanvator.views.OtherPlayActivity;

class OtherPlayClickListener implements View.OnClickListener {
	final int position;
	final PlayListAdapter2 adapter;

	OtherPlayClickListener(PlayListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The cast below throws unless adapter.context is an Activity.
		Intent intent = new Intent(adapter.context, OtherPlayActivity.class);
		intent.putExtra("Uid",
				adapter.cartoons.get(position).getUId());
		intent.putExtra("Othername", adapter.cartoons.get(position)
				.getNickName());
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}
}
