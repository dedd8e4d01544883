/*
 * Stand-in for ColorPickerDialog, the colour picker dialog of the open-source ColorPickerPreference
 * library (net.margaritov.preference.colorpicker, not served by any registry). Three bars set red,
 * green and blue over the initial colour (its alpha is kept), a swatch shows the colour, OK closes;
 * getSelectedColor gives the colour chosen.
 */
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The colour is rebuilt from the positions of all three bars whenever any bar moves, with the
 * alpha of the initial colour carried along unchanged. OK only dismisses the dialog and reports to
 * no listener, so a caller has to read getSelectedColor itself.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener
{
	private final SeekBar[] bars = new SeekBar[3];
	private final View swatch;
	private int color;

	public ColorPickerDialog(Context context, int theme, int initialColor)
	{
		super(context, theme);
		color = initialColor;
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.setBackgroundColor(Color.WHITE);
		swatch = new View(context);
		swatch.setBackgroundColor(color);
		layout.addView(swatch, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pad * 3));
		String[] names = { "R", "G", "B" };
		int[] parts = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < 3; i++)
		{
			LinearLayout row = new LinearLayout(context);
			TextView name = new TextView(context);
			name.setText(names[i]);
			name.setTextColor(Color.BLACK);
			row.addView(name);
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			bars[i].setProgress(parts[i]);
			row.addView(bars[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			layout.addView(row, new LinearLayout.LayoutParams(pad * 16, LayoutParams.WRAP_CONTENT));
		}
		for (SeekBar bar : bars)
		{
			bar.setOnSeekBarChangeListener(this);
		}
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}

	public int getSelectedColor()
	{
		return color;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		color = Color.argb(Color.alpha(color), bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
		swatch.setBackgroundColor(color);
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
