/*
 * Supplies one text field per role name to a list, prefilled with the matching hint and value when
 * those arrays are long enough. Each getView call records its field in the shared adapter's
 * editTexts array at the same index, so that array must be at least as long as names.
 */
package com.lanvator.cartoon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.lanvator.view.R;

class RoleEditTextAdapter extends BaseAdapter {

	final ShortPlayAdapter adapter;
	final String[] names;
	final String[] hints;
	final String[] values;

	RoleEditTextAdapter(ShortPlayAdapter adapter, String[] names, String[] hints,
			String[] values) {
		this.adapter = adapter;
		this.names = names;
		this.hints = hints;
		this.values = values;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, ignoring convertView, so each position gets its own
		// field.
		View view = LayoutInflater.from(adapter.context).inflate(
				R.layout.item_edittext, null);

		EditText editText = (EditText) view.findViewById(R.id.editText1);

		editText.setText("");

		// 提示
		if (hints != null && position < hints.length) {
			editText.setHint(hints[position]);
		}
		// 值
		if (values != null && position < values.length) {
			editText.setText(values[position]);

		}

		adapter.editTexts[position] = editText;
		return view;
	}

}
