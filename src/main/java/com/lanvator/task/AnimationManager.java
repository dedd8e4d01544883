/*
 * Holds the frames of an animation being edited and runs its network and database jobs on
 * background threads, reporting each outcome to the static Handler as a message code. Each frame
 * is a one-entry map from a stable frame id to its ShotData, and the list order is the play order;
 * every task turns the list into an AnimationInfo with AnimationInfo.fromFrameMaps. RefreshTask
 * composes the frames into an animation on the server, SaveTask stores them locally through
 * AnimationDao, DownloadTask can upload an audio file before composing and uploading, and
 * ServerLoadTask appends the frames of a server animation. At most one task of each class runs at
 * a time; it is registered in tasks by class name and removed when it ends. RefreshTask and
 * DownloadTask share the cached response, lastPlayKey and the path, camera source and duration
 * fields.
 */
package com.lanvator.task;

import android.os.Handler;

import com.lanvator.cartoon.digest.Crypto;
import com.lanvator.cartoon.lib.CartoonApi;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.database.AnimationDao;
import com.lanvator.imaging.BitmapUtil2;
import com.lanvator.imaging.FileCache;
import com.lanvator.imaging.FileUtil;
import com.lanvator.imaging.UserSession;
import com.lanvator.listener.CancelableTask;
import com.lanvator.listener.VarargsCallback;
import com.lanvator.model.AnimationInfo;
import com.lanvator.model.CaptionSet;
import com.lanvator.model.ShotData;
import com.lanvator.model.UserInfo2;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 动画管理器
 *
 */
public class AnimationManager extends SessionTask implements Serializable {

    /**
     * URL built by CartoonApi.buildFileNameUrl from an animation source; set by a successful
     * compose and by loadProject or applyProject.
     */
    private String animationPath;
    /**
     * Camera sources from the last successful compose, or the action source list of a loaded
     * project.
     */
    private String cameraSrcs;
    /**
     * After RefreshTask this is the sum of the frame durations; after DownloadTask it is the
     * server's Time value.
     */
    private int duration;
    /**
     * Audio URL of the loaded project; RefreshTask sends "" in its place when it is null.
     */
    private String savePath;
    /**
     * Play key of the last successful refresh; a RefreshTask with an equal key skips the server
     * call.
     */
    private String lastPlayKey;

    /**
     * One single-entry map per frame, so a frame keeps its id when it is moved.
     */
    private List<HashMap<Integer, ShotData>> frames = new ArrayList<HashMap<Integer, ShotData>>();

    /**
     * Null until a project is loaded or a save succeeds; it supplies the id for SaveTask and the
     * animation type for DownloadTask.
     */
    private AnimationInfo project;
    // receives the result messages of the background tasks
    static Handler handler;

    /**
     * The handler is static, so every manager instance and DownloadCallback post to the handler
     * passed most recently.
     */
    public AnimationManager(Handler handler) {
        super();
        AnimationManager.handler = handler;
    }

    /**
     * Composes the current frames into an animation on the server and posts 205 with the
     * AnimationInfo text, 204 when a re-login fails, or 207 on any other failure.
     */
    private class RefreshTask implements CancelableTask {
        /**
         * Set by run and cleared by cancel; it only decides whether run starts again after a
         * re-login.
         */
        private boolean running = false;

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public void cancel() {
            running = false;
        }

