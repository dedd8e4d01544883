/*
 * Upload callbacks for EditFragment.ArgsDownloadTask: progress and the composing notice go to the
 * loading dialog on the UI thread, while the reply is handled on the calling thread. On code 200
 * the returned id is saved per tab in AppPreferences, and for tabs 3, 5 and 6 it also becomes
 * customSceneId and starts the tab's bitmap fetch from the task's args; every tab that saves an id
 * copies customScenePath under it. On code 202 the session is renewed and the task run again;
 * failed uploads and exceptions post ComposeFailedNotifier.
 */
package com.lanvator.views;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.listener.StatusCallback;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.cartoon.model.CartoonParams;
import com.lanvator.imaging.AppPreferences;
import com.lanvator.imaging.Config;
import com.lanvator.imaging.FileUtil;
import com.lanvator.imaging.UserSession;
import com.lanvator.model.UserInfo2;

class ComposeUploadListener implements StatusCallback {
    /**
     * Supplies total, args and fragment, and is itself the Runnable started again after a new
     * login.
     */
    final EditFragment.ArgsDownloadTask holder;

    ComposeUploadListener(final EditFragment.ArgsDownloadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(final long uploaded) {
        // Whole percent, multiplied before dividing: 512 uploaded of a 2048 total gives 512 * 100
        // / 2048 = 25, shown as "25%".
        final String progress = uploaded * 100 / holder.total + "%";
        // The dialog change goes through runOnUiThread whatever thread reports progress.
        holder.fragment.getHostActivity().runOnUiThread(new ComposeProgressUpdater(this, progress));
    }

    @Override
    public void onStatus(final boolean success, final String message) {
        // A failed upload, a reply that cannot be read, or an id that is no number shows the upload
        // failure.
        if (success) {
            // The composing text appears before the reply is parsed; a failure below replaces it
            // with the failure text.
            holder.fragment.getHostActivity().runOnUiThread(new ComposeStartedNotifier(this));
            try {
                final ApiResponse result = ApiResponse.fromJson(message);
                // Replies with codes other than 200 and 202 end with no notice, leaving the
                // composing text shown.
                if (result.getCode() == 200) {
                    // The tab is read when the reply arrives, not when the upload began, so
                    // switching tabs meanwhile changes which branch runs.
                    if (holder.fragment.mainTabs.getCurrentTab() == 3) {
                        // A non-numeric entity throws here, before any preference, field or file
                        // is touched.
                        final int id = Integer.valueOf(result.getEntities());
                        // Tab 3 keeps the id as its action background.
                        AppPreferences.open(holder.fragment.getHostActivity()).edit().setActionBgId(id).save();
                        // the shot made next is made on it
                        holder.fragment.customSceneId = id;

                        try {
                            // Tab 3 args are role id, expression id, prop id, spot id, then
                            // CartoonParams at index 4; any bad entry skips only applyKeyFrame.
                            final int roleId = Integer.parseInt(holder.args[0].toString());
                            final int expressionId = Integer.parseInt(holder.args[1].toString());
                            final int propId = Integer.parseInt(holder.args[2].toString());
                            final int spotId = Integer.parseInt(holder.args[3].toString());
                            final CartoonParams cartoon = (CartoonParams) holder.args[4];
                            // the role's action goes where the key frame takes the action
                            holder.fragment.model.startOverlayBitmapFetch(roleId, expressionId, holder.fragment.firstActionId(), id,
                                    propId, spotId, cartoon);
                        } catch (final Exception ignored) {
                        }

                        // Copies customScenePath to tempDir plus the id and ".png" (id 57 gives
                        // tempDir + "57.png"), even when the fetch above was skipped.
                        final String copyPath = Config.tempDir + id + ".png";
                        FileUtil.copyFile(holder.fragment.customScenePath, copyPath);
                    } else if (holder.fragment.mainTabs.getCurrentTab() == 5) {
                        final int id = Integer.valueOf(result.getEntities());
                        // Tab 5 keeps the id as its double background.
                        AppPreferences.open(holder.fragment.getHostActivity()).edit().setDoubleBgId(id).save();
                        holder.fragment.customSceneId = id;

                        try {
                            // Tab 5 args are role, second role, prop, first expression, second
                            // expression and spot ids, with CartoonParams at index 6.
                            final int roleId = Integer.parseInt(holder.args[0].toString());
                            final int role2Id = Integer.parseInt(holder.args[1].toString());
                            final int propId = Integer.parseInt(holder.args[2].toString());
                            final int expressionId = Integer.parseInt(holder.args[3].toString());
                            final int expression2Id = Integer.parseInt(holder.args[4].toString());
                            final int spotId = Integer.parseInt(holder.args[5].toString());
                            final CartoonParams cartoon = (CartoonParams) holder.args[6];
                            // Both action ids come from the fragment; a short or malformed args
                            // array skips only this fetch, not the copy below.
                            holder.fragment.model.startEffectBitmapFetch(roleId, role2Id, id, propId,
                                    holder.fragment.firstActionId(), expressionId, holder.fragment.secondActionId(), expression2Id, spotId,
                                    cartoon);
                        } catch (final Exception ignored) {
                        }

                        final String copyPath = Config.tempDir + id + ".png";
                        FileUtil.copyFile(holder.fragment.customScenePath, copyPath);
                    } else if (holder.fragment.mainTabs.getCurrentTab() == 6) {
                        final int id = Integer.valueOf(result.getEntities());
                        // Tab 6 keeps the id as its many background.
                        AppPreferences.open(holder.fragment.getHostActivity()).edit().setManyBgId(id).save();
                        holder.fragment.customSceneId = id;

                        try {
                            // Tab 6 args are the prop id, the role JSON, then the spot id.
                            final int propId = Integer.parseInt(holder.args[0].toString());
                            final String roleJson = holder.args[1].toString();
                            final int spotId = Integer.parseInt(holder.args[2].toString());
                            // Unlike tabs 3 and 5, this fetch takes no action id and no
                            // CartoonParams.
                            holder.fragment.model.startBitmapFetch(id, propId, roleJson, spotId);
                        } catch (final Exception ignored) {
                        }

                        final String copyPath = Config.tempDir + id + ".png";
                        FileUtil.copyFile(holder.fragment.customScenePath, copyPath);
                    } else if (holder.fragment.mainTabs.getCurrentTab() != 4) {
                        // This path saves the preference and copies the image but leaves
                        // customSceneId and the model untouched.
                        final int id = Integer.parseInt(result.getEntities());
                        if (holder.fragment.mainTabs.getCurrentTab() == 2) {
                            // Tab 2 keeps the id as the single-frame id.
                            AppPreferences.open(holder.fragment.getHostActivity()).edit().setSingleFrameId(id).save();
                            final String copyPath = Config.tempDir + id + ".png";
                            FileUtil.copyFile(holder.fragment.customScenePath, copyPath);
                        } else {
                            // Any other tab keeps it as the scene id.
                            AppPreferences.open(holder.fragment.getHostActivity()).edit().setSceneId(id).save();
                            final String copyPath = Config.tempDir + id + ".png";
                            FileUtil.copyFile(holder.fragment.customScenePath, copyPath);
                        }
                    }
                } else if (result.getCode() == 202) {
                    // On code 202 the session is renewed and holder runs again on a new thread;
                    // userType -1 uses the device id, other types need both email and password.
                    if (UserSession.userType == -1) {
                        // The tourist login sends the encrypted device id; on code 200 its
                        // entities are the new secret itself.
                        final ApiResponse response = CartoonApi.touristLogin(Crypto.encrypt(UserSession.deviceId));
                        // A login code other than 200 ends the flow with no rerun and no failure
                        // notice.
                        if (response.getCode() == 200) {
                            UserSession.userSecret = response.getEntities();
                            new Thread(holder).start();
                        }
                    } else if (UserSession.email != null && UserSession.password != null) {
                        // The account login sends the encrypted email and password; its entities
                        // are a user JSON holding the secret.
                        final ApiResponse response = CartoonApi.login(Crypto.encrypt(UserSession.email), Crypto.encrypt(UserSession.password));
                        if (response.getCode() == 200) {
                            final UserInfo2 info = UserInfo2.fromJson(response.getEntities());
                            UserSession.userSecret = info.getUserSecret();
                            new Thread(holder).start();
                        }
                    }
                }
            } catch (final Exception e) {
                // Any exception in the try, from parsing, login or copying, lands here; the notice
                // is posted rather than run, so it executes on uiHandler's thread.
                holder.fragment.uiHandler.post(new ComposeFailedNotifier(holder));
            }
        } else {
            // A failed upload posts the same notice without reading message.
            holder.fragment.uiHandler.post(new ComposeFailedNotifier(holder));
        }
    }
}
