/*
 * Opens giveManager's share dropdown under a CartoonAdapter row, filled with the row's key image
 * as text and name as title, and with a share id taken from a per-role cache entry when one
 * exists, else from the animation source.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;

import com.lanvator.cartoon.model.Animation2;
import com.lanvator.views.ShortPlayFragment;

class ShowDropdownListener implements View.OnClickListener {
    final View itemView;
    final int position;
    final CartoonAdapter adapter;

    ShowDropdownListener(CartoonAdapter adapter, int position, View itemView) {
        this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        String aniSrc = this.adapter.items.get(this.position).getAnimationSrc();
        String keyImage = this.adapter.items.get(this.position).getKeyImage();
        String aniName = this.adapter.items.get(this.position).getName();
        // Fills the first two slots of the adapter's location array with the row's on-screen x and
        // y.
        this.itemView.getLocationOnScreen(this.adapter.location);
        int roleId = ShortPlayFragment.prefs.getInt("currentRoleId", 0);
        StringBuilder append = new StringBuilder().append(roleId).append("anim");
        Animation2 item = this.adapter.items.get(this.position);
        // Key is role id, "anim", then animation id, e.g. role 3 and animation 42 give "3anim42";
        // the role id defaults to 0.
        String caches = this.adapter.cache.get(append.append(item.getId()).toString());
        if ((caches == null || caches.equals("")) ? true : false) {
            this.adapter.giveManager.setShareId(aniSrc);
        } else {
            this.adapter.giveManager.setShareId(caches);
        }
        this.adapter.giveManager.setShareText(keyImage);
        this.adapter.giveManager.setShareTitle(aniName);
        this.adapter.giveManager.showAsDropDown(this.itemView, -80, 0);
    }
}
