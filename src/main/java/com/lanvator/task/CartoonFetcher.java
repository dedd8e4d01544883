/*
 * Fetches one-key animation data from the server in two ways: FetchTask runs on its own thread and
 * dispatches an AnimationInfo, and fetchOneKeyList blocks the caller until it has list data. The
 * tasks list both allows only one FetchTask at a time and acts as its cancel signal, while the
 * cancelled flag stops fetchOneKeyList. Both paths answer a 202 by passing a callback to
 * callWithSession and retry after a one-second pause on failures.
 */
package com.lanvator.task;

import android.util.Log;

import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.imaging.UserSession;
import com.lanvator.listener.VarargsCallback;
import com.lanvator.model.AnimationInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CartoonFetcher extends SessionTask {

    /**
     * Holds at most one FetchTask; emptying it cancels that task at its next check.
     */
    private List<Runnable> tasks = new ArrayList<Runnable>();

    @Override
    public void callWithSession(VarargsCallback callback) throws IOException, JSONException {
        // Delegates to SessionTask without change.
        super.callWithSession(callback);
    }

    /**
     * Requests an animation for the given template, voice and roles, and dispatches the
     * AnimationInfo as the callback's only argument.
     */
    public class FetchTask implements Runnable {
        private String roleNames;
        private String voiceType;
        private int templateId;
        private int roleId;
        private int showRoleName;
        VarargsCallback callback;

        public FetchTask(String roleNames, String voiceType, int templateId,
                         int roleId, int showRoleName, VarargsCallback callback) {
            this.callback = callback;
            this.roleNames = roleNames;
            this.voiceType = voiceType;
            this.templateId = templateId;
            this.roleId = roleId;
            this.showRoleName = showRoleName;
        }

        @Override
        public void run() {
            try {
                ApiResponse response = CartoonApi.yjdhAction(UserSession.userSecret,
                        templateId, voiceType, roleNames, roleId, showRoleName);
                // Returns without a callback if cancel or an earlier finish emptied the list while
                // the request ran.
                if (tasks.size() == 0)
                    return;
                if (response.getCode() == 200) {

                    JSONObject jsonobj = new JSONObject(response.getEntities());

                    AnimationInfo animInfo = new AnimationInfo();
                    animInfo.setId(jsonobj.getInt("id"));
                    animInfo.setName(jsonobj.getString("name"));
                    animInfo.setEmail(jsonobj.getString("email"));
                    animInfo.setDescription(jsonobj.getString("animDescription"));
                    animInfo.setAnimationSrc(jsonobj.getString("animationSrc"));

                    animInfo.setActionSrcs(jsonobj.getString("actionSrcs"));
                    animInfo.setAudioLanUrl(jsonobj.getString("accPath"));
                    animInfo.setTime(jsonobj.getInt("time"));
                    animInfo.setKeyImage(jsonobj
                            .getString("animSimpleImage"));
                    animInfo.setThumbnails(jsonobj
                            .getString("actionSimpleImages"));

                    animInfo.setCreateTime(Calendar.getInstance().getTime()
                            .toLocaleString());
                    // As with server loads, the type is 0 and the email is replaced by the
                    // session's device id or email.
                    animInfo.setAnimationType(0);
                    animInfo.setEmail(UserSession.userType == -1
                            ? UserSession.deviceId
                            : UserSession.email);
                    animInfo.setLocalSrc("");
                    animInfo.setHdAnimSrc("");

                    if (callback != null)
                        callback.dispatch(animInfo);
                } else if (response.getCode() == 202) {
                    // A 202 hands ResultCallback to callWithSession; codes other than 200 and 202
                    // dispatch nothing.
                    callWithSession(new ResultCallback(this));
                }
            } catch (Exception e) {
                try {
                    // After an exception the task waits one second and then reruns on the same
                    // thread, unless it has been cancelled.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {

                }
                if (tasks.size() == 0)
                    return;

                run();
            } finally {
                // Emptying the list on every exit lets startFetch start a new task.
                tasks.clear();
            }
        }

    }

    /**
     * Volatile because cancel writes it from another thread while fetchOneKeyList reads it.
     */
    volatile boolean cancelled = false;

    /**
     * Set by FetchRetryCallback to what the fetch after a re-login returned.
     */
    String retryResult = "";

    public void startFetch(String roleNames, String voiceType, int templateId,
                           int roleId, int showRoleName, VarargsCallback callback) {
        // A call is ignored while a FetchTask is held in the list.
        if (tasks.size() == 0) {
            Runnable task = new FetchTask(roleNames, voiceType, templateId, roleId,
                    showRoleName, callback);
            tasks.add(task);
            new Thread(task).start();
        }
    }

    /**
     * Blocks the calling thread on the network. A 200 returns the entities, and cancel() seen at a
     * check returns "". Other codes and exceptions retry after one second; a retry's
     * result is returned.
     */
    public String fetchOneKeyList(int listType) {
        // Resetting the flag at the start means a cancel before this call does not stop it.
        cancelled = false;
        String data = "";
        try {
            ApiResponse response = CartoonApi.getYjdhList(UserSession.userSecret,
                    listType);
            if (cancelled)
                return "";

            if (response.getCode() == 200) {
                data = response.getEntities();
                Log.i("@dev", data);

            } else if (response.getCode() == 202) {
                if (cancelled)
                    return "";

                // Cleared first, so a callback that never runs leaves "" rather than an earlier
                // result.
                retryResult = "";
                callWithSession(new FetchRetryCallback(this, listType));
                data = retryResult;

            } else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {

                }
                if (cancelled)
                    return "";
                data = fetchOneKeyList(listType);
            }
        } catch (Exception e) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {

            }
            if (cancelled)
                return "";

            data = fetchOneKeyList(listType);
        }
        return data;
    }

    /**
     * Stops both FetchTask and fetchOneKeyList retries at their next check.
     */
    public void cancel() {
        tasks.clear();
        cancelled = true;
    }
}
