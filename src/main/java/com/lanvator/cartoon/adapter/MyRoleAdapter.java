/*
 * Binds the user's roles into rows, reusing each row's child views through a holder array kept in
 * the row tag. The row count comes from roles, while the shown values come from the parallel data
 * maps; both are indexed by position. The row at MyRoleActivity.selectedIndex gets a border and a
 * visible delete icon, whose click listener is a RoleDeleteClickListener holding this adapter.
 * deleteRole hands an id to a RoleCreator built with this adapter's RoleDeleteHandler, and
 * removeRole drops a role from roles and refreshes the list.
 */
package com.lanvator.cartoon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvator.cartoon.dialog.TipsDialog;
import com.lanvator.cartoon.model.RoleItem2;
import com.lanvator.task.RoleCreator;
import com.lanvator.view.R;
import com.lanvator.views.MyRoleActivity;

import java.util.List;
import java.util.Map;

public class MyRoleAdapter extends SimpleAdapter {

	private SimpleAdapter.ViewBinder viewBinder;

	private int layoutResource;
	TipsDialog dialog;
	Context context;
	private List<? extends Map<String, Object>> data;
	private String[] fromKeys;
	private int[] toIds;
	List<RoleItem2> roles;
	private LayoutInflater inflater;

	private RoleCreator roleApi;

	public MyRoleAdapter(Context context,
			List<? extends Map<String, Object>> data, int resource,
			String[] from, int[] to, List<RoleItem2> roles) {
		super(context, data, resource, from, to);
		dialog = new TipsDialog(context, R.style.MyDialog);
		this.context = context;
		this.data = data;
		layoutResource = resource;
		this.fromKeys = from;
		this.toIds = to;
		this.roles = roles;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// handler is a field initializer, and Java runs those after super() and before this body,
		// so it is already set when passed here.
		roleApi = new RoleCreator(handler);
	}
	
	/**
	 * Removes only the first role with this id. Breaking right after remove keeps the for-each
	 * from stepping through the changed list, which would throw ConcurrentModificationException.
	 */
	final void removeRole(int roleId){
		for(RoleItem2 role : roles){
			if(role.getRoleId() == roleId){
				roles.remove(role);
				notifyDataSetChanged();
				
				break;
			}
		}
	}

	Handler handler = new RoleDeleteHandler(this);



	// 这个就是作为Adapter完事大吉后对外提供接口 所以一定要存在
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, layoutResource);
	}

	@Override
	public int getCount() {

		// Rows are counted from roles, but bindItem reads data.get(position), so data needs at
		// least as many entries as roles.
		return roles.size();
	}

	private View bindView(int position, View convertView, ViewGroup parent,
			int resource) {
		View v;
		// Only a fresh inflate builds the holder; a recycled row already carries one in its tag
		// from an earlier call.
		if (convertView == null) { // 如果缓存为null
			v = inflater.inflate(resource, parent, false);

			// 目的是为了缓存按照 to 这个数组所指定的id，只找出相应的View
			// 而避免每次都findViewById，避免频繁查询，提高性能
			final int[] to = toIds;
			final int count = to.length;
			final View[] holder = new View[count];

			for (int i = 0; i < count; i++) {
				holder[i] = v.findViewById(to[i]);
			}
			v.setTag(holder);

		} else {
			v = convertView;
		}
		bindItem(position, v);

		return v;
	}

	public void setImage(ImageView v, Bitmap value) {
		v.setImageBitmap((Bitmap) value);
	}

	final void deleteRole(int roleId) {
		// The role id, not the row position, is passed to deleteRole.
		roleApi.deleteRole(roleId);
	}

	private void bindItem(int position, View view) {
		final Map dataSet = data.get(position);
		// A null map leaves a recycled row showing the values from its previous position.
		if (dataSet == null) { // 无数据，无需进行适配
			return;
		}

		final ViewBinder binder = this.viewBinder;

		final View[] holder = (View[]) view.getTag();
		final String[] from = fromKeys;
		final int[] to = toIds;
		final int count = to.length;

		for (int i = 0; i < count; i++) { // 依次遍历各个视图组件
			final View v = holder[i];
			if (v != null) {
				final Object data = dataSet.get(from[i]); // 从map中按照from[i]指定的Key取得要设置的数据
				// Null data becomes an empty string; the second check covers a toString that
				// returns null.
				String text = data == null ? "" : data.toString();// 将数据转为String
				if (text == null) {
					text = "";
				}

				boolean bound = false;
				if (binder != null) {
					bound = binder.setViewValue(v, data, text);
				}

				if (!bound) { // 如果不需要委托binder来设置显示值
					int viewId = v.getId();
					// Layouts take no data; their background marks the selected row. For example,
					// with selectedIndex 2 only row 2 gets border_line and every other row goes
					// transparent.
					if (v instanceof LinearLayout) { // 若为LinearLayout
						if (position == MyRoleActivity.selectedIndex) {
							v.setBackgroundResource(R.drawable.border_line);
						} else {
							v.setBackgroundResource(R.color.transparent_background);
						}

					} else if (v instanceof TextView) { // 若为TextView
						setViewText((TextView) v, text); // 直接将值设置给TextView
					} else if (v instanceof ImageView) {// 若为ImageView
						// The delete icon shows only on the selected row, and a new listener
						// holding the adapter is attached on every bind.
						if (viewId == R.id.deleteRole) {
							if (position != MyRoleActivity.selectedIndex) {
								v.setVisibility(View.GONE);
							} else {
								v.setVisibility(View.VISIBLE);
							}
							v.setOnClickListener(new RoleDeleteClickListener(this));
						}
						// Any non-null value bound to an ImageView must be a Bitmap, or the cast
						// throws ClassCastException.
						if (data != null) {
							setImage((ImageView) v, (Bitmap) data);
						}

					} else {
						// Only LinearLayout, TextView and ImageView are handled; any other view
						// type listed in toIds fails here.
						throw new IllegalStateException(
								v.getClass().getName()
										+ " is not a view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}
	}

}
