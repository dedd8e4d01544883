/*
 * Click handler bound to one media item index; each click starts a new ShotTask on the multimedia
 * activity for that index.
 */
package com.lanvator.views;

import android.view.View;

 class MediaItemClickListener implements View.OnClickListener {
	final MultiMediaActivity activity;
	final int index;

	MediaItemClickListener(MultiMediaActivity multiMediaActivity, int i) {
		activity = multiMediaActivity;
		index = i;
	}

		@Override
		public void onClick(View v) {
			activity.new ShotTask().execute(index);
		}
	}
