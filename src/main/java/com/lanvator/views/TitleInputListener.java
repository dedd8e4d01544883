/*
 * Confirm handler for the title prompt: an empty or all-whitespace title shows a message and
 * leaves the prompt open. Any other title hides the keyboard, closes the prompt, shows the saving
 * dialog and starts the shot save with the trimmed title.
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

/**
 * Confirm button of the title prompt. animationSrc is passed through to save unchanged.
 */
class TitleInputListener implements PromptDialog.OnPromptClickListener {
    final NewPlayFragmentActivity activity;
    final String animationSrc;

    TitleInputListener(NewPlayFragmentActivity activity, String animationSrc) {
        this.activity = activity;
        this.animationSrc = animationSrc;
    }

    @Override
    public void onPromptClick(Dialog dialog, View view,
            EditText et) {
        // Trimming first means a title made only of spaces counts as empty.
        if ("".equals(et.getText().toString().trim())) {
            // 标题不能为空
            StaticMessageDialog.show(activity,
                    activity.getString(R.string.play_dialog_msg_title_empty));
        } else {// 保存
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding uses the EditText's window token, so it runs before the dialog that holds the
            // EditText is dismissed.
            imm.hideSoftInputFromWindow(et.getWindowToken(),
                    0);
            dialog.dismiss();

            // 保存
            LoadingDialog.show(activity,
                    activity.getString(R.string.play_shot_saving));
            // The loading dialog is shown before startSave, so the handler's later setMessage and
            // dismiss calls act on this dialog.
            activity.shotManager.startSave(
                    et.getText().toString().trim(), animationSrc);
        }
    }
}