        @Override
        public void run() {
            running = true;
            try {

                AnimationInfo animInfo = AnimationInfo.fromFrameMaps(frames);
                String action = animInfo.getActionSpec();
                String actionSrcs = animInfo.getActionSrcList();
                // The key joins "play:", the URL-decoded, trimmed action spec and the trimmed
                // source list, so frames with the same actions and sources give the same key.
                String saveAction = "play:"
                        + URLDecoder.decode(action.trim(), "utf-8")
                        + actionSrcs.trim();

                // An unchanged key re-posts 205 with no server call; the path, camera source and
                // duration fields keep the values of the last success.
                if (lastPlayKey != null && saveAction.equals(lastPlayKey)) {
                    handler.sendMessage(handler.obtainMessage(
                            205, animInfo.toString()));
                    return;
                }


                // Stored in the shared response field, which DownloadTask may reuse instead of
                // composing again.
                response = CartoonApi
                        .composeCameraToAnimation(UserSession.userSecret, action,
                                actionSrcs, savePath == null ? "" : savePath);

                // The map is empty only after every task has been stopped, for example by
                // cancelAll; the result is then dropped and no message is sent.
                if (tasks.size() <= 0)
                    return;
                if (response.getCode() == 200) {

                    JSONObject jsonobj = new JSONObject(response.getEntities());
                    animationSrcUrl = jsonobj.getString("AnimationSrc");
                    animationPath = CartoonApi
                            .buildFileNameUrl(animationSrcUrl);
                    cameraSrcs = jsonobj.getString("CameraSrcs");

                    duration = jsonobj.getInt("Time");
                    // Replaces the server's Time with the sum of the frame durations; for example,
                    // frames of 1200 and 800 give 2000.
                    recalcDuration();
                    // Stored only after a success, so a failed compose is attempted again on the
                    // next refresh.
                    lastPlayKey = saveAction;
                    handler.sendMessage(handler.obtainMessage(
                            205, animInfo.toString()));
                } else if (response.getCode() == 202) {// session expired, log in again
                    // userType -1 logs in again with the tourist id; any other type uses the
                    // stored account and password.
                    if (UserSession.userType == -1) {
                        // A userType of -1 logs in again as a tourist with the encoded device id,
                        // and any other type uses the stored email and password.
                        response = CartoonApi.touristLogin(Crypto
                                .encode(UserSession.deviceId));
                        if (response.getCode() == 200) {
                            // The tourist login returns the secret itself as its entities, while
                            // the account login is parsed through UserInfo2.
                            UserSession.userSecret = response.getEntities();

                            // Runs again on the same thread with the new secret, unless cancel was
                            // called while the login was in progress.
                            if (running)
                                run();
                            return;
                        } else {
                            handler.sendMessage(handler
                                    .obtainMessage(204));
                            return;
                        }

                    } else {
                        // Without a stored email and password, 204 is posted and no login request
                        // is made.
                        if (UserSession.email == null || UserSession.password == null) {
                            handler.sendMessage(handler
                                    .obtainMessage(204));
                            return;
                        }

                        response = CartoonApi.login(Crypto
                                .encode(UserSession.email), Crypto
                                .encode(UserSession.password));
                        if (response.getCode() == 200) {

                            UserInfo2 userInfo = UserInfo2.fromJson(response
                                    .getEntities());
                            UserSession.userSecret = userInfo.getUserSecret();

                            if (running)
                                run();

                            return;
                        } else {
                            handler.sendMessage(handler
                                    .obtainMessage(204));
                            return;
                        }
                    }

                } else {
                    // Any code other than 200 or 202 posts 207.
                    handler.sendMessage(handler
                            .obtainMessage(207));
                    return;
                }
            } catch (Exception e) {
                // JSON, decoding and network errors also end in 207.
                handler.sendMessage(handler
                        .obtainMessage(207));
                return;
            } finally {
                // Removes the task registered under this class name, which lets a new RefreshTask
                // start.
                stopTask(this);
            }
        }
    }

    /**
     * Stores the current frames as a local project through AnimationDao.saveAnimation, then posts
     * 214 on success or 215 on failure.
     */
    private class SaveTask implements CancelableTask {

        private String animationSrc;
        private String name;

        private boolean running = false;

        public SaveTask(String name, String animationSrc) {
            this.name = name;
            this.animationSrc = animationSrc;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public void cancel() {
            running = false;
        }

        @Override
        public void run() {
            running = true;
            try {
                AnimationInfo info = AnimationInfo.fromFrameMaps(frames);
                String actionSpec = info.getActionSpec();
                String actionSrcs = info.getActionSrcList();

                // The default name joins the java.util.Date getter values with no separators or
                // zero padding; getYear counts years from 1900, getMonth counts months from 0, and
                // getDay is the weekday.
                if (animationSrc == null) {//use current time as default animation name
                    Date now = Calendar.getInstance().getTime();
                    animationSrc = "" + now.getYear() + now.getMonth()
                            + now.getDay() + now.getHours() + now.getMinutes()
                            + now.getSeconds();
                }
                // An id of -1 is passed when no project is loaded; otherwise the current project's
                // id is passed.
                if (project == null)
                    info.setId(-1);
                else
                    info.setId(project.getId());

                info.setName(name);
                // A local save has type -1, a time of 0 and empty media fields, and the
                // description holds the action spec.
                info.setAnimationType(-1);
                info.setAnimationSrc(animationSrc);
                info.setActionSrcs(actionSrcs);
                info.setTime(0);
                info.setDescription(actionSpec);
                info.setKeyImage("");
                info.setLocalSrc("");
                info.setHdAnimSrc("");
                info.setAudioLanUrl("");
                // A tourist (userType -1) is recorded by device id, and any other user by email.
                info.setEmail(UserSession.userType == -1 ? UserSession.deviceId
                        : UserSession.email);
                info.setCreateTime(Calendar.getInstance().getTime()
                        .toLocaleString());

                if (animationSrc != null) {
                    // Clears the file cache held for this animation source before saving.
                    FileCache fileCache = new FileCache(animationSrc);
                    fileCache.clearCache();
                }

                // A return value of -1 means the save failed.
                int animId = AnimationDao.saveAnimation(info);

                if (animId != -1) {
                    // Storing the returned id makes the next save pass the same id.
                    if (project == null)
                        project = new AnimationInfo();

                    project.setId(animId);
                    handler.sendMessage(handler
                            .obtainMessage(214));
                } else {
                    handler.sendMessage(handler
                            .obtainMessage(215));
                }
            } catch (Exception e) {
                handler.sendMessage(handler
                        .obtainMessage(215));
                return;
            } finally {
                stopTask(this);
            }
        }
    }

