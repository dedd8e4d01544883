/*
 * Listener attached to an animator that turns DragGridView's shared reorderEnabled flag off and
 * back on around each run.
 */
package com.lanvator.widgets;

/**
 * reorderEnabled is false from the animation's start until its end.
 */
class AnimationStateListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
	/**
	 * The grid whose flag is written; it is supplied once and never replaced.
	 */
	final DragGridView gridView;

	AnimationStateListener(DragGridView gridView)
	{
		super();
		this.gridView = gridView;
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation)
	{
		gridView.reorderEnabled = false;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
	{
		gridView.reorderEnabled = true;
	}

}
