/*
 * Two-page viewer with a VideoCommentFragment first and an ImageViewerFragment second, sharing one
 * download button that saves whichever page is showing. Views and the pager are built before the
 * base onCreate. The intent extras are then copied into fields that the adapter passes to each
 * fragment when it asks for that page. Back navigation jumps to page 0, then posts
 * ViewUpdateWithCommentRunnable with a 50 ms delay.
 */
package com.lanvator.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.android.tabs.widgets.ViewSource;
import com.lanvator.cartoon.fragment.NavigateFragmentActivity;
import com.lanvator.view.R;

import java.io.File;

public class ViewerWithCommentFragmentActivity extends NavigateFragmentActivity implements View.OnClickListener {

	ViewPager viewPager;
	ViewerWithCommentPagerAdapter pagerAdapter;
	private View downloadButton;
	private ViewSource listener = new ViewerWithCommentSourceListener(this);
	private boolean isAll = false;
	private String uri;
	private String title;
	private String imagePath;
	private String animSrc;
	private String jsonString;
	private int animationId;
	private String src;
	private String localPath;

	boolean downloadRequested = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before initViews calls setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
		super.onCreate(savedInstanceState);
		// Defaults to true when the isAll extra is missing.
		isAll = getIntent().getBooleanExtra("isAll", true);
		uri = getIntent().getStringExtra("uri");
		title = getIntent().getStringExtra("title");
		imagePath = getIntent().getStringExtra("imagePath");
		animSrc = getIntent().getStringExtra("animSrc");
		jsonString = getIntent().getStringExtra("jsonString");
		animationId = getIntent().getIntExtra("animationId", 0);
		src = getIntent().getStringExtra("src");
		if (src != null && new File(src).exists()) {
			// localPath is only set when src names an existing file; otherwise it stays null.
			this.localPath = src;
		}
		// Posts DelayedActivityRunnable to the main thread's queue to run 3000 ms later.
		new Handler().postDelayed(new DelayedActivityRunnable(this), 3000);
	}

	@Override
	protected void setNavigationTitle(String title) {
		super.setNavigationTitle(title);
	}

	@Override
	protected void onNavigateBack(View view) {
		this.downloadRequested = true;
		if (viewPager != null)
			viewPager.setCurrentItem(0);
		new Handler().postDelayed(new ViewUpdateWithCommentRunnable(this, view), 50);
	}

	void updateView(View view) {
		// Reaches the inherited back navigation, which onNavigateBack here no longer calls
		// directly.
		super.onNavigateBack(view);
	}

	private void initViews() {
		setContentView(R.layout.activity_viewer);
		downloadButton = findViewById(R.id.btn_download);
		downloadButton.setVisibility(View.GONE);
		downloadButton.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager1);
		pagerAdapter = new ViewerWithCommentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.radiogroup1);
		tabs.setOnCheckedChangeListener(new CommentTabCheckedListener(ViewerWithCommentFragmentActivity.this));
		viewPager.setOnPageChangeListener(new CommentTabPageChangeListener(this, tabs));
	}

	@Override
	public void onClick(View v) {
		// Either getter returns null until the pager has asked for that page.
		if (viewPager.getCurrentItem() == 0)
			pagerAdapter.getVideoFragment().saveVideo();
		else
			pagerAdapter.getImageFragment().startSave();
	}

	class ViewerWithCommentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		private VideoCommentFragment videoFragment;
		private ImageViewerFragment imageFragment;

		public ViewerWithCommentPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				if (videoFragment == null)
					videoFragment = new VideoCommentFragment();
				// setData runs on every call, so the fragment gets the activity's field values as
				// they stand at that moment.
				videoFragment.setData(downloadButton, isAll, uri, title, imagePath,
						animSrc, jsonString, animationId, src);
				break;
			case 1:
				if (imageFragment == null)
					imageFragment = new ImageViewerFragment();
				imageFragment.setViewerInfo(downloadButton, animationId, animSrc);
				break;
			}
			switch (position) {
			case 0:
				return videoFragment;
			case 1:
				return imageFragment;
			// Any position besides 0 or 1 yields null.
			default:
				break;
			}
			return null;
		}

		public VideoCommentFragment getVideoFragment() {
			return videoFragment;
		}

		public ImageViewerFragment getImageFragment() {
			return imageFragment;
		}
	}
}
