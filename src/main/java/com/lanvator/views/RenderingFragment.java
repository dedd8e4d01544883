/*
 * Shows five transition-effect buttons, each with a caption, and marks one of them as selected.
 * Buttons and captions are kept in two maps keyed by effect index, and every state change goes
 * through those maps, so they must be filled by onCreateView before setItemDisabled is used. A
 * click maps the button's view id to an index, refreshes the selection colours and reports the
 * index to the listener as the position argument.
 */
package com.lanvator.views;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvator.listener.ItemSelectListener;
import com.lanvator.view.R;

import java.util.HashMap;
import java.util.Map;

public class RenderingFragment extends Fragment implements View.OnClickListener {
	
	private Button noneButton, pushButton, pullButton, moveButton, specialEffectsButton;
	private TextView noneText, pushText, pullText, moveText, specialEffectsText;
	/**
	 * Keyed by effect index 0 to 4; setSelectedIndex and setItemDisabled reduce any int into that
	 * range before looking up.
	 */
	private Map<Integer, Button> buttonMap = new HashMap<Integer, Button>();
	private Map<Integer, TextView> textMap = new HashMap<Integer, TextView>();
	
	private ItemSelectListener listener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_rendering, null);
		
		noneButton = (Button) v.findViewById(R.id.btn_none);
		pushButton = (Button) v.findViewById(R.id.btn_push);
		pullButton = (Button) v.findViewById(R.id.btn_pull);
		moveButton = (Button) v.findViewById(R.id.btn_move);
		specialEffectsButton = (Button) v.findViewById(R.id.btn_special_effects);
		
		noneText = (TextView) v.findViewById(R.id.txt_none);
		pushText = (TextView) v.findViewById(R.id.txt_push);
		pullText = (TextView) v.findViewById(R.id.txt_pull);
		moveText = (TextView) v.findViewById(R.id.txt_move);
		specialEffectsText = (TextView) v.findViewById(R.id.txt_special_effects);
		
		noneButton.setOnClickListener(this);
		pushButton.setOnClickListener(this);
		pullButton.setOnClickListener(this);
		specialEffectsButton.setOnClickListener(this);
		moveButton.setOnClickListener(this);
		
		// 效果索引: 0 移动, 1 无, 2 推, 3 拉, 4 特效
		buttonMap.put(1, noneButton);
		buttonMap.put(3, pullButton);
		buttonMap.put(2, pushButton);
		buttonMap.put(0, moveButton);
		buttonMap.put(4, specialEffectsButton);
		textMap.put(1, noneText);
		textMap.put(3, pullText);
		textMap.put(2, pushText);
		textMap.put(0, moveText);
		textMap.put(4, specialEffectsText);
		
		// selectedIndex may have been set by setSelectedIndex before the view existed. It takes effect
		// here because the maps are empty until now.
		buttonMap.get(selectedIndex).setSelected(true);
		textMap.get(selectedIndex).setTextColor(getResources().getColor(R.color.rendering_button_text_selected));
		return v;
	}

	public void setListener(ItemSelectListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Defaults to 1, the none button, and is kept within 0 to 4 by every writer.
	 */
	private int selectedIndex = 1;
	
	/**
	 * Negative values fall back to 1 and others wrap modulo 5, e.g. 7 becomes 2, the push button.
	 */
	public void setSelectedIndex(int index)
	{
		if (index < 0) 
		{
			selectedIndex = 1;
		}
		else 
		{
			selectedIndex = index % 5;
		}
		
		updateButtonStates();
	}
	
	/**
	 * Uses the same normalisation as setSelectedIndex. It needs onCreateView to have run, otherwise
	 * the map lookups return null.
	 */
	public void setItemDisabled(int itemIndex)
	{
		int index;
		if (itemIndex < 0) 
		{
			index = 1;
		}
		else 
		{
			index = itemIndex % 5;
		}
		
		// Nothing here re-enables a button; because updateButtonStates skips captions of disabled
		// buttons, this dimmed caption colour survives later selection changes.
		buttonMap.get(index).setEnabled(false);
		textMap.get(index).setTextColor(Color.parseColor("#e9e7e7"));
		// Each index swaps in its own unavailable background drawable.
		switch (index) 
		{
		case 1:
			buttonMap.get(index).setBackgroundResource(R.drawable.play_rendering_btn_none_unvailed);
			break;
		case 2:
			buttonMap.get(index).setBackgroundResource(R.drawable.play_rendering_btn_push_unvailed);
			break;
		case 3:
			buttonMap.get(index).setBackgroundResource(R.drawable.play_rendering_btn_pull_unvailed);
			break;
		case 0:
			buttonMap.get(index).setBackgroundResource(R.drawable.play_rendering_btn_move_unvailed);
			break;
		case 4:
			buttonMap.get(index).setBackgroundResource(R.drawable.play_rendering_btn_special_effects_unvailed);
			break;
		}
	}
	
	/**
	 * Walks all five keys: the selected index is marked selected and the rest unselected, but
	 * caption colours are rewritten only for enabled buttons. Before onCreateView fills the maps,
	 * the loop body never runs.
	 */
	private void updateButtonStates()
	{
		for (int i : buttonMap.keySet()) {
			if (i == selectedIndex) {
				buttonMap.get(i).setSelected(true);
				if (buttonMap.get(i).isEnabled()) {
					textMap.get(i).setTextColor(Color.parseColor("#f89d0d"));
				}
			} else {
				buttonMap.get(i).setSelected(false);
				if (buttonMap.get(i).isEnabled()) {
					textMap.get(i).setTextColor(Color.parseColor("#a0a0a0"));
				}
				
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Disabled buttons receive no clicks, so only enabled effects reach this switch; an
		// unknown id keeps the previous index and still notifies the listener.
		switch (v.getId()) {
		case R.id.btn_none:
			selectedIndex = 1;
			break;
		case R.id.btn_push:
			selectedIndex = 2;
			break;
		case R.id.btn_pull:
			selectedIndex = 3;
			break;
		case R.id.btn_move:
			selectedIndex = 0;
			break;
		case R.id.btn_special_effects:
			selectedIndex = 4;
			break;

		default:
			break;
		}
		
		updateButtonStates();
		
		if (listener != null) 
		{
			// The views are null and id is 0; the listener gets the effect index as its position.
			listener.onSelected(null, null, selectedIndex, 0L);
		}
	}

}
