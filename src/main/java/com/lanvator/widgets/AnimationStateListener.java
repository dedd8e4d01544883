package com.lanvator.widgets;

/**
 * reorderEnabled is false from a until b is called on this listener.
 */
class AnimationStateListener extends com.a.a.b
{
	final DragGridView gridView;

	AnimationStateListener(DragGridView gridView)
	{
		super();
		this.gridView = gridView;
	}

	@Override
	public void a(com.a.a.a animation)
	{
		gridView.reorderEnabled = false;
	}

	@Override
	public void b(com.a.a.a animation)
	{
		gridView.reorderEnabled = true;
	}

}
