/*
 * Handler for NewPlayFragmentActivity that turns the numeric message codes it receives into UI: it
 * opens MultiMediaActivity with the composed result, clears frames and temp files, shows success
 * or failure dialogs, shows progress in the loading dialog, or opens the login screen. Most
 * branches first dismiss the shared LoadingDialog, while codes 216, 217 and 218 only change its
 * text. The retry buttons on the failure dialogs call the activity's confirmSaveShot again.
 */
package com.lanvator.views;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanvator.imaging.Config;
import com.lanvator.imaging.FileUtil;
import com.lanvator.task.TaskRunner;
import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.StaticMessageDialog;
import com.lanvator.widgets.ToastHelper;

import java.io.File;

class PlayActivityHandler extends Handler {
    final NewPlayFragmentActivity activity;

    PlayActivityHandler(NewPlayFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 205:
            LoadingDialog.dismiss();
            String pathVideo = activity.shotManager.getAnimationPath();
            // 放大图片路径特殊处理
            String animSrc = activity.shotManager.getCameraSrcs();
            // A comma-separated source keeps only its first entry, e.g. "a,b" becomes "a".
            if (animSrc.contains(",")) {
                animSrc = animSrc.split(",")[0];
            }
            int duration = activity.shotManager.getDuration();
            Intent intentMultimedia = new Intent(activity, MultiMediaActivity.class);

            intentMultimedia.putExtra("uri", pathVideo.trim());// 视频路径
            intentMultimedia.putExtra("sender", NewPlayFragmentActivity.class.getName());
            intentMultimedia.putExtra("animSrc", animSrc);// 图片路径
            intentMultimedia.putExtra("duration", duration);
            // msg.obj must not be null here, since its toString() becomes the jsonString extra.
            intentMultimedia.putExtra("jsonString", msg.obj.toString());

            activity.startActivityForResult(intentMultimedia, 102);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
        case 206:
            LoadingDialog.dismiss();
            if (activity.shotManager != null) {
                // Frames are cleared and the shot list refreshed only when a shot manager exists,
                // but the path at Config.tempPath is deleted and the left-button action run in
                // every case.
                activity.shotManager.clearFrames();
                if (activity.shotListFragment != null && activity.shotListFragment.isAdded()) {
                    activity.shotListFragment.refresh();
                }
            }
            FileUtil.deleteFile(new File(Config.tempPath));
            activity.onLeftButtonClick((View) null);
            break;
        case 207:
            LoadingDialog.dismiss();
            StaticMessageDialog.show(activity, null,
                    activity.getString(R.string.play_compose_failed),
                    activity.getString(R.string.play_save_on_local),
                    activity.getString(R.string.play_retry_later), new ComposeFailedRetryListener(
                            this), new ComposeFailedDismissListener(this));
            break;
        case 214:
            LoadingDialog.dismiss();
            try {
                // Expects a PlayFragment at index 3. If it is missing or of another type, the
                // reload is skipped, but the success dialog still shows.
                PlayFragment myPlays = (PlayFragment) LanvatorFragmentActivity.fragments.get(3);
                // Requests that fragment's first page (id 0, 10 items, mode 0) through its own
                // handler.
                new TaskRunner(myPlays.handler).fetchList(0, 10, 0);
            } catch (Exception ex) {
            }
            StaticMessageDialog.show(activity,
                    activity.getString(R.string.play_save_on_local_successfully));
            break;
        case 215:
            LoadingDialog.dismiss();
            StaticMessageDialog.show(activity,
                    activity.getString(R.string.play_save_on_local_failed));
            break;
        case 204:
            LoadingDialog.dismiss();
            Intent intentLog = new Intent(activity, LoginActivity.class);
            activity.startActivity(intentLog);
            break;
        case 208:
            LoadingDialog.dismiss();
            StaticMessageDialog.show(activity, null,
                    activity.getString(R.string.play_save_failed),
                    activity.getString(R.string.play_save_on_local),
                    activity.getString(R.string.play_retry_later), new SaveFailedRetryListener(
                            this), new SaveFailedDismissListener(this));
            break;
        case 216:// 显示百分比
            try {
                long[] percentages = (long[]) msg.obj;
                long a = percentages[0];
                long b = percentages[1];
                // Integer math, e.g. {512, 2048} gives 512*100/2048 = 25 and shows "25%"; a zero
                // second value throws, and the catch leaves the previous text.
                long p = (a * 100) / b;
                String s = p + "%";
                LoadingDialog.setMessage(activity.getString(R.string.play_uploading) + s);
            } catch (Exception ex) {
            }
            break;
        case 217:// 镜头保存中
            LoadingDialog.setMessage(activity.getString(R.string.play_shot_saving));
            break;
        case 218:// 上传失败
            LoadingDialog.setMessage(activity.getString(R.string.play_upload_failed));
            // The dialog keeps showing the failure text for 2.5 s before DelayedSaveFailRunnable
            // closes it and sends code 208.
            this.postDelayed(new DelayedSaveFailRunnable(this), 2500);
            break;
        case 308:// 登录超时，请重新登录
            LoadingDialog.dismiss();
            ToastHelper.showToast(activity, R.string.play_login_timeout);
            break;
        }
    }
}
