/*
 * Progress and the composing notice reach the loading dialog through runOnUiThread, while the
 * reply is parsed on the calling thread. On code 200 the tab picks the preference that stores the
 * id; requestClip follows, and tabs other than 6 copy holder.path under the id. On code 202 the
 * session is renewed and the task run again; failed uploads and exceptions post
 * SceneFailedNotifier, which leads to the retry dialog.
 */
package com.lanvator.views;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.listener.StatusCallback;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.Config;
import com.lanvator.imaging.FileUtil;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.UserInfo2;

/**
 * Upload callbacks for DownloadTask: on success the returned id becomes the editor's background
 * and goes into preferences, then the shot of the current tab is requested again.
 */
class SceneUploadListener implements StatusCallback {
    /**
     * Supplies total, path, fragment, currentTab and requestClip, and is itself the Runnable run
     * again after a new login.
     */
    final DownloadTask holder;

    SceneUploadListener(final DownloadTask buildTask) {
        this.holder = buildTask;
    }

    @Override
    public void onProgress(final long uploaded) {
        // Whole percent, multiplied first: 300 of 1200 gives 300 * 100 / 1200 = 25, shown as
        // "25%".
        final String progress = uploaded * 100 / holder.total + "%";
        holder.fragment.getHostActivity().runOnUiThread(new SceneProgressUpdater(this, progress));
    }

    @Override
    public void onStatus(final boolean success, final String message) {
        if (success) {
            holder.fragment.getHostActivity().runOnUiThread(new SceneStartedNotifier(this));
            try {
                final ApiResponse result = ApiResponse.fromJson(message);
                // Codes other than 200 and 202 end with no notice and the composing text still
                // shown.
                if (result.getCode() == 200) {
                    // The tab is asked at reply time, so it may differ from the tab when the
                    // upload started.
                    if (holder.currentTab() == 3) {
                        final int id = Integer.valueOf(result.getEntities());
                        // The id is stored in the editor and preferences before the request, so both
                        // keep it even if that call throws.
                        holder.fragment.customSceneId = id;
                        AppPreferences.open(holder.fragment.getHostActivity()).edit().setActionBgId(id).save();

                        // A throw here also skips the image copy below.
                        holder.requestClip();

                        final String copyPath = Config.tempDir + id + ".png";
                        FileUtil.copyFile(holder.path, copyPath);
                    } else if (holder.currentTab() == 5) {
                        final int id = Integer.valueOf(result.getEntities());
                        holder.fragment.customSceneId = id;
                        AppPreferences.open(holder.fragment.getHostActivity()).edit().setDoubleBgId(id).save();

                        holder.requestClip();

                        final String copyPath = Config.tempDir + id + ".png";
                        FileUtil.copyFile(holder.path, copyPath);
                    } else if (holder.currentTab() == 6) {
                        // Tab 6 saves the many-background id and requests the clip, but copies no
                        // image.
                        final int id = Integer.valueOf(result.getEntities());
                        holder.fragment.customSceneId = id;
                        AppPreferences.open(holder.fragment.getHostActivity()).edit().setManyBgId(id).save();

                        holder.requestClip();
                    } else if (holder.currentTab() != 4) {
                        final int id = Integer.parseInt(result.getEntities());
                        if (holder.currentTab() == 2) {
                            // Stored first so the request below uses the new id.
                            holder.fragment.customSceneId = id;
                            // Tab 2's id is the single-frame id.
                            AppPreferences.open(holder.fragment.getHostActivity()).edit().setSingleFrameId(id).save();

                            holder.requestClip();

                            final String copyPath = Config.tempDir + id + ".png";
                            FileUtil.copyFile(holder.path, copyPath);
                        } else {
                            // Stored first so the request below uses the new id.
                            holder.fragment.customSceneId = id;
                            // Other tabs store it as the scene id.
                            AppPreferences.open(holder.fragment.getHostActivity()).edit().setSceneId(id).save();

                            holder.requestClip();
                            final String copyPath = Config.tempDir + id + ".png";
                            FileUtil.copyFile(holder.path, copyPath);
                        }
                    }
                } else if (result.getCode() == 202) {
                    // userType -1 renews with a tourist login on the encrypted device id; other
                    // users need both a stored email and password, or nothing happens.
                    if (UserSession.userType == -1) {
                        final ApiResponse response = CartoonApi.touristLogin(Crypto.encrypt(UserSession.deviceId));
                        // A login code other than 200 ends here, with no rerun and no failure
                        // notice.
                        if (response.getCode() == 200) {
                            UserSession.userSecret = response.getEntities();
                            // The task reruns on a new thread with the new secret in UserSession.
                            new Thread(holder).start();
                        }
                    } else if (UserSession.email != null && UserSession.password != null) {
                        final ApiResponse response = CartoonApi.login(Crypto.encrypt(UserSession.email), Crypto.encrypt(UserSession.password));
                        if (response.getCode() == 200) {
                            // The account login's entities are a user JSON from which the secret
                            // is taken.
                            final UserInfo2 info = UserInfo2.fromJson(response.getEntities());
                            UserSession.userSecret = info.getUserSecret();
                            new Thread(holder).start();
                        }
                    }
                }
            } catch (final Exception e) {
                // A reply that cannot be read, or an id that is no number, fails as the upload does.
                holder.fragment.uiHandler.post(new SceneFailedNotifier(holder));
            }
        } else {
            // A failed upload shows the notice without reading message.
            holder.fragment.uiHandler.post(new SceneFailedNotifier(holder));
        }
    }
}
