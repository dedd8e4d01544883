/*
 * Runnable that builds the play activity's editor and shot list fragments, wires them to the
 * activity's callbacks and views, then restores state. With an animation model, it parses the
 * model, loads the project into shotManager and switches to page 1. It then schedules the floating
 * view and, for a speech sender, speech input. Without a model, it applies any saved current shot
 * model once and clears it. The delayed tasks and callbacks it posts read the activity fields it
 * writes.
 */
package com.lanvator.views;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import com.lanvator.listener.ItemClickListener;
import com.lanvator.listener.StringCallback;
import com.lanvator.listener.ValueCallback;
import com.lanvator.model.AnimationInfo;
import com.lanvator.model.ShotData;
import com.lanvator.imaging.AppPreferences;

class InitEditorTask implements Runnable {

    final NewPlayFragmentActivity activity;

    InitEditorTask(NewPlayFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.editFragment = new EditFragment();
        activity.editFragment.setValueCallback((ValueCallback) activity);
        activity.editFragment.setStringCallback((StringCallback) activity);
        activity.editFragment.setTitleView(activity.titleView);
        activity.editFragment.setShotTypeSwitch(activity.shotTypeSwitch);

        activity.shotListFragment = new ShotListFragment();
        activity.shotListFragment.setShotData(activity.shotManager);
        activity.shotListFragment.setItemClickListener((ItemClickListener) activity);
        activity.shotListFragment.setSaveListener(new ResetShotCallback(this));
        activity.shotListFragment.setCloseButton(activity.shotListButton);

        if (activity.animationModel != null) {
            try {
                activity.shotData = AnimationInfo.fromJson(activity.animationModel);
                // ShotLoadedCallback posts a shot-list refresh to the handler when loading
                // completes.
                activity.shotManager.loadProject(activity.shotData, new ShotLoadedCallback(this));
                activity.switchPage(1);

                activity.handler.postDelayed(new DelayedFloatViewTask(this), 100);

                String senderValue = activity.getIntent().getStringExtra("sender");
                // The match is case-insensitive, so SPEECH or Speech also schedule speech input
                // 1000 ms later.
                if ("speech".equalsIgnoreCase(senderValue)) {
                    activity.handler.postDelayed(new DelayedSpeechTask(this), 1000);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                activity.bindEditorCallback();
            } catch (JSONException e) {
                e.printStackTrace();
                // Only the JSON failure nulls the model; the encoding failure leaves it set.
                activity.animationModel = null;
                activity.bindEditorCallback();
            }
        } else {
            String shotModel = AppPreferences.open(activity).getCurrentShotModel();
            if (shotModel != null) {
                try {
                    activity.editFragment.setShotData(ShotData.fromJson(shotModel));
                } catch (JSONException e) {
                    // do nothing
                }
                // The stored model is cleared even when parsing failed, so a bad stored model is
                // not retried.
                AppPreferences.open(activity).edit().setCurrentShotModel(null).save();
            }
            // This path, and a failed model load, bind the editor callback.
            activity.bindEditorCallback();
        }
    }
}
