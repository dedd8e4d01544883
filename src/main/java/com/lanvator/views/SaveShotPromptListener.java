/*
 * Confirm handler for the shot-title prompt. A blank or whitespace-only title shows an error and
 * leaves the prompt open. Otherwise it hides the keyboard, dismisses the prompt, shows a
 * cancellable saving dialog and starts the download. The download gets the trimmed title plus the
 * id, animation source and sound path fixed at construction.
 */
package com.lanvator.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.PromptDialog;
import com.lanvator.widgets.StaticMessageDialog;

class SaveShotPromptListener implements PromptDialog.OnPromptClickListener {

    final NewPlayFragmentActivity activity;

    final int id;

    final String animationSrc;

    final String soundPath;

    SaveShotPromptListener(NewPlayFragmentActivity activity, int id, String animationSrc, String soundPath) {
        this.activity = activity;
        this.id = id;
        this.animationSrc = animationSrc;
        this.soundPath = soundPath;
    }

    @Override
    public void onPromptClick(Dialog dialog, View view, EditText editText) {
        if ("".equals(editText.getText().toString().trim())) {
            StaticMessageDialog.show(activity, activity.getString(R.string.play_dialog_msg_title_empty));
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before dismiss, while the edit text's window token is still
            // attached.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            dialog.dismiss();
            // Pressing back on this dialog runs SaveCancelCallback, which cancels every
            // shotManager task.
            LoadingDialog.show(activity, activity.getString(R.string.play_shot_saving), new SaveCancelCallback(this));
            activity.shotManager.startDownload(id, editText.getText().toString().trim(), animationSrc, soundPath);
        }
    }
}
