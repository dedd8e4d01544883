/*
 * Wraps every call the app makes to one remote web service in a static method that turns its
 * arguments into a request and returns the parsed reply. Most methods append arguments to a query
 * string and call HttpUtils.get; longer or free-text payloads go as form pairs through
 * HttpUtils.post. Every such reply string goes through ApiResponse.fromJson, so transport failures
 * surface as IOException and malformed replies as JSONException. Image and raw-byte downloads use
 * HttpURLConnection directly on a URL mapped by HttpUtils.toServerUrl, and file uploads are handed
 * to task objects together with a StatusCallback. The class keeps no state, so callers supply the
 * user secret on each call.
 */
package com.lanvator.cartoon.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import com.lanvator.cartoon.util.HttpUtils;
import com.lanvator.cartoon.listener.StatusCallback;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.cartoon.model.CartoonParams;

/**
 * Has no fields and no instances; each method stands alone, and no call order is enforced here.
 */
public class CartoonApi {
    /**
     * Both values are trimmed before being placed in the query, so a null email or password throws
     * NullPointerException before any request is sent.
     */
    public static ApiResponse login(String email, String password) throws IOException, JSONException {

        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/UserLogin.html?email="
                + email.trim() + "&password=" + password.trim()));
    }

    /**
     * Only the nickname goes through Uri.encode, so a name like "a b" is sent as "a%20b". Email,
     * password and device id are trimmed and appended as given.
     */
    public static ApiResponse register(String email, String password, String deviceid, String nickName) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/UserRegister.html?email="
                + email.trim() + "&password=" + password.trim() + "&deviceId=" + deviceid.trim() + "&nickname="
                + Uri.encode(nickName)));
    }

    /**
     * The device id is appended untrimmed, unlike in register.
     */
    public static ApiResponse touristLogin(String deviceid) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/TouristLogin.html?deviceId=" + deviceid));
    }

    public static ApiResponse findPasswordBack(String email) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/FindPasswordBack.html?email=" + email));
    }

    /**
     * Sends the email and the ran value together; the reply is whatever ApiResponse.fromJson makes
     * of the service's answer.
     */
    public static ApiResponse checkEmailRandom(String email, String ran) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/CheckEmailRandom.html?email=" + email + "&ran=" + ran));
    }

    /**
     * Email, password and ran travel as plain query parameters. Nothing here checks that ran was
     * validated by checkEmailRandom first.
     */
    public static ApiResponse modifyPassword(String email, String password, String ran) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/ModifyPassword.html?email=" + email + "&password=" + password + "&ran=" + ran));
    }

    // ///////////////////////////// Action //////////////////////////////////

    public static ApiResponse getAnimationsByType(int aid, int pageSize, int animationtype, String userSecret,
            int direction) throws IOException, JSONException {
        // aid, pageSize, animationtype and direction are forwarded unchanged; the service
        // interprets them, this method does no paging itself.
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/AnimationGetByType.html?aid=" + aid
                + "&pageSize=" + pageSize + "&animationtype=" + animationtype + "&userSecret=" + userSecret
                + "&direction=" + direction));
    }

    public static ApiResponse giveFive(int animId, String userSecret) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/GiveFive.html?animId=" + animId
                + "&userSecret=" + userSecret));
    }

    // 创建或自定义新角色
    public static ApiResponse saveRole(String userSecret, String name, int bid, String skincolor, String haircolor,
            String clothescolor, int sex, String faces) throws IOException, JSONException {
        // Only the role name is encoded; colour strings and faces are appended as given, so any
        // escaping they need is the caller's.
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/SaveRole.html?name=" + Uri.encode(name) + "&bid=" + bid
                + "&skincolor=" + skincolor + "&haircolor=" + haircolor + "&clothescolor=" + clothescolor + "&sex="
                + sex + "&faces=" + faces + "&userSecret=" + userSecret));
    }

    public static ApiResponse modifyRole(String userSecret, String name, int bid, String skincolor, String haircolor,
            String clothescolor, int sex, String faces, int rid) throws IOException, JSONException {
        // Same query as saveRole plus rid, which selects the role to change on the service side.
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/ModifyRole.html?name=" + Uri.encode(name) + "&bid=" + bid
                + "&skincolor=" + skincolor + "&haircolor=" + haircolor + "&clothescolor=" + clothescolor + "&sex="
                + sex + "&faces=" + faces + "&userSecret=" + userSecret + "&rid=" + rid));
    }

    /**
     * Old and new passwords are appended without encoding or trimming.
     */
    public static ApiResponse updatePassword(String userSecret, String oldPass, String newPass) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/UpdatePassword.html?oldpassword=" + oldPass
                + "&newpassword=" + newPass + "&userSecret=" + userSecret));
    }

    public static ApiResponse composeCameraToAnimation(String userSecret, String animationdescription,
            String actionsrcs, String accpath) throws IOException, JSONException {
        // The description arrives percent-encoded and is decoded back to text before going into
        // the form, e.g. "a%20b" becomes "a b". A malformed escape makes URLDecoder throw
        // IllegalArgumentException.
        BasicNameValuePair description = new BasicNameValuePair("animationDescription", URLDecoder.decode(
                animationdescription, "utf-8"));
        BasicNameValuePair actions = new BasicNameValuePair("actionsrcs", actionsrcs);
        BasicNameValuePair secret = new BasicNameValuePair("userSecret", userSecret);
        BasicNameValuePair accpath1 = new BasicNameValuePair("accPath", accpath);
        // The pairs are added in list order and the list is the whole form body for the POST.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(description);
        pairs.add(actions);
        pairs.add(secret);
        pairs.add(accpath1);
        return ApiResponse.fromJson(HttpUtils.post("http://service.example/WebService/ComposeAllCameraToAnimation.html", pairs));
    }

    // 相机,视角,新接口
    public static ApiResponse composeCameraToAnimation2(String userSecret, String animationdescription,
            String actionsrcs, String accpath, int acctype) throws IOException, JSONException {
        // Same decoding of the description as composeCameraToAnimation; a malformed escape throws
        // IllegalArgumentException.
        BasicNameValuePair description = new BasicNameValuePair("animationDescription", URLDecoder.decode(
                animationdescription, "utf-8"));
        BasicNameValuePair actions = new BasicNameValuePair("actionsrcs", actionsrcs);
        BasicNameValuePair secret = new BasicNameValuePair("userSecret", userSecret);
        BasicNameValuePair accpath1 = new BasicNameValuePair("accPath", accpath);
        // The int is turned into text by concatenation, e.g. acctype 3 becomes the value "3".
        BasicNameValuePair acctype1 = new BasicNameValuePair("accType", "" + acctype);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(description);
        pairs.add(actions);
        pairs.add(secret);
        pairs.add(accpath1);
        pairs.add(acctype1);
        // Differs from composeCameraToAnimation only by the extra accType pair and the endpoint.
        return ApiResponse.fromJson(HttpUtils.post("http://service.example/WebService/ComposeAllCameraToAnimation2.html", pairs));
    }

    // 保存动画
    public static ApiResponse saveAnimation(String userSecret, String animDescription, String actionsrcs,
            String animationsrc, String animName, String time, String animSimpleImage, String accPath,
            String actionsimages) throws IOException, JSONException {

        // Builds nine form pairs; only the description is decoded, the rest are put in as given.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        BasicNameValuePair userSecret1 = new BasicNameValuePair("userSecret", userSecret);
        // Decoding here means the caller passes the description percent-encoded; for example
        // "%E4%BD%A0" turns back into one UTF-8 character.
        BasicNameValuePair animDescription1 = new BasicNameValuePair("animDescription", URLDecoder.decode(
                animDescription, "utf-8"));
        BasicNameValuePair actionsrcs1 = new BasicNameValuePair("actionSrcs", actionsrcs);
        BasicNameValuePair animationsrc1 = new BasicNameValuePair("animationSrc", animationsrc);
        BasicNameValuePair animName1 = new BasicNameValuePair("animName", animName);
        BasicNameValuePair time1 = new BasicNameValuePair("time", time);
        BasicNameValuePair animSimpleImage1 = new BasicNameValuePair("animSimpleImage", animSimpleImage);
        BasicNameValuePair accPath1 = new BasicNameValuePair("accPath", accPath);
        BasicNameValuePair actionimages1 = new BasicNameValuePair("actionSimpleImages", actionsimages);
        pairs.add(userSecret1);
        pairs.add(animDescription1);
        pairs.add(actionsrcs1);
        pairs.add(animationsrc1);
        pairs.add(animName1);
        pairs.add(time1);
        pairs.add(animSimpleImage1);
        pairs.add(accPath1);
        pairs.add(actionimages1);
        return ApiResponse.fromJson(HttpUtils.post("http://service.example/WebService/SaveAnimation.html", pairs));

    }

    // 修改动画
    public static ApiResponse modifyAnimation(String userSecret, String aid, String animDescription, String actionsrcs,
            String animationsrc, String animName, String time, String animSimpleImage, String accPath,
            String actionsimages) throws IOException, JSONException {

        // Same form as saveAnimation with one extra aid pair naming the animation to overwrite.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        BasicNameValuePair userSecret1 = new BasicNameValuePair("userSecret", userSecret);
        BasicNameValuePair animDescription1 = new BasicNameValuePair("animDescription", URLDecoder.decode(
                animDescription, "utf-8"));
        BasicNameValuePair actionsrcs1 = new BasicNameValuePair("actionSrcs", actionsrcs);
        BasicNameValuePair animationsrc1 = new BasicNameValuePair("animationSrc", animationsrc);
        BasicNameValuePair animName1 = new BasicNameValuePair("animName", animName);
        BasicNameValuePair time1 = new BasicNameValuePair("time", time);
        BasicNameValuePair animSimpleImage1 = new BasicNameValuePair("animSimpleImage", animSimpleImage);
        BasicNameValuePair aid1 = new BasicNameValuePair("aid", aid);
        BasicNameValuePair accPath1 = new BasicNameValuePair("accPath", accPath);
        BasicNameValuePair actionimages1 = new BasicNameValuePair("actionSimpleImages", actionsimages);
        pairs.add(userSecret1);
        pairs.add(animDescription1);
        pairs.add(actionsrcs1);
        pairs.add(animationsrc1);
        pairs.add(animName1);
        pairs.add(time1);
        pairs.add(animSimpleImage1);
        pairs.add(aid1);
        pairs.add(accPath1);
        pairs.add(actionimages1);
        return ApiResponse.fromJson(HttpUtils.post("http://service.example/WebService/ModifyAnimation.html", pairs));

    }

    // 删除动画
    public static ApiResponse deleteAnimation(String userSecret, String aid) throws IOException, JSONException {
        // aid is a string here and is appended as given.
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/DeleteAnimation.html?userSecret="
                + userSecret + "&aid=" + aid));
    }

    // 文字动画
    public static ApiResponse animationTitleAction(int bid, int fid, int key, String words, int wenzitexiao,
            int JB_type, String userSecret) throws IOException, JSONException {
        // A null words throws NullPointerException here, before the query is built.
        normalizeWords(words);
        // Words are trimmed and then URL-encoded, so " hi there " is sent as "hi+there". isLianxu,
        // Jx, Jy and Jz are fixed at 0, whereas the other animation calls take them from
        // CartoonParams.
        String param = "bid=" + bid + "&fid=" + fid + "&words="
                + URLEncoder.encode(words.trim(), "utf-8") + "&wenzitexiao=" + wenzitexiao + "&key=" + key
                + "&userSecret=" + userSecret + "&isLianxu=" + 0 + "&Jx=" + 0 + "&Jy=" + 0 + "&Jz=" + 0
                + "&JB_type=" + JB_type + "";
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/AnimationTitle_JB_type.html?" + param));
    }

    // 单人动画
    public static ApiResponse singleActionAnimation(int rid, int bid, int fid, int actiontypeid,
            int expressiontypeid, int key, String words, int wenzitexiao, String userSecret, CartoonParams params,
            int JB_type, int roleNamesType) throws IOException, JSONException {
        // As in animationTitleAction, null words fails here before any request.
        normalizeWords(words);
        // params must be non-null; its getters supply isLianxu and the Rx to Jz values, each
        // turned into text by concatenation.
        String param = "rid=" + rid + "&bid=" + bid + "&fid=" + fid + "&actiontypeid=" + actiontypeid
                + "&expressiontypeid=" + expressiontypeid + "&words="
                + URLEncoder.encode(words.trim(), "utf-8") + "&wenzitexiao=" + wenzitexiao + "&key=" + key
                + "&userSecret=" + userSecret + "&isLianxu=" + params.getIsLianxu() + "&Rx=" + params.getRx() + "&Ry="
                + params.getRy() + "&Rz=" + params.getRz() + "&Jx=" + params.getJx() + "&Jy=" + params.getJy() + "&Jz="
                + params.getJz() + "&JB_type=" + JB_type + "&roleNamesType=" + roleNamesType;
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/AnimationSingleAction_JB_type.html?"
                + param));
    }

    // 单人特殊动作动画
    public static ApiResponse featureActionAnimation(int rid, int actiontypeid, int expressiontypeid, int fid,
            int key, String words, int wenzitexiao, int JB_type, int roleNamesType, String userSecret)
            throws IOException, JSONException {
        // Unlike singleActionAnimation this sends no bid and no CartoonParams values, only the
        // role, action, expression and text fields.
        normalizeWords(words);
        String param = "rid=" + rid + "&actiontypeid=" + actiontypeid + "&expressiontypeid=" + expressiontypeid
                + "&fid=" + fid + "&words=" + URLEncoder.encode(words.trim(), "utf-8") + "&wenzitexiao="
                + wenzitexiao + "&key=" + key + "&userSecret=" + userSecret + "&JB_type=" + JB_type
                + "&roleNamesType=" + roleNamesType + "";
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/"
                + "AnimationFetureAction_JB_type.html?" + param));
    }

    // 双人对打动画
    public static ApiResponse doubleActionAnimation(int rid, int rid2, int bid, int fid, int actiontypeid, int key,
            String words, int wenzitexiao, String userSecret, int expressiontypeid, int actiontypeid2,
            int expressiontypeid2, CartoonParams params, int JB_type, int roleNamesType)
            throws IOException, JSONException {
        normalizeWords(words);
        // Carries two sets of role, action and expression ids, plus J1OR2 from params alongside
        // the values singleActionAnimation sends.
        String param = "bid=" + bid + "&fid=" + fid + "&actiontypeid=" + actiontypeid + "&rid=" + rid
                + "&expressiontypeid=" + expressiontypeid + "&actiontypeid2=" + actiontypeid2 + "&rid2=" + rid2
                + "&expressiontypeid2=" + expressiontypeid2 + "&words="
                + URLEncoder.encode(words.trim(), "utf-8") + "&wenzitexiao=" + wenzitexiao + "&key=" + key
                + "&userSecret=" + userSecret + "&isLianxu=" + params.getIsLianxu() + "&Rx=" + params.getRx() + "&Ry="
                + params.getRy() + "&Rz=" + params.getRz() + "&Jx=" + params.getJx() + "&Jy=" + params.getJy() + "&Jz="
                + params.getJz() + "&J1OR2=" + params.getJ1or2() + "&JB_type=" + JB_type + "&roleNamesType="
                + roleNamesType;
        // The URL is kept in a variable so the same string can be logged with the secret masked
        // and then sent.
        String url = "http://service.example/WebService/AnimationDoubleAction_JB_type.html?" + param;
        // The user secret is masked before logging
        Log.i("@app", url.replace("userSecret=" + userSecret, "userSecret=***"));
        return ApiResponse.fromJson(HttpUtils.get(url));
    }

    // 多人同屏动画
    public static ApiResponse manyPeopleAction(int bid, int fid, String roleJson, int key, String userSecret,
            String words, int wenzitexiao, int JB_type, int roleNamesType) throws IOException, JSONException {
        // A null words throws NullPointerException here, before the query is built.
        normalizeWords(words);
        // Here roleJson and words go through Uri.encode and words are not trimmed, so a space
        // becomes "%20" rather than the "+" URLEncoder gives in the other animation calls.
        // Encoding roleJson keeps its braces, quotes and ampersands from breaking the query.
        String param = "bid=" + bid + "&fid=" + fid + "&roleJson=" + Uri.encode(roleJson) + "&userSecret="
                + userSecret + "&words=" + Uri.encode(words) + "&key=" + key + "&wenzitexiao=" + wenzitexiao + "&JB_type="
                + JB_type + "&roleNamesType=" + roleNamesType;
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/ManyPeopleAction_JB_type.html?" + param));
    }

    private static void normalizeWords(String words) {
        // 把全角分号换成半角分号并去掉 #、-、=；结果未被使用
        words.replaceAll("；", ";").replaceAll("#", "").replaceAll("-", "").replaceAll("=", "");
    }

    // 获取动画关键帧
    public static ApiResponse getKeyFrame(String userSecret, int rid, int expressiontypeid, int actionTypeId,
            int bid, int fid, int key, CartoonParams params) throws IOException, JSONException {
        // Sends the same role, scene and CartoonParams values as singleActionAnimation but no
        // text, JB_type or roleNamesType; params must be non-null.
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/GetKeyFrame.html?" + "userSecret="
                + userSecret + "&rid=" + rid + "&expressiontypeid=" + expressiontypeid + "&actionTypeId="
                + actionTypeId + "&bid=" + bid + "&fid=" + fid + "&key=" + key + "&isLianxu=" + params.getIsLianxu()
                + "&Rx=" + params.getRx() + "&Ry=" + params.getRy() + "&Rz=" + params.getRz() + "&Jx=" + params.getJx() + "&Jy="
                + params.getJy() + "&Jz=" + params.getJz()));
    }

    // 获取双人对打动画关键帧
    public static ApiResponse getDoubleKeyFrame(String userSecret, int rid, int rid2, int bid, int fid,
            int actionTypeId, int expressionTypeId, int actionTypeId2, int expressionTypeId2, int key,
            CartoonParams params) throws IOException, JSONException {
        // Mirrors doubleActionAnimation's ids and CartoonParams fields, including J1OR2, without
        // the text fields.
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/"
                + "GetDoubleKeyFrame.html?userSecret=" + userSecret + "&bid=" + bid + "&fid=" + fid
                + "&actionTypeId=" + actionTypeId + "&expressionTypeId=" + expressionTypeId + "&rid=" + rid
                + "&rid2=" + rid2 + "&actionTypeId2=" + actionTypeId2 + "&expressionTypeId2="
                + expressionTypeId2 + "&key=" + key + "&J1OR2=" + params.getJ1or2() + "&isLianxu=" + params.getIsLianxu()
                + "&Rx=" + params.getRx() + "&Ry=" + params.getRy() + "&Rz=" + params.getRz() + "&Jx=" + params.getJx()
                + "&Jy=" + params.getJy() + "&Jz=" + params.getJz()));
    }

    // 获取多人同屏动画关键帧
    public static ApiResponse manyPeopleKeyFrame(int bid, int fid, String roleJson, int key, String userSecret) throws IOException, JSONException {
        // Same bid, fid and encoded roleJson as manyPeopleAction, without words or text settings.
        String param = "bid=" + bid + "&fid=" + fid + "&roleJson=" + Uri.encode(roleJson) + "&userSecret="
                + userSecret + "&key=" + key;
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/ManyPeopleKeyFrame.html?" + param));
    }

    /**
     * The given URL first goes through HttpUtils.toServerUrl. The result is null when
     * BitmapFactory cannot decode the bytes, so callers must handle a null bitmap as well as
     * IOException.
     */
    public static Bitmap downloadBitmap(String url) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(HttpUtils.toServerUrl(url)).openConnection();
        try {
            // Asking for identity encoding keeps the server from compressing the body, so
            // decodeStream receives the image bytes as stored.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.connect();

            // For error status codes HttpURLConnection throws here instead of returning a stream,
            // and the outer finally still disconnects.
            InputStream inputStream = urlConnection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                return bitmap;
            } finally {
                // Closes the stream whether decoding succeeds or throws; the outer finally then
                // releases the connection, in that order.
                inputStream.close();
            }
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * Same result as calling downloadBitmap directly.
     */
    public static Bitmap fetchBitmap(String url) throws IOException {
        return CartoonApi.downloadBitmap(url);
    }

    // 系列角色删除
    public static ApiResponse deleteRole(String userSecret, int rid) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/RoleDelete.html?userSecret=" + userSecret
                + "&rid=" + rid));
    }

    /**
     * Reads the whole response body into memory, so a large file is held at full size in the
     * returned array.
     */
    public static byte[] downloadBytes(String url) throws IOException {

        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(HttpUtils.toServerUrl(url)).openConnection();

        try {
            // Identity encoding, as in downloadBitmap, so the bytes returned are the body as sent.
            httpURLConnection.setRequestProperty("Accept-Encoding", "identity");

            httpURLConnection.connect();

            InputStream inputStream = httpURLConnection.getInputStream();

            ByteArrayOutputStream bo = new ByteArrayOutputStream();

            try {
                int i = 0;

                // Reads in chunks of up to 1024 bytes. A read may return fewer, which is why write
                // uses i; a 2500-byte body could arrive as 1024, 1024 and 452 before read returns
                // -1.
                byte[] b = new byte[1024];

                while ((i = inputStream.read(b)) != -1) {
                    bo.write(b, 0, i);
                }

                // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray
                // still works afterwards.
                bo.close();
            } finally {
                inputStream.close();
            }

            // The stream has already been closed by the inner finally; the outer finally
            // disconnects after this value is produced.
            return bo.toByteArray();
        } finally {
            httpURLConnection.disconnect();
        }
    }

    // 同步云端数据
    public static ApiResponse syncCloudData(String userSecret, String aids, String rids) throws IOException, JSONException {
        // aids and rids are single strings appended as given, so any list inside them must already
        // be in the form the service expects.
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/SyncCloudData.html?aids=" + aids
                + "&userSecret=" + userSecret + "&rids=" + rids));
    }

    public static ApiResponse sendFeedback(String userSecret, String mess) throws IOException, JSONException {
        // The message is encoded with Uri.encode so spaces and non-ASCII text survive the query.
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/MessBack.html?userSecret=" + userSecret
                + "&mess=" + Uri.encode(mess)));
    }

    public static ApiResponse getNotification() throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/Notification.html"));
    }

    public static ApiResponse getVersion() throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/GetVerSion.html"));

    }

    // 获得gif图
    public static ApiResponse getGifAboutAnimation(String animsrc) throws IOException, JSONException {
        // animsrc is appended unencoded.
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/GetGifAboutAnimation.html?animSrc="
                + animsrc));
    }

    // 获得漫画打包
    public static ApiResponse getManHuaAboutAnimation(String animsrc) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/GetManHuaAboutAnimation.html?animSrc="
                + animsrc));
    }

    // 上传录音
    public static void uploadSound(String filePath, String userSecret, StatusCallback callback) throws IOException {
        // The secret travels in the upload URL's query. The task gets the file path, that URL, the
        // label "Sound" and the callback; this method returns nothing.
        String url = "http://service.example/WebService/uploadSound.html?userSecret=" + userSecret;
        new ProgressCallbackTask(filePath, url, "Sound", callback).uploadViaHttpClient();
    }

    // 上传Logo
    public static void uploadLogo(String filePath, String userSecret, StatusCallback callback) throws IOException {
        // Uses ResultCallbackTask and its upload method, not the uploadViaHttpClient path used for
        // sound and scene uploads.
        String url = "http://service.example/WebService/uploadLogo.html?userSecret=" + userSecret;
        new ResultCallbackTask(filePath, url, "Logo", callback).upload();
    }

    // 获得共享角色
    public static ApiResponse getShareRole(String userSecret, int pageIndex, int pageSize) throws IOException, JSONException {
        // pageIndex and pageSize are forwarded unchanged.
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/GetShareRole.html?userSecret="
                + userSecret + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize));
    }

    /**
     * Same result as downloadBitmap, including a null return when decoding fails.
     */
    public static Bitmap fetchImage(String url) throws IOException {
        return CartoonApi.downloadBitmap(url);
    }

    // 设置动画发布状态
    public static ApiResponse setReleaseAnimation(int animId, String userSecret) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/SetReleaseAnimation.html?animId=" + animId
                + "&userSecret=" + userSecret));
    }

    // 实景源同步
    public static ApiResponse actualSourceUpdate(int sourceId) throws IOException, JSONException {
        // The only call here that takes a source id and no user secret.
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/ActualSourceUpdate.html?sid=" + sourceId));
    }

    public static ApiResponse uploadDateErrorLog(String userSecret, String dateLog) throws IOException, JSONException {
        // Sends the secret and log text as a POST form, so a long log does not have to fit in a
        // query string.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        BasicNameValuePair userSecret1 = new BasicNameValuePair("userSecret", userSecret);
        BasicNameValuePair dateLog1 = new BasicNameValuePair("dateLog", dateLog);
        pairs.add(userSecret1);
        pairs.add(dateLog1);
        return ApiResponse.fromJson(HttpUtils.post("http://service.example/WebService/UploadDateErrorLog.html", pairs));
    }

    public static ApiResponse joinVip(String userSecret) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/JoinVip.html?" + "userSecret=" + userSecret));
    }

    /**
     * This and the next two methods are plain aliases of buildCompleteFileNameUrl, so a change
     * there affects all four.
     */
    public static String buildFileUrl(String fileName) {
        return buildCompleteFileNameUrl(fileName);
    }

    public static String buildFileNameUrl(String encodeData) {
        return buildCompleteFileNameUrl(encodeData);
    }

    public static String buildCompleteFileUrl(String completeFileName) {
        return buildCompleteFileNameUrl(completeFileName);
    }

    /**
     * The argument is appended as given after requestCompleteFileName=, and the whole URL is then
     * passed through HttpUtils.toServerUrl; no request is made here.
     */
    public static String buildCompleteFileNameUrl(String encodeData) {
        // Also handed to MediaPlayer and WebView, which fetch it themselves.
        return HttpUtils.toServerUrl("http://service.example/WebService/GetFileWithCompeteFileName.html?requestCompleteFileName=" + encodeData);
    }

    /**
     * Mixes both styles: secret, aid and reuid go in the query, while the comment, trimmed, goes
     * in the POST body. A null comment throws NullPointerException before sending.
     */
    public static ApiResponse setAnimationComment(String userSecret, String aid, String reuid, String comment) throws IOException, JSONException {
        String url = "http://service.example/WebService/SetAnimationComment.html?userSecret=" + userSecret + "&aid=" + aid
                + "&reuid=" + reuid;
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("comment", comment.trim()));
        return ApiResponse.fromJson(HttpUtils.post(url, pairs));
    }

    public static ApiResponse getAnimationComment(String userSecret, String aid) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/GetAnimationComment.html?userSecret="
                + userSecret + "&aid=" + aid));
    }

    /**
     * The nickname is encoded with Uri.encode, as in register.
     */
    public static ApiResponse modifyNickName(String userSecret, String nickName) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/ModifyNickName.html?userSecret="
                + userSecret + "&nickname=" + Uri.encode(nickName)));
    }

    /**
     * uid, aid, pageSize and direction are forwarded unchanged for the service to interpret.
     */
    public static ApiResponse getMineAnimation(String userSecret, int uid, int aid, int pageSize, int direction) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/MineAnimation.html?userSecret="
                + userSecret + "&uid=" + uid + "&aid=" + aid + "&pageSize=" + pageSize + "&direction=" + direction));
    }

    /**
     * vipcount is sent under the name type. The label "Scence" is passed as spelled, and the task
     * runs through uploadViaHttpClient like the sound upload.
     */
    public static void uploadUserScene(int vipcount, String filePath, String userSecret, StatusCallback callback) throws IOException {
        String url = "http://service.example/WebService/UploadUserScence.html?userSecret=" + userSecret + "&type=" + vipcount;
        new ProgressResultCallbackTask(filePath, url, "Scence", callback).uploadViaHttpClient();
    }

    /**
     * The secret is trimmed here, unlike in most other calls, so a null secret throws
     * NullPointerException.
     */
    public static ApiResponse modifyVipTime(String userSecret) throws IOException, JSONException {
        return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/VipModifyTime.html?userSecret="
                + userSecret.trim()));
    }

    public static ApiResponse voiceToAnimation(String userSecret, String string) throws IOException, JSONException {
        // The logged URL is only a trace with the secret masked; the actual request below is a
        // POST carrying both values in its body.
        Log.i("@app", "http://service.example/WebService/VoiceToAnimation3.html?userSecret=***&text=" + string);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        BasicNameValuePair userSecret1 = new BasicNameValuePair("userSecret", userSecret);
        BasicNameValuePair string1 = new BasicNameValuePair("text", string);
        pairs.add(userSecret1);
        pairs.add(string1);
        return ApiResponse.fromJson(HttpUtils.post("http://service.example/WebService/VoiceToAnimation3.html", pairs));
    }

    /* 一键动画 */

    // 一键动画列表
    public static ApiResponse getYjdhList(String userSecret, int yjdhtype) throws IOException, JSONException {
	// Uses the yjdhtype path rather than WebService; yjdhtype is forwarded as a number.
	return ApiResponse.fromJson(HttpUtils.get("http://service.example/yjdhtype/GetYjdhList.html?userSecret=" + userSecret + "&yjdhtype=" + yjdhtype));
    }
    
    // 一键动画
    public static ApiResponse yjdhAction(String userSecret, int Yjdh_name_Id, String sytype, String roleNames1, int roleId, int showRoleName) throws IOException, JSONException {
	// Only roleNames1 is encoded; sytype and the numeric ids are appended as given.
	String url = "http://service.example/yjdhtype/Action2.html?userSecret=" + userSecret + "&Yjdh_name_Id="
		+ Yjdh_name_Id
		+ "&sytype=" + sytype + "&roleNames1=" + Uri.encode(roleNames1) + "&roleId=" + roleId
		+ "&showRoleName=" + showRoleName;
	// The user secret is masked before logging
	Log.i("@app", url.replace("userSecret=" + userSecret, "userSecret=***"));
	return ApiResponse.fromJson(HttpUtils.get(url));
    }

    /* 设置用户行为日志 */

	public static ApiResponse setUserLog(String userSecret, int type, String logText) throws IOException, JSONException {
	// Sends the secret, the type as text and the log text as a three-field POST form.
	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	BasicNameValuePair userSecret1 = new BasicNameValuePair("userSecret", userSecret);
	BasicNameValuePair type1 = new BasicNameValuePair("type", "" + type);
	BasicNameValuePair logText1 = new BasicNameValuePair("logText", logText);
	pairs.add(userSecret1);
	pairs.add(type1);
	pairs.add(logText1);
	return ApiResponse.fromJson(HttpUtils.post("http://service.example/WebService/SetUserlog.html", pairs));
    }

    public static ApiResponse getUserLoyaltyType(String userSecret) throws IOException, JSONException {
	 return ApiResponse.fromJson(HttpUtils.get("http://service.example/WebService/UserLoyaltyType.html?userSecret=" + userSecret));
    }

}
