/*
 * Adapter for a fixed eight-cell role grid in the edit fragment. Each cell reuses a PreviewHolder
 * stored in its tag and outlines the selected slot with a border. It shows the role bitmap for
 * that slot's request in slotShot, falling back to default_temp when the slot is empty or the
 * bitmap can't be loaded.
 */
package com.lanvator.views;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvator.view.R;

class RoleGridAdapter extends BaseAdapter {

    final EditFragment fragment;

    RoleGridAdapter(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return 8;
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
        EditFragment.PreviewHolder holder;
        if (convertView == null) {
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.tab_shot_role, null);
            holder = fragment.new PreviewHolder();
            holder.roleImage = (ImageView) convertView.findViewById(R.id.image_role);
            convertView.setTag(holder);
        } else {
            holder = (EditFragment.PreviewHolder) convertView.getTag();
        }

        // This is compared on every bind, so notifyDataSetChanged after a selection change moves
        // the border.
        if (position == fragment.selectedRolePosition) {
            holder.roleImage.setBackgroundResource(R.drawable.border_line);
        } else {
            holder.roleImage.setBackgroundResource(R.color.transparent_background);
        }

        // Role ids are 1-based, so roleId 3 reads getRoles().get(2), and that role's own id
        // selects the bitmap.
        if (fragment.slotShot.requests.get(position) != null) {
            Bitmap bitmap = null;
            // Any error, including out-of-memory or a bad role id, leaves bitmap null, so the
            // placeholder shows.
            try {
                bitmap = fragment.model
                        .getRoleBitmap(fragment.model.getRoles().get(fragment.slotShot.requests.get(position).getRoleId() - 1).getId());
            } catch (OutOfMemoryError error) {
            } catch (Exception e) {
            }
            // A recycled bitmap can't be drawn, so it also gets the placeholder.
            if (bitmap != null && !bitmap.isRecycled()) {
                holder.roleImage.setImageBitmap(bitmap);
            } else {
                holder.roleImage.setImageResource(R.drawable.default_temp);
            }
        } else {
            holder.roleImage.setImageResource(R.drawable.default_temp);
        }
        return convertView;
    }
}
