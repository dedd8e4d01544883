/*
 * Handles the editor's UI messages: every message first closes the loading dialog, then msg.what
 * selects the step. Codes switch tabs (200, 201), open LoginActivity (204), apply the role state
 * and a params JSON before finishing or previewing (205), show toasts (308, 211, 212, 213), offer
 * retry after a failed upload (207, as sent by ComposeFailedRetry and SceneFailedRetry), restack
 * the preview bitmap (209) and reload content (210); other codes only close the dialog.
 */
package com.lanvator.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lanvator.cartoon.model.CartoonParams;
import com.lanvator.imaging.BitmapUtil;
import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.view.R;
import com.lanvator.widgets.LoadingDialog;
import com.lanvator.widgets.StaticMessageDialog;
import com.lanvator.widgets.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PlayHandler extends Handler {
    final EditFragment controller;

    PlayHandler(final EditFragment controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, even codes with no case below, so each message ends the loading
        // state.
        LoadingDialog.dismiss();
        switch (msg.what) {
            case 200: {
                // Codes 200 and 201 click tab 0 and tab 1 through tabListener when one is set.
                if (controller.tabListener != null) {
                    controller.tabListener.onTabClicked(0);
                }
                break;
            }
            case 201: {
                if (controller.tabListener != null) {
                    controller.tabListener.onTabClicked(1);
                }
                break;
            }
            case 204: {
                // Steps that need the host activity check isAttached first and are skipped when
                // the fragment is detached.
                if (controller.isAttached()) {
                    final Intent intent = new Intent(controller.getHostActivity(), LoginActivity.class);
                    controller.launch(intent);
                }
                break;
            }
            case 205: {
                final int roleId = controller.currentRoleId;
                // Reapplies the current role pair and shot type before the result is read.
                controller.applyRoleState(roleId, controller.secondRoleId, controller.shotType);

                // msg.obj carries a params JSON; null, the text "null" and an empty string all
                // leave customParams unchanged.
                final String result = msg.obj == null ? null : msg.obj.toString();
                if (result != null && !result.equals("null") && !result.equals("")) {

                    CartoonParams params = null;
                    try {
                        final JSONObject json = new JSONObject(result);
                        final String jz = json.getString("Jz");
                        // Reads Rx, Ry, Rz, Jx and JY as ints and Jz as a string parsed to float
                        // ("1.5" gives 1.5f); the first and last arguments are always 1.
                        params = new CartoonParams(1, json.getInt("Rx"), json.getInt("Ry"), json.getInt("Rz"), json.getInt("Jx"), json.getInt("JY"),
                                Float.parseFloat(jz), 1);
                    } catch (final JSONException e) {
                    }
                    // Runs after a JSONException too, such as a missing key, so bad JSON sets the
                    // params to null.
                    controller.customParams.setParams(params);
                }

                // With playback already completed it finishes at once; otherwise PreviewLauncher
                // opens the preview 50 ms later with this message.
                if (controller.playCompleted) {
                    controller.finishPlayback();
                } else {
                    postDelayed(new PreviewLauncher(this, msg), 50);
                }
                break;
            }
            case 308: {
                if (controller.isAttached()) {
                    ToastHelper.showToast(controller.getHostActivity(), R.string.play_login_timeout);
                }
                break;
            }
            case 207: {
                // retry or cancel
                if (controller.isAttached()) {
                    // The retry button gets DismissThenRetryListener and cancel gets
                    // DismissOnlyListener; no title is passed.
                    StaticMessageDialog.show(controller.getHostActivity(), null,
                            controller.getString(R.string.play_compose_failed), controller.getString(R.string.retry_now),
                            controller.getString(R.string.common_cancel), new DismissThenRetryListener(controller),
                            new DismissOnlyListener(controller));
                }
                break;
            }
            case 209: {
                // 搅拌出一张新的图片
                BitmapUtil2.recycle(controller.composedBitmap);
                System.gc();

                // The hand layer is taken fresh from the model each time; base and overlay are
                // reused as they are.
                controller.handBitmap = controller.model.getBitmap();
                try {
                    // Layers stack as base, hand, then overlay; on OutOfMemoryError previewView is
                    // cleared.
                    controller.composedBitmap = BitmapUtil.stackScaled(new Bitmap[]{controller.baseBitmap, controller.handBitmap, controller.overlayBitmap}, 320, 240);
                    // Only a non-null, unrecycled result is set on previewView.
                    if (controller.composedBitmap != null && !controller.composedBitmap.isRecycled()) {
                        controller.previewView.setImageBitmap(controller.composedBitmap);
                    }
                } catch (final OutOfMemoryError Memory) {
                    controller.composedBitmap = null;
                    controller.previewView.setImageBitmap(null);
                }

                break;
            }
            case 210: {
                controller.reloadContent();
                break;
            }
            case 211: {
                if (controller.isAttached()) {
                    ToastHelper.showToast(controller.getHostActivity(), R.string.role_load_finished);
                }
                break;
            }
            case 213: {
                if (controller.isAttached()) {
                    ToastHelper.showToast(controller.getHostActivity(), R.string.role_no_more);
                }
                break;
            }
            case 212: {
                if (controller.isAttached()) {
                    ToastHelper.showToast(controller.getHostActivity(), R.string.role_get_failed);
                }
                break;
            }
        }
    }
}
