/*
 * Both pulls are driven by one value, the header's top margin. At -headerHeight the column is at
 * rest, at 0 the header is fully shown, and at -(headerHeight + footerHeight) the whole column is
 * pushed up so the footer after the list is fully shown. onInterceptTouchEvent takes the gesture
 * once the finger passes the touch slop while isRefreshViewScroll finds the list at an edge, and
 * that check also records pullState. onTouchEvent then moves the margin through
 * changeHeaderTopMargin and sets the bar's state. On release the same thresholds either start a
 * refresh or snap back, and while either side is REFRESHING every touch is swallowed until the
 * owner calls the matching complete method.
 */
package com.lanvator.pulltoreflush;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvator.view.R;

/**
 * A vertical layout around one list (or scroll view): pulling the list down past its top shows a
 * header and, once released far enough, asks the header listener to refresh; pulling it up past its
 * bottom does the same with a footer and the footer listener (load more). The header or footer
 * stays shown until onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Only REFRESHING changes how touches are handled; the other two states just choose the bar's
	 * text.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	/**
	 * Values for pullState, which isRefreshViewScroll sets; the field starts at 0, the same value
	 * as PULL_UP.
	 */
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 0;

	private View headerView;
	private View footerView;
	private TextView headerText;
	private TextView footerText;
	private ProgressBar headerProgress;
	private ProgressBar footerProgress;
	/**
	 * Pixel height of each bar, 60dp: on a density of 2 this is 120, so the footer is fully shown
	 * at a header margin of -240.
	 */
	private int headerHeight;
	private int footerHeight;
	/**
	 * Stays null unless onFinishInflate finds at least three children, and while it is null
	 * isRefreshViewScroll never starts a pull.
	 */
	private View contentView;
	/**
	 * Raw screen Y of a touch. Interception measures from the down event, while onTouchEvent
	 * measures from the previous move.
	 */
	private int lastY;
	private int touchSlop;
	private int pullState;
	private int headerState = PULL_TO_REFRESH;
	private int footerState = PULL_TO_REFRESH;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterRefreshListener footerRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		headerHeight = (int) (60 * density);
		footerHeight = headerHeight;
		headerProgress = new ProgressBar(context);
		headerText = new TextView(context);
		headerView = newBar(context, headerProgress, headerText);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A negative margin equal to the height parks the header just above the visible area; this
		// margin is the only value the gestures move.
		params.topMargin = -headerHeight;
		addView(headerView, 0, params);
		setHeaderState(PULL_TO_REFRESH);
	}

	private View newBar(Context context, ProgressBar progress, TextView text) {
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		progress.setVisibility(View.GONE);
		bar.addView(progress, new LayoutParams((int) (24 * getResources().getDisplayMetrics().density),
				(int) (24 * getResources().getDisplayMetrics().density)));
		text.setPadding(12, 0, 0, 0);
		bar.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer goes after the list given in the layout.
		footerProgress = new ProgressBar(getContext());
		footerText = new TextView(getContext());
		footerView = newBar(getContext(), footerProgress, footerText);
		// Appended last, so the footer follows the list and only comes into view when the header
		// margin drops below -headerHeight.
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		setFooterState(PULL_TO_REFRESH);
		// With the header at 0 and the footer last, child 1 is the first child inflated from the
		// layout; any further layout children are ignored.
		if (getChildCount() > 2) {
			contentView = getChildAt(1);
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerRefreshListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY is not updated here, so the distance grows from the down point until it passes
			// the slop, and the first move that onTouchEvent sees carries that whole distance.
			int deltaY = y - lastY;
			if (Math.abs(deltaY) > touchSlop && isRefreshViewScroll(deltaY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture is consumed but nothing moves, so neither bar can be pulled again until its
		// complete method resets the state.
		if (headerState == REFRESHING || footerState == REFRESHING) {
			return true;
		}
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastY;
			if (pullState == PULL_DOWN) {
				int topMargin = changeHeaderTopMargin(deltaY);
				// A margin of 0 means the header is fully shown, which is the point where letting
				// go starts a refresh.
				setHeaderState(topMargin >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			} else if (pullState == PULL_UP && footerRefreshListener != null) {
				// Reached only when a footer listener is set; without one, an upward pull leaves
				// the list where it is.
				int topMargin = changeHeaderTopMargin(deltaY);
				// With 120 px bars, the state turns to release once the margin reaches -240.
				setFooterState(Math.abs(topMargin) >= headerHeight + footerHeight
						? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// pullState is not reset between gestures, so this reads the direction of the latest
			// pull.
			int topMargin = getHeaderTopMargin();
			if (pullState == PULL_DOWN) {
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					// The pull was too short, so the margin goes back to its rest value and the
					// header hides again.
					setHeaderTopMargin(-headerHeight);
				}
			} else if (pullState == PULL_UP) {
				if (Math.abs(topMargin) >= headerHeight + footerHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			break;
		}
		return true;
	}

	/**
	 * True when the list is at its top and pulled down, or at its bottom and pulled up.
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// Returning false leaves the gesture to the child, so it scrolls normally during a refresh
		// or when there is no content child.
		if (headerState == REFRESHING || footerState == REFRESHING || contentView == null) {
			return false;
		}
		if (contentView instanceof AdapterView<?>) {
			AdapterView<?> list = (AdapterView<?>) contentView;
			if (deltaY > 0) {
				View first = list.getChildAt(0);
				// An adapter view with no child 0 counts as being at its top; otherwise position 0
				// must be visible and not scrolled under the top padding.
				if (first == null || (list.getFirstVisiblePosition() == 0
						&& first.getTop() >= list.getPaddingTop())) {
					// onTouchEvent reads this field rather than the sign of later deltas.
					pullState = PULL_DOWN;
					return true;
				}
			} else if (deltaY < 0) {
				View last = list.getChildAt(list.getChildCount() - 1);
				// An empty list also counts as being at its bottom, so it can be pulled either
				// way.
				if (last == null || (list.getLastVisiblePosition() == list.getCount() - 1
						&& last.getBottom() <= list.getHeight())) {
					pullState = PULL_UP;
					return true;
				}
			}
		} else if (contentView instanceof ScrollView) {
			ScrollView scroll = (ScrollView) contentView;
			View child = scroll.getChildAt(0);
			if (deltaY > 0 && scroll.getScrollY() == 0) {
				pullState = PULL_DOWN;
				return true;
			} else if (deltaY < 0 && (child == null
					|| child.getMeasuredHeight() <= scroll.getHeight() + scroll.getScrollY())) {
				// The child fits within the visible height plus the scroll offset, which means it
				// is scrolled to its end or is shorter than the view.
				pullState = PULL_UP;
				return true;
			}
		}
		return false;
	}

	private int changeHeaderTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		// The list follows the finger at a third of its speed.
		float newTopMargin = params.topMargin + deltaY * 0.3f;
		// A pull may not turn into a push past the header's resting place.
		if (deltaY > 0 && pullState == PULL_UP && Math.abs(params.topMargin) <= headerHeight) {
			// The margin is returned unchanged so that the caller's state choice still uses the
			// current position.
			return params.topMargin;
		}
		if (deltaY < 0 && pullState == PULL_DOWN && Math.abs(params.topMargin) >= headerHeight) {
			return params.topMargin;
		}
		// The cast truncates toward zero: from -120, a delta of 7 gives -117.9, which is stored as
		// -117.
		params.topMargin = (int) newTopMargin;
		headerView.setLayoutParams(params);
		return params.topMargin;
	}

	private void headerRefreshing() {
		// Margin 0 holds the header fully open while the refresh runs.
		setHeaderTopMargin(0);
		setHeaderState(REFRESHING);
		// The state is set even when there is no listener, so touches stay blocked until
		// onHeaderRefreshComplete is called.
		if (headerRefreshListener != null) {
			headerRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		// Keeps the column pushed up by both bar heights so the footer stays fully visible.
		setHeaderTopMargin(-(headerHeight + footerHeight));
		setFooterState(REFRESHING);
		if (footerRefreshListener != null) {
			footerRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * Hides the header after a pull-down refresh.
	 */
	public void onHeaderRefreshComplete() {
		// Like any view change this must run on the UI thread; leaving REFRESHING lets touches
		// move the bars again.
		setHeaderTopMargin(-headerHeight);
		setHeaderState(PULL_TO_REFRESH);
	}

	/**
	 * Hides the footer after a pull-up load.
	 */
	public void onFooterRefreshComplete() {
		// Going back to the rest margin also brings the list down over the footer.
		setHeaderTopMargin(-headerHeight);
		setFooterState(PULL_TO_REFRESH);
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderState(int state) {
		headerState = state;
		headerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		headerText.setText(state == REFRESHING ? R.string.pull_to_refresh_refreshing
				: state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release
						: R.string.pull_to_refresh_pull);
	}

	private void setFooterState(int state) {
		footerState = state;
		// The footer bar exists only after onFinishInflate; before that, or when the view is built
		// in code, only the state is recorded.
		if (footerText == null) {
			return;
		}
		footerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		footerText.setText(state == REFRESHING ? R.string.pull_to_refresh_loading
				: state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_more
						: R.string.pull_to_refresh_pull_more);
	}
}
