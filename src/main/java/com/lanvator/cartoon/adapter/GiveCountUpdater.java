/*
 * Runs on PlayListAdapter's main-thread Handler after PlayHandler raises a give count. It animates
 * and rewrites the count TextView of the row at the static clickedPosition and swaps that row's
 * image. It then stores the count in the adapter's cache under "give" plus the animation id, and
 * redraws the list.
 */
package com.lanvator.cartoon.adapter;

import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.lanvator.view.R;

class GiveCountUpdater implements Runnable {
	final PlayHandler owner;
	final int position;

	GiveCountUpdater(PlayHandler owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void run() {
		ScaleAnimation anim = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f);
		anim.setDuration(500);
		TextView play_item_txt_giveFiveNum = (TextView) owner.owner.giveCountViews
				.get(PlayListAdapter.clickedPosition);
		play_item_txt_giveFiveNum.startAnimation(anim);
		// The field named position holds the new count handed over by PlayHandler, not a row
		// index.
		play_item_txt_giveFiveNum.setText(String.valueOf(position));
		owner.owner.giveImageViews.get(PlayListAdapter.clickedPosition)
				.setBackgroundResource(R.drawable.give_find_down);
		int animationId = owner.owner.playItems.get(PlayListAdapter.clickedPosition)
				.getId();
		owner.owner.dataCache.put("give" + animationId, String.valueOf(position), 60);
		owner.owner.notifyDataSetChanged();
	}
}