    /**
     * Package-private because DownloadCallback writes its path and ok fields while the upload
     * runs.
     */
    class DownloadTask implements CancelableTask {
        private int id;
        private String name;
        private String animationSrc;
        /**
         * Starts as the local audio file; a successful upload replaces it with the server's
         * entities, and when it is null it becomes the savePath field before composing.
         */
        String path;
        private boolean running = false;
        /**
         * Cleared when the upload fails here or in DownloadCallback, which stops the task.
         */
        boolean ok;

        /**
         * The savePath parameter is stored in path, not in the manager's savePath field.
         */
        public DownloadTask(int id, String name, String animationSrc,
                            String savePath) {
            this.id = id;
            this.name = name;
            this.animationSrc = animationSrc;
            this.path = savePath;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public void cancel() {
            running = false;
        }

        @Override
        public void run() {
            running = true;
            try {
                AnimationInfo animInfo = AnimationInfo.fromFrameMaps(frames);
                String action = animInfo.getActionSpec();
                String actionSrcs = animInfo.getActionSrcList();
                String saveAction = "play:"
                        + URLDecoder.decode(action.trim(), "utf-8")
                        + actionSrcs.trim();

                ok = true;
                // Audio is uploaded only when the file exists; DownloadCallback receives the file
                // length as the total for progress messages.
                if (path != null && new File(path).exists()) {
                    try {

                        long total = new File(path).length();
                        CartoonApi.uploadSound(path, UserSession.userSecret,
                                new DownloadCallback(this, total));
                    } catch (Exception e) {

                        // An exception from the upload posts 218.
                        handler.sendMessage(handler
                                .obtainMessage(218));
                        ok = false;
                    }
                }

                if (!ok)
                    return;

                // Deletes the uploaded file; path may already hold the server's value, which is
                // why the file's existence is checked again.
                if (path != null && new File(path).exists()) {
                    FileUtil.deleteRecursively(new File(path));
                }

                // A cancel during the upload ends the task before any compose.
                if (running == false)
                    return;

                animInfo.setAudioLanUrl(savePath == null ? "" : savePath);
                // A compose is requested when there is an audio path, no last key, a key that
                // differs from the last refresh, or an animInfo type of -1; otherwise the response
                // cached by the last compose is reused.
                if (path != null
                        || (lastPlayKey == null) || !saveAction.equals(lastPlayKey) || animInfo.getAnimationType() == -1) {
                    // With audio, the audio URL is set to the path; without it, path takes the
                    // savePath field so the compose call gets the project's audio.
                    if (path != null) {
                        animInfo.setAudioLanUrl(path);
                    } else
                        path = savePath;
                    response = CartoonApi
                            .composeCameraToAnimation(UserSession.userSecret, action,
                                    actionSrcs, path);
                }

                if (running == false)
                    return;
                if (response.getCode() == 200) {

                    JSONObject jsonobj = new JSONObject(response.getEntities());
                    // The server's animation source replaces the one passed to the constructor.
                    animationSrc = jsonobj.getString("AnimationSrc");
                    animationPath = CartoonApi
                            .buildFileNameUrl(animationSrc);
                    cameraSrcs = jsonobj.getString("CameraSrcs");

                    duration = jsonobj.getInt("Time");

                    animInfo.setId(id);
                    animInfo.setName(name);
                    animInfo.setAnimationType(0);
                    animInfo.setAnimationSrc(animationSrc);
                    animInfo.setActionSrcs(actionSrcs);
                    // A Time of 0 or less is not stored.
                    if (duration > 0)
                        animInfo.setTime(duration);

                    animInfo.setDescription(action);
                    // the first frame of camera type 3, 4 or 5 gives the key image
                    String keyImage = getFrame(0).getCameraImage();
                    boolean found = false;
                    for (int i = 0; i < frames.size(); i++) {
                        switch (getFrame(i).getCameraType()) {
                            case 3:
                            case 4:
                            case 5:
                                keyImage = getFrame(i).getCameraImage();
                                found = true;
                                // This break leaves only the switch; the found flag is what ends
                                // the loop.
                                break;

                        }
                        if (found)
                            break;
                    }
                    animInfo.setKeyImage(keyImage);
                    animInfo.setLocalSrc("");
                    animInfo.setHdAnimSrc("");
                    animInfo.setEmail(UserSession.userType == -1 ? UserSession.deviceId
                            : UserSession.email);
                    animInfo.setCreateTime(Calendar.getInstance().getTime()
                            .toLocaleString());
                    if (animationSrc != null) {
                        FileCache fileCache = new FileCache(animationSrc);
                        fileCache.clearCache();
                    }

                    // With no project loaded, the upload uses type 0.
                    int animType = project == null ? 0 : project
                            .getAnimationType();
                    int aid = AnimationDao.uploadAnimation(animInfo, animType);
                    if (aid != -1) {
                        // A successful upload posts 206 with a CaptionSet of the name, animation
                        // source and key image.
                        handler.sendMessage(handler.obtainMessage(206,
                                new CaptionSet(animInfo.getName(), animInfo.getAnimationSrc(), animInfo.getKeyImage())));
                    } else {
                        handler.sendMessage(handler
                                .obtainMessage(208));
                    }
                } else if (response.getCode() == 202) {// session expired, log in again
                    // The re-login follows the same steps as RefreshTask: a failed login posts
                    // 204, and a successful one reruns the task unless it has been cancelled.
                    if (UserSession.userType == -1) {
                        response = CartoonApi.touristLogin(Crypto
                                .encode(UserSession.deviceId));
                        if (response.getCode() == 200) {
                            UserSession.userSecret = response.getEntities();

                            if (running)
                                run();
                            return;
                        } else {
                            handler.sendMessage(handler
                                    .obtainMessage(204));
                            return;
                        }

                    } else {
                        if (UserSession.email == null || UserSession.password == null) {
                            handler.sendMessage(handler
                                    .obtainMessage(204));
                            return;
                        }

                        response = CartoonApi.login(Crypto
                                .encode(UserSession.email), Crypto
                                .encode(UserSession.password));
                        if (response.getCode() == 200) {

                            UserInfo2 userInfo = UserInfo2.fromJson(response
                                    .getEntities());
                            UserSession.userSecret = userInfo.getUserSecret();

                            if (running)
                                run();
                            return;
                        } else {
                            handler.sendMessage(handler
                                    .obtainMessage(204));
                            return;
                        }
                    }

                } else {

                    // Codes other than 200 or 202, and any exception, post 208.
                    handler.sendMessage(handler
                            .obtainMessage(208));
                }
            } catch (Exception e) {
                handler.sendMessage(handler
                        .obtainMessage(208));
                return;
            } finally {
                stopTask(this);
            }
        }
    }

