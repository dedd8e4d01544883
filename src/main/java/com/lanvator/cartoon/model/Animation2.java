/*
 * Holds one animation record and converts it between two JSON shapes. fromJson reads an API object
 * whose keys differ from the field names. toString writes a different set of keys back out as JSON
 * text, so the two are not inverses: giveFiveNum, nickName and uId are read but never written, and
 * localSrc is written but never read. The other members are plain getters and setters with no
 * checks, and getNickName alone substitutes and shortens its value.
 */
package com.lanvator.cartoon.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Animation2 {
    private int id;
    private String description;
    private String actionSrcs;
    private int animationType;
    private int time;
    private String name;
    private int giveFiveNum;
    private String keyImage;
    private String animationSrc;
    private String audioLanUrl;
    private String thumbnails;
    private String nickName;
    private int uId;
    /**
     * Set only through the shorter constructor or setLocalSrc. fromJson and the full constructor
     * leave it null, and toString then writes it as an empty string.
     */
    private String localSrc;

    public String getAnimationSrc() {
        return animationSrc;
    }

    public void setAnimationSrc(String animationSrc) {
        this.animationSrc = animationSrc;
    }

    public Animation2() {
    }

    /**
     * This constructor does not set giveFiveNum, nickName or uId. nickName stays null, which
     * getNickName treats as no name.
     */
    public Animation2(int id, String description, String actionSrcs, int animationType, int time, String name, String keyImage, String localSrc, String animationSrc, String audioLanUrl, String thumbnails) {
        this.id = id;
        this.description = description;
        this.actionSrcs = actionSrcs;
        this.animationType = animationType;
        this.time = time;
        this.name = name;
        this.keyImage = keyImage;
        this.localSrc = localSrc;
        this.animationSrc = animationSrc;
        this.audioLanUrl = audioLanUrl;
        this.thumbnails = thumbnails;
    }

    public String getLocalSrc() {
        return localSrc;
    }

    public void setLocalSrc(String localSrc) {
        this.localSrc = localSrc;
    }

    /**
     * If the stored name is null, empty or the literal text "null", it is replaced by the fixed default
     * name, and that default is written back into the field. A name longer than 4 chars is cut to
     * its first 4 chars plus "...": "abcdefg" gives "abcd...", while "abcd" is returned unchanged.
     */
    public String getNickName() {
        if (nickName == null || nickName.equals("null") || nickName.equals("")) {
            nickName = "游客";
        }
        return nickName.length() > 4 ? nickName.substring(0, 4) + "..." : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Fills every field except localSrc, which stays null.
     */
    public Animation2(int id, String description, String actionSrcs, int animationType, int time, String name, int giveFiveNum, String keyImage, String animationSrc, String audioLanUrl, String thumbnails, String nickName, int uId) {
        this.id = id;
        this.description = description;
        this.actionSrcs = actionSrcs;
        this.animationType = animationType;
        this.time = time;
        this.name = name;
        this.giveFiveNum = giveFiveNum;
        this.keyImage = keyImage;
        this.animationSrc = animationSrc;
        this.audioLanUrl = audioLanUrl;
        this.thumbnails = thumbnails;
        this.nickName = nickName;
        this.uId = uId;
    }

    public int getId() {
        return id;
    }

    public int getUId() {
        return uId;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public String getActionSrcs() {
        return actionSrcs;
    }

    public void setActionSrcs(String actionSrcs) {
        this.actionSrcs = actionSrcs;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGiveFiveNum() {
        return giveFiveNum;
    }

    public void setGiveFiveNum(int giveFiveNum) {
        this.giveFiveNum = giveFiveNum;
    }

    public String getKeyImage() {
        return keyImage;
    }

    public void setKeyImage(String keyImage) {
        this.keyImage = keyImage;
    }

    public String getAudioLanUrl() {
        return audioLanUrl;
    }

    public void setAudioLanUrl(String audioLanUrl) {
        this.audioLanUrl = audioLanUrl;
    }

    @Override
    public String toString() {

        // Output keys follow the field names rather than the API keys fromJson reads. For example,
        // keyImage is written as "keyImage" but read from "AnimSimpleImage".
        JSONObject obj = new JSONObject();
        try {
            // With org.json, putting a null value removes the key. So a null name, description,
            // actionSrcs, animationSrc, keyImage or thumbnails is absent from the output rather
            // than written as null.
            obj.put("name", this.getName());

            obj.put("description", this.getDescription());
            obj.put("actionSrcs", this.getActionSrcs());
            obj.put("animationType", this.getAnimationType());
            obj.put("animationSrc", this.getAnimationSrc());
            // Null is turned into "" here, so localSrc is present in the output even when unset.
            obj.put("localSrc", this.getLocalSrc() == null ? "" : this.getLocalSrc());
            obj.put("time", this.getTime());
            // HDAnimSrc, createTime and email have no backing field and are always written as
            // empty strings.
            obj.put("HDAnimSrc", "");
            obj.put("id", this.getId());
            obj.put("name", this.getName());
            obj.put("createTime", "");
            obj.put("keyImage", this.getKeyImage());
            obj.put("email", "");
            // Same guard as localSrc: an unset audio URL is written as "".
            obj.put("audioLanUrl", this.getAudioLanUrl() == null ? "" : this.getAudioLanUrl());
            obj.put("thumbnails", this.getThumbnails());

        } catch (JSONException e) {
            // After a JSONException the remaining puts are skipped and the trace is printed. The
            // partly filled object is still returned as text.
            e.printStackTrace();
        }
        return obj.toString();
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    /**
     * Every key read here is required. getInt and getString throw JSONException for a missing key,
     * so one absent field fails the whole call and no object is returned.
     */
    public static Animation2 fromJson(JSONObject apiObject) throws JSONException {
        Animation2 anim = new Animation2();
        anim.setId(apiObject.getInt("Id"));

        anim.setDescription(apiObject.getString("AnimationDescription"));
        anim.setActionSrcs(apiObject.getString("ActionSrcs"));
        anim.setAnimationType(apiObject.getInt("AnimationType"));
        anim.setAnimationSrc(apiObject.getString("AnimationSrc"));
        anim.setTime(apiObject.getInt("Time"));
        // API keys and field names differ throughout: AnimName fills name, AnimSimpleImage fills
        // keyImage, ActionSimpleImages fills thumbnails and AccPath fills audioLanUrl.
        anim.setName(apiObject.getString("AnimName"));
        anim.setGiveFiveNum(apiObject.getInt("GiveFiveNum"));
        anim.setKeyImage(apiObject.getString("AnimSimpleImage"));
        anim.setThumbnails(apiObject.getString("ActionSimpleImages"));
        anim.setAudioLanUrl(apiObject.getString("AccPath"));
        // Stored as getString returns it, with no default applied. The fallback name for null,
        // empty or "null" text is applied only when getNickName is called.
        anim.setNickName(apiObject.getString("NickName"));
        anim.setUId(apiObject.getInt("UId"));
        return anim;
    }
}
