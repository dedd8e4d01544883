/*
 * A dialog listing scene actions fetched from AnimationDao by a query string, with one action
 * marked as selected by id. Callers set the query and click listener before the dialog is shown,
 * then call reload or updatePage to fill items. ListAdapter2 reads items, selectedId and context
 * from this object to draw rows.
 */
package com.lanvator.cartoon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvator.cartoon.lib.AnimationDao;
import com.lanvator.cartoon.model.SceneAction;
import com.lanvator.view.R;

import java.util.List;

public class ListDialog extends Dialog {
	public ListView listView;
	/**
	 * Null until reload or updatePage runs with a query.
	 */
	List<SceneAction> items;
	/**
	 * Holds an action id, not a list position. It is 0 when a reload finds nothing.
	 */
	public int selectedId;
	AdapterView.OnItemClickListener itemClickListener;
	private String query;
	private int pageIndex = 0;
	/**
	 * Passed to AnimationDao.queryActions as its second argument. updatePage overwrites it.
	 */
	public  int pageSize=38;

	private android.widget.BaseAdapter adapter = new ListAdapter2(this);

	// ~ Constructors
	// -----------------------------------------------------------------------------------------------------------

	public ListDialog(Context context, int style) {
		super(context, style);
		this.context = context;
	}

	// ~ Methods
	// -----------------------------------------------------------------------------------------------------------

	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * Converts a list position to the item's id, which is what the adapter and getSelectedItem
	 * compare against.
	 */
	public void selectIndex(int position) {
		selectedId = items.get(position).getId();
	}

	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public int getSelectedId() {
		return selectedId;
	}

	/** The item of the selected id, or null. */
	public SceneAction getSelectedItem() {
		if (items != null) {
			for (SceneAction item : items) {
				if (item.getId() == selectedId) {
					return item;
				}
			}
		}
		return null;
	}

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_list);
		listView = (ListView) findViewById(R.id.listview1);
		listView.setAdapter(adapter);
		// The listener is copied into the ListView only here, so setItemClickListener must be
		// called before the dialog is created.
		listView.setOnItemClickListener(itemClickListener);
	}

	class ViewHolder {
		TextView textView;
	}

	public void reload() {
		// With no query set, reload leaves items and selectedId unchanged. Unlike updatePage, it
		// does not notify the adapter.
		if (query != null) {
			items = AnimationDao.queryActions(query,pageSize);
			if (items != null && items.size() > 0) {
				// The first result becomes the selection by default.
				selectedId = items.get(0).getId();
			} else {
				selectedId = 0;
			}
		}
	}

	public void updatePage(int pageIndex,int pageSize) {
		this.pageSize=pageSize;
		this.pageIndex = pageIndex;
		items = AnimationDao.queryActions(query,pageSize);
		adapter.notifyDataSetChanged();
	}
}
