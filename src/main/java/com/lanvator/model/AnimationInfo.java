/*
 * Describes one animation and converts its shot list between three forms: a list of ShotData, a
 * list of single-entry maps keyed by 1-based position, and flat strings in which each shot is
 * type-description-duration, shots are separated by '=', and remote sources and thumbnails are
 * separated by ','. Building from shots runs computeActions to produce those strings and the total
 * time. An instance read with fromJson or the setters holds the shot list only as strings, and
 * getFrames or getFrameMaps parse them into frames on first use. toString and fromJson carry most
 * fields as JSON, writing null strings as empty.
 */
package com.lanvator.model;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimationInfo {
    private String name;
    private String description;
    private String actionSrcs;
    private int animationType;
    private String animationSrc;
    private String localSrc;
    private int time;
    private String hdAnimSrc;
    private int id;
    private String createTime;
    private String keyImage;
    private Bitmap preview;
    private String email;
    private String audioLanUrl;
    private String thumbnails;
    private String actionSpec;
    private String actionSrcList;
    private String lanIp;

    /**
     * Writes fifteen fields as JSON, turning null strings into "" so every key is present; the
     * keys HDAnimSrc and lanIP differ in case from the field names. actionSpec, actionSrcList,
     * preview and the frame list are not written, and fromJson reads no lanIP key, so that value
     * does not come back through it. A JSONException is printed and whatever was already put is
     * still returned.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("description", description == null ? "" : description);
            jsonObject.put("actionSrcs", actionSrcs == null ? "" : actionSrcs);
            jsonObject.put("animationType", animationType);
            jsonObject.put("animationSrc", animationSrc == null ? "" : animationSrc);
            jsonObject.put("lanIP", lanIp == null ? "" : lanIp);
            jsonObject.put("localSrc", localSrc == null ? "" : localSrc);
            jsonObject.put("time", time);
            jsonObject.put("HDAnimSrc", hdAnimSrc == null ? "" : hdAnimSrc);
            jsonObject.put("id", id);
            jsonObject.put("name", name == null ? "" : name);
            jsonObject.put("createTime", createTime == null ? "" : createTime);
            jsonObject.put("keyImage", keyImage == null ? "" : keyImage);
            jsonObject.put("email", email == null ? "" : email);
            jsonObject.put("audioLanUrl", audioLanUrl == null ? "" : audioLanUrl);
            jsonObject.put("thumbnails", thumbnails == null ? "" : thumbnails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Every key read here must be present, because getString and getInt throw JSONException on a
     * missing key. Going through the setters makes actionSpec and actionSrcList mirror description
     * and actionSrcs, and the frame list stays empty until getFrames or getFrameMaps parses
     * description.
     */
    public static AnimationInfo fromJson(String jsonString) throws JSONException {
        final AnimationInfo info = new AnimationInfo();
        final JSONObject jsonObject = new JSONObject(jsonString);
        info.setName(jsonObject.getString("name"));
        info.setDescription(jsonObject.getString("description"));
        info.setActionSrcs(jsonObject.getString("actionSrcs"));
        info.setAnimationType(jsonObject.getInt("animationType"));
        info.setAnimationSrc(jsonObject.getString("animationSrc"));
        info.setLocalSrc(jsonObject.getString("localSrc"));
        info.setTime(jsonObject.getInt("time"));
        info.setHdAnimSrc(jsonObject.getString("HDAnimSrc"));
        info.setId(jsonObject.getInt("id"));
        info.setCreateTime(jsonObject.getString("createTime"));
        info.setKeyImage(jsonObject.getString("keyImage"));
        info.setEmail(jsonObject.getString("email"));
        info.setAudioLanUrl(jsonObject.getString("audioLanUrl"));
        info.setThumbnails(jsonObject.getString("thumbnails"));
        return info;
    }

    public AnimationInfo() {

    }

    public AnimationInfo(String name, String description, String actionSrcs, int animationType, String animationSrc,
                         String localSrc, int time, String hdAnimSrc,
                         int id, String createTime, String keyImage, String email, String audioLanUrl, String thumbnails) {
        this.setName(name);
        this.setDescription(description);
        this.setActionSrcs(actionSrcs);
        this.setAnimationType(animationType);
        this.setAnimationSrc(animationSrc);
        this.setLocalSrc(localSrc);
        this.setTime(time);
        this.setHdAnimSrc(hdAnimSrc);
        this.setId(id);
        this.setCreateTime(createTime);
        this.setKeyImage(keyImage);
        this.setEmail(email);
        this.setAudioLanUrl(audioLanUrl);
        this.setThumbnails(thumbnails);
    }


    /**
     * Field initialisers run before this body, so the default empty list is created and then
     * replaced by the given list itself, which getFrames later returns. computeActions must follow
     * so that the strings and the time match the shots.
     */
    public AnimationInfo(List<ShotData> shots) throws UnsupportedEncodingException {
        frames = shots;
        computeActions();
    }

    /**
     * Shots in order; an empty list means not yet parsed, and parseActions only fills it while it
     * is empty.
     */
    private List<ShotData> frames = new ArrayList<ShotData>();

    public String getActionSpec() {
        return actionSpec;
    }

    public String getActionSrcList() {
        return actionSrcList;
    }

    /**
     * Flattens the maps in list order; inside one map, shots follow HashMap key iteration, which
     * HashMap does not promise to be ascending. Maps from getFrameMaps hold one entry each, so
     * that input keeps its order.
     */
    public static AnimationInfo fromFrameMaps(List<HashMap<Integer, ShotData>> frameMaps) throws UnsupportedEncodingException {
        List<ShotData> shots = new ArrayList<ShotData>();
        for (HashMap<Integer, ShotData> shotMap : frameMaps) {
            Set<Integer> entries = shotMap.keySet();
            for (Integer entry : entries) {
                shots.add(shotMap.get(entry));
            }
        }
        return new AnimationInfo(shots);
    }


    /**
     * Each description is URL-encoded, which turns '=' into %3D and ',' into %2C but leaves '-' as
     * it is, so parseActions can split on '=' and use the outer hyphens. Example: shots (type 1,
     * "a b", 3) and (type 2, "c", 5) give "1-a+b-3=2-c-5" and time 8. Null remote sources and
     * images become empty entries. With an empty list, time is 0.
     */
    private void computeActions() throws UnsupportedEncodingException {
        time = 0;
        for (int i = 0; i < frames.size(); i++) {
            if (i == 0) {
                actionSpec = frames.get(i).getCameraType() + "-" + URLEncoder.encode(frames.get(i).getDescription(), "utf-8") + "-" + frames.get(i).getDuration();
                actionSrcList = frames.get(i).getRemoteSrc() == null ? "" : frames.get(i).getRemoteSrc();
                thumbnails = frames.get(i).getCameraImage() == null ? "" : frames.get(i).getCameraImage();
            } else {
                actionSpec += "=" + frames.get(i).getCameraType() + "-" + URLEncoder.encode(frames.get(i).getDescription(), "utf-8") + "-" + frames.get(i).getDuration();
                actionSrcList += "," + (frames.get(i).getRemoteSrc() == null ? "" : frames.get(i).getRemoteSrc());
                thumbnails += "," + (frames.get(i).getCameraImage() == null ? "" : frames.get(i).getCameraImage());
            }
            time += frames.get(i).getDuration();
        }
        // Assigned directly, not through the setters, so the null-to-empty step is skipped and
        // these fields carry exactly the actionSpec and actionSrcList values.
        description = actionSpec;
        actionSrcs = actionSrcList;
    }

    /**
     * Runs only while frames is empty and description is non-empty, so it parses once and later
     * calls do nothing; a later setDescription does not rebuild the frames. actionSrcs and
     * thumbnails must be non-null here, which their setters guarantee once called.
     */
    private void parseActions() throws UnsupportedEncodingException {
        if (frames.size() <= 0 && description != null && description.length() > 0) {
            String[] shotSpecs = description.split("=");
            // split drops trailing empty strings, so "x,," yields one entry and later shots get ""
            // through the length checks below.
            String[] remoteSrcs = actionSrcs.split(",");
            String[] imgSrcs = thumbnails.split(",");
            for (int i = 0; i < shotSpecs.length; i++) {
                String shotSpec = shotSpecs[i];
                // The type is before the first "-" and the duration after the last, so a hyphen in
                // the description stays part of the description.
                int firstSep = shotSpec.indexOf('-');
                int lastSep = shotSpec.lastIndexOf('-');
                // Each spec needs at least two hyphens: with one, the middle substring starts past
                // its end, and with none, firstSep is -1; both throw
                // StringIndexOutOfBoundsException.
                String[] specInfo = {shotSpec.substring(0, firstSep),
                        shotSpec.substring(firstSep + 1, lastSep), shotSpec.substring(lastSep + 1)};
                // Type and duration must be decimal integers, or Integer.valueOf throws
                // NumberFormatException; "1-a+b-3" gives type 1, description "a b" and duration 3.
                ShotData frame = new ShotData(Integer.valueOf(specInfo[0]));
                // A description containing '#' is kept as written, without URL decoding.
                if(!specInfo[1].contains("#")) {
                    specInfo[1] = URLDecoder.decode(specInfo[1],"utf-8");
                }
                frame.setDescription(specInfo[1]);
                frame.setDuration(Integer.valueOf(specInfo[2]));
                frame.setRemoteSrc(i < remoteSrcs.length ? remoteSrcs[i] : "");
                frame.setCameraImage(i < imgSrcs.length ? imgSrcs[i] : "");
                frames.add(frame);
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this instance's
     * frames.
     */
    public List<ShotData> getFrames() throws UnsupportedEncodingException {
        parseActions();
        return frames;
    }

    /**
     * Wraps each frame in its own map keyed by its 1-based position, so three frames give [{1:f0},
     * {2:f1}, {3:f2}]. The maps are new on each call but hold the same ShotData objects.
     */
    public List<HashMap<Integer, ShotData>> getFrameMaps() throws UnsupportedEncodingException {
        parseActions();
        List<HashMap<Integer, ShotData>> shotMaps = new ArrayList<HashMap<Integer, ShotData>>();
        for (int i = 0; i < frames.size(); i++) {
            HashMap<Integer, ShotData> frameData = new HashMap<Integer, ShotData>();
            frameData.put(i + 1, frames.get(i));
            shotMaps.add(frameData);
        }
        return shotMaps;
    }

    public String getName() {
        return name;
    }

    /**
     * String setters store null as "", so a field set through its setter never reads back as null.
     */
    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Also copies the value into actionSpec, so getActionSpec follows the last description set.
     */
    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        actionSpec = this.description;
    }

    public String getActionSrcs() {
        return actionSrcs;
    }

    /**
     * Likewise keeps actionSrcList equal to actionSrcs.
     */
    public void setActionSrcs(String actionSrcs) {
        this.actionSrcs = actionSrcs == null ? "" : actionSrcs;
        actionSrcList = this.actionSrcs;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public String getAnimationSrc() {
        return animationSrc;
    }

    public void setAnimationSrc(String animationSrc) {
        this.animationSrc = animationSrc == null ? "" : animationSrc;
    }

    public String getLocalSrc() {
        return localSrc;
    }

    public void setLocalSrc(String localSrc) {
        this.localSrc = localSrc == null ? "" : localSrc;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getHdAnimSrc() {
        return hdAnimSrc;
    }

    public void setHdAnimSrc(String hdAnimSrc) {
        this.hdAnimSrc = hdAnimSrc == null ? "" : hdAnimSrc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime == null ? "" : createTime;
    }

    public String getKeyImage() {
        return keyImage;
    }

    public void setKeyImage(String keyImage) {
        this.keyImage = keyImage == null ? "" : keyImage;
    }

    public Bitmap getPreview() {
        return preview;
    }

    public void setPreview(Bitmap preview) {
        this.preview = preview;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email == null ? "" : email;
    }

    public String getAudioLanUrl() {
        return audioLanUrl;
    }

    public void setAudioLanUrl(String audioLanUrl) {
        this.audioLanUrl = audioLanUrl == null ? "" : audioLanUrl;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails == null ? "" : thumbnails;
    }
}