    /**
     * Recreates the task map if it has been set to null.
     */
    private void ensureTasks() {
        if (tasks == null)
            tasks = new HashMap<String, CancelableTask>();
    }

    /**
     * Returns true only when cls is non-null, a task is registered under its name, and that task's
     * running flag is set.
     */
    public boolean isTaskRunning(Class<? extends CancelableTask> cls) {
        ensureTasks();
        return cls == null ? false
                : (tasks.get(cls.getName()) != null ? tasks.get(cls.getName())
                .isRunning() : false);
    }

    // running tasks keyed by their class name
    private Map<String, CancelableTask> tasks = new HashMap<String, CancelableTask>();

    /**
     * A task of a class that is already running is dropped without notice; an accepted task is
     * registered under its class name and runs on a new thread.
     */
    private void startTask(CancelableTask task) {
        if (!isTaskRunning(task.getClass())) {
            tasks.put(task.getClass().getName(), task);

            new Thread(task).start();
        }
    }

    /**
     * Cancels the task and unregisters it; an unknown key does nothing.
     */
    private void stopTaskByKey(Object key) {
        ensureTasks();
        CancelableTask task = tasks.get(key);
        if (task != null) {
            task.cancel();
            tasks.remove(key);
        }
    }

    /**
     * Works by class, so it stops whichever task of that class is registered at the time.
     */
    private void stopTask(CancelableTask task) {
        cancelTask(task.getClass());
    }

