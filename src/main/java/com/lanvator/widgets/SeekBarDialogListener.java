package com.lanvator.widgets;

import android.widget.SeekBar;

/**
 * Forwards the seek bar's progress changes to the listener given to SeekBarDialog.show.
 */
final class SeekBarDialogListener implements SeekBar.OnSeekBarChangeListener
{
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (SeekBarDialog.changeListener != null)
		{
			SeekBarDialog.changeListener.onProgressChanged(seekBar, progress, fromUser);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
