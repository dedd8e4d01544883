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
 * Upload callbacks for DownloadTask: on success the returned id goes into customParams and
 * preferences, then customParams are applied to the model for the current tab.
 */
class SceneUploadListener implements StatusCallback {
    final EditFragment.DownloadTask holder;

    SceneUploadListener(final EditFragment.DownloadTask buildTask) {
        this.holder = buildTask;
    }

    @Override
    public void onProgress(final long uploaded) {
        // Multiplying before dividing keeps integer precision, e.g. 300 of 1200 gives "25%".
        final String progress = uploaded * 100 / holder.total + "%";
        holder.fragment.getHostActivity().runOnUiThread(new SceneProgressUpdater(this, progress));
    }

    @Override
    public void onStatus(final boolean success, final String message) {
        if (success) {
            // The composing message is posted before the response is parsed, so it shows even when
            // parsing fails.
            holder.fragment.getHostActivity().runOnUiThread(new SceneStartedNotifier(this));
            try {
                final ApiResponse result = ApiResponse.fromJson(message);
                if (result.getCode() == 200) {
                    // The tab is read when the response arrives, not when the upload began.
                    if (holder.fragment.tabBar.getCurrentTab() == 3) {
                        final int id = Integer.valueOf(result.getEntities());
                        // The id is stored in customParams and preferences before the model call,
                        // so both keep it even if that call throws.
                        holder.fragment.customParams.setActionId(id);
                        AppPreferences.open(holder.fragment.getHostActivity()).edit().setActionBgId(id).save();

                        // There is no inner catch here: if this call throws, the outer catch skips
                        // the file copy below.
                        holder.fragment.model.applySingleFrame(holder.fragment.customParams.getRx(), holder.fragment.customParams.getRy(),
                                holder.fragment.customParams.getRz(), holder.fragment.customParams.getJx(), holder.fragment.customParams.getJy(),
                                holder.fragment.customParams.getJz(), holder.fragment.customParams.getSpeed(), holder.fragment.customParams.getFrame(),
                                holder.fragment.customParams.getKeyType(), holder.fragment.customParams.getX(), holder.fragment.customParams.getY());

                        // The frame image is copied to a file named by the id, e.g. id 57 gives
                        // tempDir + "57.png".
                        final String key = Config.tempDir + id + ".png";
                        FileUtil.copyFile(holder.fragment.singleFrameDir, key);
                    } else if (holder.fragment.tabBar.getCurrentTab() == 5) {
                        final int id = Integer.valueOf(result.getEntities());
                        holder.fragment.customParams.setActionId(id);
                        AppPreferences.open(holder.fragment.getHostActivity()).edit().setDoubleBgId(id).save();

                        // Arguments are positional; reorder them only together with
                        // applyDoubleFrame's parameter list.
                        holder.fragment.model.applyDoubleFrame(holder.fragment.customParams.getRx(), holder.fragment.customParams.getDoubleRy(),
                                holder.fragment.customParams.getRy(), holder.fragment.customParams.getRz(), holder.fragment.customParams.getJx(),
                                holder.fragment.customParams.getJz(), holder.fragment.customParams.getSpeed(), holder.fragment.customParams.getFrame(),
                                holder.fragment.customParams.getJy(), holder.fragment.customParams.getJxExtra(), holder.fragment.customParams.getJyExtra(),
                                holder.fragment.customParams.getKeyType(), holder.fragment.customParams.getX(), holder.fragment.customParams.getY());

                        final String key = Config.tempDir + id + ".png";
                        FileUtil.copyFile(holder.fragment.doubleFrameDir, key);
                    } else if (holder.fragment.tabBar.getCurrentTab() == 6) {
                        final int id = Integer.valueOf(result.getEntities());
                        holder.fragment.customParams.setActionId(id);
                        AppPreferences.open(holder.fragment.getHostActivity()).edit().setManyBgId(id).save();

                        // Tab 6 copies no image file, unlike the other tabs.
                        holder.fragment.model.applyManyFrame(holder.fragment.customParams.getRy(), holder.fragment.customParams.getRz(),
                                holder.fragment.customParams.getJz(), holder.fragment.customParams.getSpeed(), holder.fragment.customParams.getCount(),
                                holder.fragment.customParams.getFrame(), holder.fragment.customParams.getX(), holder.fragment.customParams.getY());
                    } else if (holder.fragment.tabBar.getCurrentTab() != 4) {
                        // Reached for any tab except 3 to 6; tab 2 stores a title id, every other
                        // tab a feature id.
                        final int id = Integer.parseInt(result.getEntities());
                        if (holder.fragment.tabBar.getCurrentTab() == 2) {
                            // Stored first so getTitleId below returns the new id.
                            holder.fragment.customParams.setTitleId(id);
                            AppPreferences.open(holder.fragment.getHostActivity()).edit().setSingleFrameId(id).save();

                            holder.fragment.model.applyOverlay(holder.fragment.customParams.getTitleId(), holder.fragment.customParams.getRz(),
                                    holder.fragment.customParams.getJz(), holder.fragment.customParams.getSpeed(), holder.fragment.customParams.getFrame(),
                                    holder.fragment.customParams.getX());

                            final String key = Config.tempDir + id + ".png";
                            FileUtil.copyFile(holder.fragment.titleDir, key);
                        } else {
                            // Stored first so getFeatureId below returns the new id.
                            holder.fragment.customParams.setFeatureId(id);
                            AppPreferences.open(holder.fragment.getHostActivity()).edit().setSceneId(id).save();

                            holder.fragment.model.applyOverlay(holder.fragment.customParams.getFeatureId(), holder.fragment.customParams.getRz(),
                                    holder.fragment.customParams.getJz(), holder.fragment.customParams.getSpeed(), holder.fragment.customParams.getFrame(),
                                    holder.fragment.customParams.getX());
                            final String key = Config.tempDir + id + ".png";
                            FileUtil.copyFile(holder.fragment.featureDir, key);
                        }
                    }
                } else if (result.getCode() == 202) {
                    // On code 202 the session is renewed and holder runs again on a new thread; if
                    // login does not return 200 nothing reruns.
                    if (UserSession.userType == -1) {
                        // The login requests run synchronously on the thread that delivered
                        // onStatus.
                        final ApiResponse response = CartoonApi.touristLogin(Crypto.encrypt(UserSession.deviceId));
                        if (response.getCode() == 200) {
                            UserSession.userSecret = response.getEntities();
                            new Thread(holder).start();
                        }
                    } else if (UserSession.email != null && UserSession.password != null) {
                        final ApiResponse response = CartoonApi.login(Crypto.encrypt(UserSession.email), Crypto.encrypt(UserSession.password));
                        if (response.getCode() == 200) {
                            final UserInfo2 info = UserInfo2.fromJson(response.getEntities());
                            UserSession.userSecret = info.getUserSecret();
                            new Thread(holder).start();
                        }
                    }
                }
            } catch (final Exception ignored) {
            }
        }
    }
}
