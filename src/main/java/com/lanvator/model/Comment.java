/*
 * Holds one comment: its id, text and creation time, the ints uid, reUid, pid and aid, and a
 * nickname and email for the author and for the reply side. parseComments builds a list of these
 * from a JSON array; id, pid, aid and reUid have setters but no getters.
 */
package com.lanvator.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
    private int id;
    private String commentContent;
    private int uid;
    private String createTime;
    private int reUid;
    private int pid;
    private int aid;
    private String authorNickName;
    private String replyNickName;
    private String authorEmail;
    private String replyEmail;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setAuthorNickName(String authorNickName) {
        this.authorNickName = authorNickName;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getAuthorNickName() {
        return authorNickName;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public void setAuthorEmail(String authorEmail) {
        this.authorEmail = authorEmail;
    }

    public void setReUid(int reUid) {
        this.reUid = reUid;
    }

    public String getAuthorEmail() {
        return authorEmail;
    }

    public void setReplyEmail(String replyEmail) {
        this.replyEmail = replyEmail;
    }

    public String getReplyEmail() {
        return replyEmail;
    }

    /**
     * Expects a JSON array of objects carrying all eleven keys spelled as read here, including
     * ReUId and UId; Email1 and NickName1 fill the author fields, and Email2 and NickName2 fill
     * the reply fields. A missing key or an element that is not an object throws JSONException,
     * and no partial list is returned. An empty array gives an empty list.
     */
    public static List<Comment> parseComments(String jsonStr) throws JSONException {
        List<Comment> comments = new ArrayList<Comment>();
        JSONArray array = new JSONArray(jsonStr);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            Comment comment = new Comment();
            comment.setAid(jsonObject.getInt("Aid"));
            comment.setCommentContent(jsonObject.getString("CommentContent"));
            comment.setCreateTime(jsonObject.getString("CreateTime"));
            comment.setAuthorEmail(jsonObject.getString("Email1"));
            comment.setReplyEmail(jsonObject.getString("Email2"));
            comment.setId(jsonObject.getInt("Id"));
            comment.setAuthorNickName(jsonObject.getString("NickName1"));
            comment.setReplyNickName(jsonObject.getString("NickName2"));
            comment.setPid(jsonObject.getInt("Pid"));
            comment.setReUid(jsonObject.getInt("ReUId"));
            comment.setUid(jsonObject.getInt("UId"));
            comments.add(comment);
        }
        return comments;
    }
}