    public void cancelTask(Class<? extends CancelableTask> cls) {
        stopTaskByKey(cls.getName());
    }

    public void cancelAll() {
        // The keys are copied first because stopTaskByKey removes map entries during the loop.
        Object[] keys = tasks.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            stopTaskByKey(keys[i]);
        }
    }

    /**
     * Creates an empty list if frames is null.
     */
    public List<HashMap<Integer, ShotData>> getFrames() {
        if (frames == null)
            frames = new ArrayList<HashMap<Integer, ShotData>>();
        return frames;
    }

    /**
     * Makes project the current one, so later saves use its id and uploads use its type; frame
     * images are requested through AnimationDao with the listener before the project's frame maps
     * replace the list.
     */
    public void loadProject(AnimationInfo project, AnimationDao.OnCompleteListener oss) throws UnsupportedEncodingException {
        this.project = project;
        this.animationPath = CartoonApi
                .buildFileNameUrl(project.getAnimationSrc());
        this.cameraSrcs = project.getActionSrcList();
        this.savePath = project.getAudioLanUrl();

        AnimationDao.loadFrameImages(project, oss);
        this.frames = project.getFrameMaps();
    }

    /**
     * Same as loadProject, except that the current project is kept and no frame images are loaded,
     * so saves still use the previous project's id.
     */
    public void applyProject(AnimationInfo project) throws UnsupportedEncodingException {
        this.animationPath = CartoonApi
                .buildFileNameUrl(project.getAnimationSrc());
        this.cameraSrcs = project.getActionSrcList();
        this.savePath = project.getAudioLanUrl();

        this.frames = project.getFrameMaps();
    }

    /**
     * An out-of-range position returns a new ShotData(0) instead of throwing.
     */
    public ShotData getFrame(int position) {
        if (position < 0 || position >= getFrameCount())
            return new ShotData(0);

        return frames.get(position).get(getFrameId(position));
    }

    /**
     * Replaces the data under the frame's existing id, so the id does not change.
     */
    public void setFrame(int position, ShotData data) {
        HashMap<Integer, ShotData> map = frames.get(position);
        map.put(this.getFrameId(position), data);
        frames.set(position, map);
    }

    /**
     * The new id is one more than the largest id, for example 5 when the ids are 1, 4 and 2, and 1
     * when the list is empty.
     */
    public void addFrame(ShotData data) {
        HashMap<Integer, ShotData> map = new HashMap<Integer, ShotData>();
        int key = getMaxFrameId() + 1;
        map.put(key, data);
        frames.add(map);
    }

    /**
     * Adjacent swaps shift the frames in between by one place; for example, moving index 1 to
     * index 3 turns A,B,C,D into A,C,D,B.
     */
    public void moveFrame(int from, int to) {
        HashMap<Integer, ShotData> map = frames.get(from);

        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(frames, i, i + 1);
            }
        } else if (from > to) {
            for (int i = from; i > to; i--) {
                Collections.swap(frames, i, i - 1);
            }
        }

