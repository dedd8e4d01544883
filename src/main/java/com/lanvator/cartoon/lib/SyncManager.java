/*
 * Pulls incremental changes to the cartoon element tables from the server and replays them into
 * the local SQLite database. syncServerLogs sends the last applied LogId from tb_log to
 * CartoonApi, parses the returned JSON into SyncLogEntry objects and applies them in order through
 * applyLogEntry. After each entry succeeds its LogId is written back to tb_log, so the next sync
 * starts from there. applyLogEntry chooses a table by the entry's Table number and either deletes
 * by id or downloads the element image and inserts or updates a model object.
 */
package com.lanvator.cartoon.lib;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanvator.cartoon.listener.DataCallback;
import com.lanvator.cartoon.model.ActionRecord;
import com.lanvator.cartoon.model.ApiResponse;
import com.lanvator.cartoon.model.BodyPart;
import com.lanvator.cartoon.model.Brow;
import com.lanvator.cartoon.model.Eye;
import com.lanvator.cartoon.model.Face;
import com.lanvator.cartoon.model.Feature;
import com.lanvator.cartoon.model.Glasses;
import com.lanvator.cartoon.model.Hair;
import com.lanvator.cartoon.model.Mouth;
import com.lanvator.cartoon.model.Nose;
import com.lanvator.cartoon.model.Scene;
import com.lanvator.cartoon.model.SceneAction;
import com.lanvator.cartoon.model.SyncLogEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager extends BaseDao {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String appId = "YOUR_APP_ID";

    public static String zeroCode = "0";

    public static String encodedLabelA = "\ufffd\u7ef0";

    public static String encodedLabelB = "%E7%94%B5%E8%AF%9D";

    /**
     * 获取同步日志的LogId
     */
    private static int getLastLogId() {
        // Reads only the first row of tb_log and takes column 1 of select *; an empty table gives
        // 0, which is then sent to the server as the starting LogId. The finally block closes the
        // cursor even when getInt throws.
        Cursor cursor = DatabaseHelper.getDatabase().rawQuery("SELECT * FROM tb_log", null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(1);
            }
            return 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 更新同步日志Id
     */
    static void saveLastLogId(int id) {
        ContentValues values = new ContentValues();
        values.put("Id", id);
        // Touches only the row whose Lid is 1; if tb_log has no such row, zero rows change and the
        // stored LogId stays as it was.
        DatabaseHelper.getDatabase().update("tb_log", values, "Lid=?", new String[]{"1"});
    }

    /**
     * 同步在线数据
     *
     * @throws JSONException JSON异常
     */
    public static void syncServerLogs(DataCallback callback) throws JSONException, IOException {
        // An IOException here, or a JSONException while parsing below, leaves the method without
        // calling onResult.
        ApiResponse curRet = CartoonApi.actualSourceUpdate(getLastLogId());
        // Any other code skips parsing and applying but still reaches onResult(null) at the end.
        if (curRet.getCode() == 200) {
            String entities = curRet.getEntities();
            List<SyncLogEntry> items = new ArrayList<SyncLogEntry>();
            // The literal text "null" means there are no entries; entities itself must not be
            // null, or equals throws.
            if (!entities.equals("null")) {
                JSONArray ja = new JSONArray(entities);
                if (callback != null) {
                    callback.onProgress(ja.length());
                }
                for (int i = 0; i < ja.length(); i++) {
                    // Every object needs Operate, Table, Id, LogId and Model; a missing key throws
                    // before any entry is applied, so a malformed batch changes nothing locally.
                    JSONObject jo = ja.getJSONObject(i);
                    int op = jo.getInt("Operate");
                    int table = jo.getInt("Table");
                    int id = jo.getInt("Id");
                    int logId = jo.getInt("LogId");
                    String model = jo.getString("Model");
                    items.add(new SyncLogEntry(op, table, id, model, logId));
                    if (callback != null) {
                        callback.onFinish(i);
                    }
                }
                if (callback != null) {
                    // The count is announced again for the apply phase, where onFinish counts from
                    // 1. Example with three entries and a failing second one: onProgress(3),
                    // onFinish(0), onFinish(1), onFinish(2), onProgress(3), onFinish(1), then
                    // onResult(null).
                    callback.onProgress(items.size());
                }
                int counter = 0;
                // Entries are applied in server order. A failing entry, including
                // OutOfMemoryError, stops the loop, so it is retried on the next sync.
                for (SyncLogEntry item : items) {
                    try {
                        applyLogEntry(item);
                        // Runs only after applyLogEntry returns normally, so a failed entry's
                        // LogId is never saved; run in order, so the last LogId is stored last.
                        new LogUpdateTask(item.logId).run();

                    } catch (Exception e) {
                        // Later entries are skipped as well, because applying them would store a
                        // LogId beyond the failed entry and the next sync would begin past it.
                        break;
                    } catch (OutOfMemoryError e2) {
                        break;
                    }
                    if (callback != null) {
                        counter++;
                        callback.onFinish(counter);
                    }
                }
            }
        }
        if (callback != null) {
            // Reached on every path that does not throw, including a non-200 response and a batch
            // that stopped early; the argument is always null.
            callback.onResult(null);
        }
    }

    /**
     * An Id with no matching row deletes nothing and raises no error, so a repeated delete entry
     * has no further effect.
     */
    private static void deleteById(String tb, String id) {
        DatabaseHelper.getDatabase().delete(tb, "Id=?", new String[]{id});
    }

    /**
     * 应用一条同步日志: 0 删除, 1 插入, 其他为更新
     */
    private static void applyLogEntry(SyncLogEntry entry) throws IOException, JSONException {
        String name = null;
        int sortId = 0;
        int op = 0;
        JSONObject jo = null;
        // When the model is the text "null", jo stays null and op stays 0, so the entry is handled
        // as a delete whatever its Operate value. Since op only becomes non-zero after jo is
        // parsed, every insert and update branch below can read jo without a null check.
        if (!entry.model.equals("null")) {
            jo = new JSONObject(entry.model);
            op = entry.operate;
            // With a model present, Name and SortId are required even for deletes; a missing key
            // throws and stops the sync at this entry.
            name = jo.getString("Name");
            sortId = jo.getInt("SortId");
        }
        int sex;
        String color;
        String pointDef;
        Hair hairInstance = null;
        String url;
        int isVip = 0;
        int id = entry.id;
        // Table numbers 0 to 12 each map to one local table; any other number falls to default,
        // does nothing and still counts as applied, so its LogId is saved.
        switch (entry.table) {
            case 0:
                if (op == 0) {
                    deleteById("tb_cbody", "" + id);
                } else {
                    sex = jo.getInt("Sex");
                    color = jo.getString("Color");
                    pointDef = jo.getString("Points");
                    // Body images are addressed by sex and id; the URL goes through
                    // CartoonApi.buildCompleteFileNameUrl before download, and the bytes are
                    // stored with the row.
                    url = "http://203.0.113.10:7070/element/facesimple/body/" + sex + "/" + id + ".png";
                    isVip = jo.getInt("IsVip");
                    BodyPart bp = new BodyPart(name, sortId, entry.id, HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(url)), sex, color, pointDef, isVip);
                    // op 1 inserts and any other non-zero op updates; the same split holds in
                    // every case below.
                    if (op == 1) {
                        bp.insert();
                    } else {
                        bp.update();
                    }
                }
                break;
            case 1:
                if (op == 0) {
                    deleteById("tb_chair", "" + id);
                } else {
                    sex = jo.getInt("Sex");
                    color = jo.getString("Color");
                    // Hair has two images, told apart by the suffixes B and T; the T bytes are
                    // passed to Hair before the B bytes, so the constructor's parameter order
                    // decides which column each one is stored in.
                    String hba = "http://203.0.113.10:7070/element/facesimple/hairstyle/" + sex + "/" + id + "B.png";
                    String hbb = "http://203.0.113.10:7070/element/facesimple/hairstyle/" + sex + "/" + id + "T.png";
                    isVip = jo.getInt("IsVip");
                    hairInstance = new Hair(name, sortId, id, HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(hbb)), HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(hba)), sex, color, isVip);
                    if (op == 1) {
                        hairInstance.insert();
                    } else {
                        hairInstance.update();
                    }
                }
                break;
            case 2:
                if (op == 0) {
                    deleteById("tb_cface", "" + id);
                } else {
                    color = jo.getString("Color");
                    url = "http://203.0.113.10:7070/element/facesimple/feature/" + id + ".png";
                    isVip = jo.getInt("IsVip");
                    Face fac = new Face(name, sortId, id, HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(url)), color, isVip);
                    if (op == 1) {
                        fac.insert();
                    } else {
                        fac.update();
                    }
                }
                break;
            case 3:
                if (op == 0) {
                    deleteById("tb_cbrows", "" + id);
                } else {
                    // Brows, eyes, noses, mouths and glasses share one shape: an image keyed only
                    // by id, plus Name, SortId and IsVip.
                    url = "http://203.0.113.10:7070/element/facesimple/brow/" + id + ".png";
                    isVip = jo.getInt("IsVip");
                    Brow br = new Brow(name, sortId, id, HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(url)), isVip);
                    if (op == 1) {
                        br.insert();
                    } else {
                        br.update();
                    }
                }
                break;
            case 4:
                if (op == 0) {
                    deleteById("tb_ceye", "" + id);
                } else {
                    url = "http://203.0.113.10:7070/element/facesimple/eye/" + id + ".png";
                    isVip = jo.getInt("IsVip");
                    Eye eye1 = new Eye(name, sortId, id, HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(url)), isVip);
                    if (op == 1) {
                        eye1.insert();
                    } else {
                        eye1.update();
                    }
                }
                break;
            case 5:
                if (op == 0) {
                    deleteById("tb_cnose", "" + id);
                } else {
                    url = "http://203.0.113.10:7070/element/facesimple/nose/" + id + ".png";
                    isVip = jo.getInt("IsVip");
                    Nose nose1 = new Nose(name, sortId, id, HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(url)), isVip);
                    if (op == 1) {
                        nose1.insert();
                    } else {
                        nose1.update();
                    }
                }
                break;
            case 6:
                if (op == 0) {
                    deleteById("tb_cmouth", "" + id);
                } else {
                    url = "http://203.0.113.10:7070/element/facesimple/mouth/" + id + ".png";
                    isVip = jo.getInt("IsVip");
                    Mouth mouth1 = new Mouth(name, sortId, id, HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(url)), isVip);
                    if (op == 1) {
                        mouth1.insert();
                    } else {
                        mouth1.update();
                    }
                }
                break;
            case 7:
                if (op == 0) {
                    deleteById("tb_cfeture", "" + id);
                } else {
                    sex = jo.getInt("Sex");
                    // Features are keyed by sex and id, like bodies, and Sex is stored so
                    // loadFeatures can filter on it.
                    url = "http://203.0.113.10:7070/element/facesimple/Mole/" + sex + "/" + id + ".png";
                    isVip = jo.getInt("IsVip");
                    Feature fe = new Feature(name, sortId, id, HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(url)), sex, isVip);
                    if (op == 1) {
                        fe.insert();
                    } else {
                        fe.update();
                    }
                }
                break;
            case 8:
                if (op == 0) {
                    deleteById("tb_cglass", "" + id);
                } else {
                    url = "http://203.0.113.10:7070/element/facesimple/glass/" + id + ".png";
                    isVip = jo.getInt("IsVip");
                    Glasses gl = new Glasses(name, sortId, id, HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(url)), isVip);
                    if (op == 1) {
                        gl.insert();
                    } else {
                        gl.update();
                    }
                }
                break;
            case 9:
                if (op == 0) {
                    deleteById("tb_scence", "" + id);
                } else {
                    // Insert and update use the Id inside the model, while a delete uses entry.id,
                    // so the two must agree for a later delete to reach the same row.
                    int sceneId = jo.getInt("Id");
                    String dActions = jo.getString("DActionIds");
                    String enName = jo.getString("ENName");
                    int type = jo.getInt("Type");
                    String aTypes = jo.getString("ActionTypeIds");
                    String futureIds = jo.getString("FutureIds");
                    double time = jo.getDouble("CameraTime");
                    String scenceActionIds = jo.getString("ScenceActionIds");
                    String actionPoints = jo.getString("ActionPoints");
                    isVip = jo.getInt("IsVip");
                    url = "http://203.0.113.10:7070//element/scencesimple/" + sceneId + ".png";
                    Scene scene = new Scene(name, enName, type, aTypes, futureIds, dActions, sortId, time, sceneId, HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(url)),
                            scenceActionIds, actionPoints, isVip);
                    if (op == 1) {
                        scene.insert();
                    } else {
                        scene.update();
                    }
                }
                break;
            case 10:
                if (op == 0) {
                    deleteById("tb_action", "" + id);
                } else {
                    int typeId = jo.getInt("TypeID");
                    int type = jo.getInt("Type");
                    double time = jo.getDouble("Time");
                    String eType = jo.getString("Expression_typeids");
                    // Action images are keyed by Type and TypeID rather than by the entry id, and
                    // ActionRecord is given no entry id.
                    url = "http://203.0.113.10:7070//element/actionsimple/" + type + "_" + typeId + ".png";
                    isVip = jo.getInt("IsVip");
                    ActionRecord ar = new ActionRecord(name, jo.getString("ENName"), type, time, typeId, sortId, HttpUtil.downloadBytes(CartoonApi.buildCompleteFileNameUrl(url)),
                            eType, isVip);
                    if (op == 1) {
                        ar.insert();
                    } else {
                        ar.update();
                    }
                }
                break;
            case 11:
                if (op == 0) {
                    deleteById("tb_scenceaction", "" + id);
                } else {
                    // Scene actions download no image; like scenes, they take their Id from the
                    // model, while a delete uses entry.id.
                    SceneAction sa = new SceneAction(name, jo.getString("ENName"), jo.getInt("ActionTypeID"), jo.getInt("Id"));
                    if (op == 1) {
                        sa.insert();
                    } else {
                        sa.update();
                    }
                }
                break;
            case 12:
                // These fields are read before op is checked, so a delete with a model needs Id,
                // Name and Dialogue in it and uses the model's Id. A "null" model uses entry.id.
                int eid = jo == null ? id : jo.getInt("Id");
                String eNameField = jo == null ? null : jo.getString("Name");
                String dialogueField = jo == null ? null : jo.getString("Dialogue");
                if (op == 0) {
                    deleteById("tb_smart_assistant_events", "" + eid);
                    break;
                }
                // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be
                // added, for example on a duplicate Id, so such an entry still counts as applied
                // and its LogId is saved.
                if (op == 1) {
                    ContentValues values = new ContentValues();
                    values.put("Id", eid);
                    values.put("Name", eNameField);
                    values.put("Dialogue", dialogueField);
                    DatabaseHelper.getDatabase().insert("tb_smart_assistant_events", null, values);
                    break;
                }
                // Any op other than 0 and 1 rewrites only Name and Dialogue on the row with the
                // resolved Id; if no such row exists, zero rows change and no error is raised.
                ContentValues values = new ContentValues();
                values.put("Name", eNameField);
                values.put("Dialogue", dialogueField);
                DatabaseHelper.getDatabase().update("tb_smart_assistant_events", values, "Id=?", new String[]{"" + eid});
                break;
            default:
                break;
        }
    }
}
