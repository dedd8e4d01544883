/*
 * Fragment that shows a grid of icon items and lets the user pick one. SelectionAdapter draws the
 * cells from the shared items, inflater and selectedIndex fields. A click first passes canSelect,
 * which blocks member-only items for non-members with a dialog whose listeners lead to
 * openPaymentOrLogin. Allowed clicks notify the selection listener, then move the highlight.
 * setItems replaces the list and redraws, and onDestroy recycles the loaded icons. The inflater is
 * saved in onCreateView, so cells can only be built after the view exists.
 */
package com.lanvator.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.imaging.UserSession;
import com.lanvator.listener.ItemSelectListener;
import com.lanvator.model.IconEntry;
import com.lanvator.view.R;
import com.lanvator.widgets.StaticMessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectionListFragment2 extends Fragment implements
        AdapterView.OnItemClickListener {

    GridView gridView;
    /**
     * Starts empty so getCount works before setItems. The list passed to setItems is used
     * directly, and the icon of index 0 is neither loaded by the adapter nor recycled by
     * releaseImages.
     */
    List<IconEntry> items = new ArrayList<IconEntry>();
    private BaseAdapter adapter;
    private ItemSelectListener selectionListener;
    LayoutInflater inflater;
    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * Position of the highlighted cell; defaults to the first item.
     */
    int selectedIndex = 0;

    public SelectionListFragment2() {
        // Created in the constructor so the adapter exists before the view does, which lets
        // setItems call notifyDataSetChanged at any time.
        adapter = new SelectionAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_selection_list2,
                null);
        gridView = (GridView) rootView.findViewById(R.id.gridview1);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
        return rootView;
    }

    public void setItems(List<IconEntry> items) {
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    public void setSelectionListener(ItemSelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void selectIfValid(int index) {
        // Only an upper bound is checked. With 5 items, index 5 is ignored and index 4 highlights
        // the last item; the selection listener is not notified either way.
        if (index < this.items.size()) {
            setSelectedIndex(index);
        }
    }

    private void setSelectedIndex(int index) {
        selectedIndex = index;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
            long id) {
        if (canSelect(position)) {
            if (selectionListener != null) {
                // The listener is told before selectedIndex changes, so during the callback
                // selectedIndex still holds the previous pick.
                selectionListener.onSelected(parent, itemView, position, id);
            }
            setSelectedIndex(position);
        }
    }

    // Member-only items ask non-members to join first
    private boolean canSelect(int position) {
        // Only userType 1 may pick an item with sort order 1. Anyone else gets the prompt, and the
        // click is refused with the selection unchanged.
        if (items.get(position).getSortOrder() == 1
                && UserSession.userType != 1) {
            StaticMessageDialog.show(getActivity(), null,
                    getString(R.string.play_hint_open_member),
                    getString(R.string.play_btn_open_member),
                    getString(R.string.commom_refuse),
                    new OpenMemberDialogListener(this),
                    new CancelDialogListener(this));
            return false;
        }
        return true;
    }

    final void openPaymentOrLogin() {
        // A userType of -1 or below gets the login-or-register choice; higher values go straight
        // to the payment screen.
        if (UserSession.userType <= -1) {
            StaticMessageDialog.show(getActivity(), null,
                    getString(R.string.pay_would_join_member_must_be_login_first),
                    getString(R.string.pay_to_login),
                    getString(R.string.pay_to_register),
                    new LoginDialogListener2(this), new RegisterDialogListener3(this));
        } else {
            startActivity(new Intent(getActivity(), PayActivity.class));
            getActivity().overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }

    private void releaseImages() {
        for (int index = 0; index < this.items.size(); index++) {
            // Index 0 is skipped, matching the adapter, which never loads the icon of index 0
            // itself.
            if (index != 0) {
                BitmapUtil2.recycle(this.items.get(index).getIcon());
            }
        }
        // The collection request comes after the recycling so the freed bitmap memory can be
        // reclaimed; the runtime treats it only as a hint.
        System.gc();
    }

    @Override
    public void onDestroy() {
        releaseImages();
        super.onDestroy();
    }
}