        frames.set(to, map);
    }


    /**
     * Recycles the thumbnail of the frame's one entry before removing it; an out-of-range position
     * throws from frames.get.
     */
    public void removeFrame(int position) {
        if (frames != null){
            HashMap<Integer, ShotData> map = frames.get(position);
            if (map != null) {
                ShotData data = map.get(map.keySet().toArray()[0]);

                BitmapUtil2.recycle(data.getThumbnail());
                System.gc();
            }
            frames.remove(position);
        }
    }

    public void clearFrames() {
        // Removes from the front until the list is empty, so every thumbnail is recycled.
        while (0 < getFrameCount()) {
            removeFrame(0);
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    /**
     * A negative position gives 0; otherwise the frame's single key is parsed from its text.
     */
    public int getFrameId(int position) {
        if (position < 0)
            return 0;

        return Integer.valueOf(frames.get(position).keySet().toArray()[0]
                .toString());
    }

    /**
     * Returns 0 for an empty list, so the first frame added gets id 1.
     */
    public int getMaxFrameId() {
        int maxId = 0;
        if (getFrameCount() == 0)
            return 0;

        maxId = getFrameId(0);
        for (int i = 1; i < getFrameCount(); i++) {
            int frameId = getFrameId(i);
            if (frameId > maxId)
                maxId = frameId;
        }

        return maxId;
    }

    public void refreshAnimation() {
        startTask(new RefreshTask());
    }

    public void startDownload(int id, String name, String animationSrc,
                              String path) {
        startTask(new DownloadTask(id, name, animationSrc, path));
    }

    public void startSave(String name, String animationSrc) {
        startTask(new SaveTask(name, animationSrc));
    }

    /**
     * The animId string becomes the url that ServerLoadTask passes to CartoonApi.voiceToAnimation.
     */
    public void startServerLoad(String animId, VarargsCallback callback) {
        startTask(new ServerLoadTask(animId, callback));
    }

    /**
     * Loads an animation from the server, appends its frames and dispatches (0, animInfo) to the
     * callback.
     */
    class ServerLoadTask implements CancelableTask {
        private final int retryDelay = 24;
        private final int maxRetries = 14;
        boolean running = false;
        private String url;
        private VarargsCallback callback;

        public ServerLoadTask(String url, VarargsCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public void cancel() {
            running = false;
        }

        @Override
        public void run() {

            running = true;
            try {
                // The caller's id string is sent as the url argument.
                ApiResponse response = CartoonApi.voiceToAnimation(UserSession.userSecret, url);
                if (response != null) {
                    if (response.getCode() == 200) {
                        JSONObject jsonobj = new JSONObject(
                                response.getEntities());

                        AnimationInfo animInfo = new AnimationInfo();
                        animInfo.setId(jsonobj.getInt("id"));
                        animInfo.setName(jsonobj.getString("name"));
                        animInfo.setEmail(jsonobj.getString("email"));
                        animInfo.setDescription(jsonobj.getString("animDescription"));
                        animInfo.setAnimationSrc(jsonobj
                                .getString("animationSrc"));

                        animInfo.setActionSrcs(jsonobj.getString("actionSrcs"));
                        animInfo.setAudioLanUrl(jsonobj.getString("accPath"));
                        animInfo.setTime(jsonobj.getInt("time"));
                        animInfo.setKeyImage(jsonobj.getString("animSimpleImage"));
                        animInfo.setThumbnails(jsonobj
                                .getString("actionSimpleImages"));

                        animInfo.setCreateTime(Calendar.getInstance().getTime().toLocaleString());
                        animInfo.setAnimationType(0);
                        // The email read from the JSON is overwritten with the session's device id
                        // or email.
                        animInfo.setEmail(UserSession.userType == -1 ? UserSession.deviceId
                                : UserSession.email);
                        animInfo.setLocalSrc("");
                        animInfo.setHdAnimSrc("");

                        // The server's frames are appended with new ids after the current largest
                        // id; existing frames stay.
                        for (ShotData frame : animInfo.getFrames()) {
                            addFrame(frame);
                        }

                        if (callback != null)
                            callback.dispatch(0, animInfo);
                    } else if (response.getCode() == 202) {
                        // A 202 hands RetryCallback to callWithSession, and RetryCallback runs
                        // this task again if it has not been cancelled.
                        callWithSession(new RetryCallback(this));
                    } else {
                        // Other codes, a null response and exceptions retry at once, with no
                        // delay, for as long as the task is not cancelled.
                        if (running)
                            run();
                    }
                } else {
                    if (running)
                        run();
                }
            } catch (Exception e) {
                if (running)
                    run();
            } finally {
                stopTask(this);
            }
        }

    }


    public String getAnimationPath() {
        return animationPath;
    }

    public String getCameraSrcs() {
        return cameraSrcs;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Last reply received by RefreshTask or DownloadTask.
     */
    private ApiResponse response;
    /**
     * Set only when a RefreshTask succeeds.
     */
    private String animationSrcUrl;

    /**
     * Works only after a successful refresh; it replaces the entities of the cached response with
     * animInfo, and any exception is ignored.
     */
    public void sendToServer(String animInfo) {
        if (response != null && animationSrcUrl != null) {

            try {
                response.setEntities(animInfo);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Sums the durations of the frames in list order; for example, 2, 3 and 5 give 10.
     */
    private void recalcDuration() {
        duration = 0;
        for (int i = 0; i < getFrameCount(); i++) {
            duration += getFrame(i).getDuration();
        }
    }
}
