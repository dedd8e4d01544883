package com.lanvator.views;

import com.bluemor.reddotface.view.DragLayout;

/**
 * Follows the side menu: the menu button fades out while the menu opens and back in as it closes.
 */
class SidebarDragListener implements DragLayout.DragListener {
	final LanvatorFragmentActivity activity;

	SidebarDragListener(LanvatorFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onDrag(float percent) {
		activity.leftButton.setAlpha(1 - percent);
	}
}
