/*
 * Grid adapter that builds each cell of the selection fragment from the fragment's item list:
 * icon, name, a member badge, a yellow highlight for the selected cell and extra padding on the
 * first row. Icons are loaded lazily from scene storage and stored back on the item, so the
 * fragment's releaseImages can recycle them later. Item 0 is handled apart: its icon is used as
 * given and centred inside the image view.
 */
package com.lanvator.views;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvator.database.SceneDao;
import com.lanvator.model.IconEntry;
import com.lanvator.view.R;

class SelectionAdapter extends BaseAdapter {
    final SelectionListFragment2 fragment;

    SelectionAdapter(SelectionListFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Items are not exposed through the adapter: ids are always 0 and getItem returns null, so
     * click handlers work from the position only.
     */
    public long getItemId(int position) {
        return 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public int getCount() {
        return fragment.items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is ignored. Because of this, the
        // highlight set below never needs to be reset.
        View rootView = fragment.inflater.inflate(R.layout.selection_list_item2, null);
        ImageView logoImage = (ImageView) rootView.findViewById(R.id.imageview1);
        ImageView borderImage = (ImageView) rootView.findViewById(R.id.img_border);
        ImageView topBorderImage = (ImageView) rootView.findViewById(R.id.img_border_top);
        ImageView vipIcon = (ImageView) rootView.findViewById(R.id.imageview2);
        TextView titleText = (TextView) rootView.findViewById(R.id.textview1);
        if (position != 0) {
            Bitmap bitmap = fragment.items.get(position).getIcon();
            // A missing or recycled icon is reloaded from the scene store by the item's id and
            // saved on the item, so the next call reuses it.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = SceneDao.loadSceneImageScaled(
                        fragment.items.get(position).getId(), 1, 2);
                fragment.items.get(position).setIcon(bitmap);
            }
        }

        logoImage.setImageBitmap(fragment.items.get(position).getIcon());
        titleText.setText(fragment.items.get(position).getName());
        if (position == 0) {
            logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        // Sort order 1 shows the badge; the fragment's canSelect uses the same test to refuse
        // picks by non-members.
        if (fragment.items.get(position).getSortOrder() == 1) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        if (position == fragment.selectedIndex) {
            borderImage.setBackgroundResource(R.drawable.border_yellow);
            topBorderImage.setImageResource(R.drawable.bg_yellow);
            titleText.setBackgroundResource(R.drawable.bg_yellow);
        }

        // Extra vertical padding for the first row
        if (position < fragment.gridView.getNumColumns()) {
            DisplayMetrics metrics = new DisplayMetrics();
            fragment.getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
            // Converts 10 dp to pixels; for example, density 2.0 gives 20 px above and below.
            // Positions below the column count form the first row, such as 0 to 3 in a four-column
            // grid.
            int padding = (int) (10 * metrics.density);
            rootView.setPadding(0, padding, 0, padding);
        }

        return rootView;
    }
}
