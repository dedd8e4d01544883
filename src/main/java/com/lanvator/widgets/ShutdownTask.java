package com.lanvator.widgets;

/**
 * Runnable whose every run calls GifDialog.dismiss().
 */
final class ShutdownTask implements Runnable
{
	@Override
	public void run()
	{
		GifDialog.dismiss();
	}
}
