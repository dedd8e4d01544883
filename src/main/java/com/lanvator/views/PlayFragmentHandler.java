/*
 * Handler that feeds fetched pages into PlayFragment: code 200 adds the list to the current rows,
 * and code 400 first clears both lists so that only the new page shows. Where the new rows go
 * depends on the fragment's loadMode.
 */
package com.lanvator.views;

import android.os.Handler;
import android.os.Message;

import com.lanvator.cartoon.model.Animation2;

import java.util.List;

class PlayFragmentHandler extends Handler {
    final PlayFragment fragment;

    PlayFragmentHandler(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                try {
                    // A wrongly typed or null obj throws inside the try and is dropped, leaving
                    // the lists unchanged.
                    List<Animation2> aniList = (List<Animation2>) msg.obj;
                    fragment.addItems(aniList);
                } catch (Exception ex) {
                }
                break;
            case 400:
                try {
                    // 清空原始列表和数据列表
                    if(fragment.items != null)
                        fragment.items.clear();
                    if(fragment.itemMaps != null)
                        fragment.itemMaps.clear();
                    
                    // 加入新的数据列表
                    List<Animation2> aniList = (List<Animation2>) msg.obj;
                    fragment.addItems(aniList);
                } catch (Exception ex) {
                }
                break;
        }
    }
}
