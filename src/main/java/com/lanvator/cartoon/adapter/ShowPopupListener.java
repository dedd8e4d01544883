/*
 * Short-play version of the share dropdown: shareHelper is shown under the row 80 pixels to the
 * left, with the row's key image as share text, its name as title, and a share id from the cache
 * or the animation source.
 */
package com.lanvator.cartoon.adapter;

import android.view.View;

import com.lanvator.cartoon.model.Animation2;
import com.lanvator.views.ShortPlayFragment;

class ShowPopupListener implements View.OnClickListener {
    final View itemView;
    final int position;
    final ShortPlayAdapter adapter;

    ShowPopupListener(ShortPlayAdapter adapter, int position, View itemView) {
        this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        String aniSrc = this.adapter.animations.get(this.position).getAnimationSrc();
        String keyImage = this.adapter.animations.get(this.position).getKeyImage();
        String aniName = this.adapter.animations.get(this.position).getName();
        // Writes the row's on-screen x and y into the adapter's coords array.
        this.itemView.getLocationOnScreen(this.adapter.coords);
        int roleId = ShortPlayFragment.prefs.getInt("currentRoleId", 0);
        StringBuilder append = new StringBuilder().append(roleId).append("anim");
        Animation2 item = this.adapter.animations.get(this.position);
        String caches = this.adapter.cache.get(append.append(item.getId()).toString());
        // Missing or empty cache text falls back to the source, e.g. no "0anim7" entry for role 0
        // and animation 7 means aniSrc is shared.
        if ((caches == null || caches.equals("")) ? true : false) {
            this.adapter.shareHelper.setShareId(aniSrc);
        } else {
            this.adapter.shareHelper.setShareId(caches);
        }
        this.adapter.shareHelper.setShareText(keyImage);
        this.adapter.shareHelper.setShareTitle(aniName);
        this.adapter.shareHelper.showAsDropDown(this.itemView, -80, 0);
    }
}
