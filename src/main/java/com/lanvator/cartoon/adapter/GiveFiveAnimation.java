/*
 * Runs on the main thread after a like succeeds and updates the row at the static currentPosition.
 * It pulses the count text and shows the pressed like icon. It then records the count in the image
 * cache under "give" plus the cartoon id; bindView checks that entry to keep the like button
 * disabled.
 */
package com.lanvator.cartoon.adapter;

import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvator.view.R;

class GiveFiveAnimation implements Runnable{

	final GiveFiveHandler handler;
	final int count;
	GiveFiveAnimation(GiveFiveHandler h ,int i){
		handler=h;
		count=i;
	}

	@Override
	public void run() {
		ScaleAnimation sacleAnim=new ScaleAnimation(0.8f,1.1f,0.8f,1.1f);
		//设置扩大、缩小等动画的时长
		sacleAnim.setDuration(500);

		// The views are looked up by position in maps that bindView fills, so the row must have
		// been bound before this runs.
		TextView txt = handler.adapter.giveCountViews.get(PlayListAdapter2.currentPosition);
		txt.startAnimation(sacleAnim);
		txt.setText(count+"");
		ImageView im = handler.adapter.previewViews.get(PlayListAdapter2.currentPosition);
		im.setBackgroundResource(R.drawable.give_find_down);
		int cartoon_id = handler.adapter.cartoons.get(PlayListAdapter2.currentPosition).getId();
		handler.adapter.imageCache.put("give"+cartoon_id, count+"", 60);
		handler.adapter.notifyDataSetChanged();
	}

}
