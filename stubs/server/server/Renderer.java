// Stands in for the app's backend: the element change log (ActualSourceUpdate, with the element
// images the element host 203.0.113.10:7070 served), the one-key templates, and a plain stand-in for
// the renderer: shot clips, key frames, composing, text or one-key to animation, GIF and comic. Each
// rendering request stores a placeholder file named from the request (Media) and answers with the
// fields the app reads; durations and camera values come from the request.
package server;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Renderer {

    static final class LogEntry {
        int logId, operate, table, id;
        Json.Raw model;
    }

    static final class Template {
        int id, type;
        String name, png, roleIds, roleNames;
        List<String> lines;
    }

    final Backend b;
    final List<LogEntry> log = new ArrayList<>();
    final List<Template> templates = new ArrayList<>();

    Renderer(Backend b) {
        this.b = b;
    }

    // ------------------------------------------------------------------ seed data of the server

    /** The element change log: inserts of every element table, one update and one delete. */
    void seed() {
        Json.Raw body = Json.obj("Name", "运动装", "SortId", 90, "Sex", 0, "Color", "255,224,189", "Points", "643:507", "IsVip", 0);
        entry(1, 0, 1001, body, "facesimple/body/0/1001.png", 640, 480, 0x3366CC, true);
        entry(1, 0, 1002, Json.obj("Name", "连衣裙", "SortId", 91, "Sex", 1, "Color", "255,224,189", "Points", "643:507", "IsVip", 0),
                "facesimple/body/1/1002.png", 640, 480, 0xCC3366, true);
        entry(1, 1, 1001, Json.obj("Name", "短发", "SortId", 90, "Sex", 0, "Color", "60,40,20", "IsVip", 0),
                "facesimple/hairstyle/0/1001T.png", 144, 144, 0x3C2814, true);
        element("facesimple/hairstyle/0/1001B.png", 144, 144, 0x2A1C0E, true);
        entry(1, 2, 1003, Json.obj("Name", "圆脸", "SortId", 1003, "Color", "255,224,189", "IsVip", 0),
                "facesimple/feature/1003.png", 144, 144, 0xFFE0BD, true);
        entry(1, 3, 1001, Json.obj("Name", "弯眉", "SortId", 90, "IsVip", 0), "facesimple/brow/1001.png", 144, 144, 0x222222, true);
        entry(1, 4, 1001, Json.obj("Name", "大眼", "SortId", 90, "IsVip", 0), "facesimple/eye/1001.png", 144, 144, 0x000080, true);
        entry(1, 5, 1001, Json.obj("Name", "小鼻", "SortId", 90, "IsVip", 0), "facesimple/nose/1001.png", 144, 144, 0xD2A07A, true);
        entry(1, 6, 1001, Json.obj("Name", "微笑", "SortId", 90, "IsVip", 0), "facesimple/mouth/1001.png", 144, 144, 0xCC0000, true);
        entry(1, 7, 1001, Json.obj("Name", "雀斑", "SortId", 90, "Sex", 0, "IsVip", 0), "facesimple/Mole/0/1001.png", 144, 144, 0x8B5A2B, true);
        entry(1, 8, 1001, Json.obj("Name", "圆框眼镜", "SortId", 90, "IsVip", 0), "facesimple/glass/1001.png", 144, 144, 0x555555, true);
        entry(1, 8, 1002, Json.obj("Name", "墨镜", "SortId", 91, "IsVip", 1), "facesimple/glass/1002.png", 144, 144, 0x111111, true);
        entry(1, 9, 1001, Json.obj("Name", "公园", "SortId", 90, "Id", 1001, "DActionIds", "1", "ENName", "Park", "Type", 0,
                "ActionTypeIds", "1001", "FutureIds", "0", "CameraTime", 3.0, "ScenceActionIds", "1001", "ActionPoints", "320:300,1001;200:300,1001", "IsVip", 0),
                "scencesimple/1001.png", 160, 120, 0x66BB66, false);
        entry(1, 10, 1001, Json.obj("Name", "挥手", "SortId", 90, "TypeID", 1001, "Type", 1, "Time", 2.0,
                "Expression_typeids", "1", "ENName", "Wave", "IsVip", 0), "actionsimple/1_1001.png", 48, 48, 0xFF9900, false);
        entry(1, 11, 1001, Json.obj("Name", "散步", "SortId", 90, "ENName", "Walk", "ActionTypeID", 1001, "Id", 1001), null, 0, 0, 0, false);
        entry(1, 12, 1001, Json.obj("Name", "问候", "SortId", 90, "Id", 1001, "Dialogue", "你好，我是你的小助手！"), null, 0, 0, 0, false);
        entry(2, 0, 1001, Json.obj("Name", "运动装（新）", "SortId", 89, "Sex", 0, "Color", "250,220,180", "Points", "643:507", "IsVip", 0),
                "facesimple/body/0/1001.png", 640, 480, 0x2255AA, true);
        entry(1, 3, 1002, Json.obj("Name", "粗眉", "SortId", 91, "IsVip", 0), "facesimple/brow/1002.png", 144, 144, 0x111111, true);
        entry(0, 3, 1002, null, null, 0, 0, 0, false);

        template(1, 0, "打招呼", "1", "小酷", "你好！", "今天天气真好。", "一起去公园吧！");
        template(2, 0, "生日快乐", "1,2", "小酷,小美", "生日快乐！", "谢谢你！", "我们来吃蛋糕吧。");
        template(3, 1, "早安", "1", "小酷", "早上好！", "新的一天开始了。");
        template(4, 1, "吵架", "1,2", "小明,小红", "这是我的！", "明明是我的！", "好吧，我们一起玩。");
    }

    private void entry(int op, int table, int id, Json.Raw model, String image, int w, int h, int rgb, boolean ellipse) {
        LogEntry e = new LogEntry();
        e.logId = log.size() + 1;
        e.operate = op;
        e.table = table;
        e.id = id;
        e.model = model;
        log.add(e);
        if (image != null) {
            element(image, w, h, rgb, ellipse);
        }
    }

    private void element(String path, int w, int h, int rgb, boolean ellipse) {
        b.store("element/" + path, Media.png(w, h, rgb, ellipse));
    }

    private void template(int id, int type, String name, String roleIds, String roleNames, String... lines) {
        Template t = new Template();
        t.id = id;
        t.type = type;
        t.name = name;
        t.roleIds = roleIds;
        t.roleNames = roleNames;
        t.lines = Arrays.asList(lines);
        t.png = b.store("yjdh/" + id + ".png", Media.png(160, 120, Media.colorOf(name), false));
        templates.add(t);
    }

    // ------------------------------------------------------------------ helpers

    /** Lenient %XX (UTF-8) and '+' decoding; a stray '%' stays as it is. */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0) {
                out.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
                i += 2;
            } else {
                out.write(in[i] == '+' ? ' ' : in[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** One shot of an action spec: type-encoded description-seconds, as the app writes it. */
    static String shot(int type, String description, int seconds) {
        return type + "-" + URLEncoder.encode(description, StandardCharsets.UTF_8) + "-" + seconds;
    }

    /** Text as the app cleans it for a shot: no separators of the spec. */
    static String clean(String text) {
        return text.replaceAll("[#=\\-;；%]", "").trim();
    }

    /** A stable name for a request: endpoint plus a hash of its fields (the secret left out). */
    static String nameOf(Backend.Req r) {
        Map<String, String> p = new TreeMap<>(r.p);
        p.remove("userSecret");
        return r.name + "_" + Integer.toHexString(p.toString().hashCode());
    }

    static String label(Backend.Req r) {
        Map<String, String> p = new TreeMap<>(r.p);
        p.remove("userSecret");
        return r.name + " " + p;
    }

    static Object num(String v) {
        try {
            return Double.parseDouble(v.trim()) % 1 == 0 ? (Object) (int) Double.parseDouble(v.trim()) : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int seconds(String spec) {
        int total = 0;
        for (String s : spec.split("=")) {
            try {
                total += Integer.parseInt(s.substring(s.lastIndexOf('-') + 1).trim());
            } catch (NumberFormatException e) {
                // a shot without a duration adds nothing
            }
        }
        return total;
    }

    /** Result of text or one-key to animation: stored clips, thumbnails and the whole video. */
    Json.Raw generated(Backend.Account u, int id, String name, String base, List<String> shots, String accPath) {
        StringBuilder spec = new StringBuilder(), clips = new StringBuilder(), thumbs = new StringBuilder();
        for (int i = 0; i < shots.size(); i++) {
            String sep = i == 0 ? "" : ",";
            spec.append(i == 0 ? "" : "=").append(shots.get(i));
            clips.append(sep).append(b.store("camera/" + base + "_" + i + ".mp4", Media.mp4(base + " shot " + i)));
            thumbs.append(sep).append(b.store("camera/" + base + "_" + i + ".png", Media.png(96, 72, Media.colorOf(base + i), false)));
        }
        String video = b.store("anim/" + base + ".mp4", Media.mp4(base + " " + name));
        String key = thumbs.toString().split(",")[0];
        if (id > 0) {
            Backend.Animation a = b.animation(id);
            a.description = spec.toString();
            a.actionSrcs = clips.toString();
            a.thumbnails = thumbs.toString();
            a.animationSrc = video;
            a.keyImage = key;
            a.accPath = accPath;
            a.time = seconds(a.description);
        }
        return Json.obj("id", id, "name", name, "email", u.email, "animDescription", spec.toString(), "animationSrc", video,
                "actionSrcs", clips.toString(), "accPath", accPath, "time", seconds(spec.toString()),
                "animSimpleImage", key, "actionSimpleImages", thumbs.toString());
    }

    // ------------------------------------------------------------------ endpoints

    private static final Set<String> NAMES = new HashSet<>(Arrays.asList("AnimationSingleAction_JB_type",
            "AnimationDoubleAction_JB_type", "AnimationFetureAction_JB_type", "AnimationTitle_JB_type",
            "ManyPeopleAction_JB_type", "GetKeyFrame", "GetDoubleKeyFrame", "ManyPeopleKeyFrame",
            "ComposeAllCameraToAnimation", "ComposeAllCameraToAnimation2", "VoiceToAnimation3", "GetYjdhList", "Action2"));

    boolean knows(String name) {
        return NAMES.contains(name);
    }

    /** u is null for the endpoints that take no secret. Unknown names give null. */
    Backend.Reply handle(Backend.Req r, Backend.Account u) {
        String base = nameOf(r);
        switch (r.name) {
            case "ActualSourceUpdate": {
                List<Json.Raw> list = new ArrayList<>();
                for (LogEntry e : log) {
                    if (e.logId > r.i("sid")) {
                        list.add(Json.obj("Operate", e.operate, "Table", e.table, "Id", e.id, "LogId", e.logId,
                                "Model", e.model == null ? Json.raw("null") : e.model));
                    }
                }
                return Backend.ok(list.isEmpty() ? null : Json.arr(list));
            }
            case "GetGifAboutAnimation":
            case "GetManHuaAboutAnimation": {
                String src = r.s("animSrc").replaceAll(".*[/\\\\]", "").replaceAll("\\.[^.]*$", "");
                String name = r.name.startsWith("GetGif") ? "gif/" + src + ".gif" : "comic/" + src + ".png";
                return Backend.ok(b.store(name, Media.forName(name, label(r))));
            }
            case "AnimationSingleAction_JB_type":
            case "AnimationDoubleAction_JB_type":
            case "AnimationFetureAction_JB_type":
            case "AnimationTitle_JB_type":
            case "ManyPeopleAction_JB_type": {
                int seconds = 2 + clean(r.s("words")).length() / 8;
                return Backend.ok(Json.obj("Thumbnail", b.store("camera/" + base + ".png", Media.forName(".png", base)),
                        "CameraSrc", b.store("camera/" + base + ".mp4", Media.mp4(label(r))), "Seconds", seconds,
                        "returnlanxu", Json.obj("Rx", num(r.s("Rx")), "Ry", num(r.s("Ry")), "Rz", num(r.s("Rz")),
                                "Jx", num(r.s("Jx")), "JY", num(r.s("Jy")), "Jz", r.s("Jz").isEmpty() ? "0" : r.s("Jz"))));
            }
            case "GetKeyFrame":
            case "GetDoubleKeyFrame":
            case "ManyPeopleKeyFrame":
                return Backend.ok(b.store("keyframe/" + base + ".png", Media.forName(".png", base)));
            case "ComposeAllCameraToAnimation":
            case "ComposeAllCameraToAnimation2": {
                int time = seconds(r.s("animationDescription"));
                u.usedSeconds += time;
                return Backend.ok(Json.obj("AnimationSrc", b.store("anim/" + base + ".mp4", Media.mp4(label(r))),
                        "CameraSrcs", r.s("actionsrcs"), "Time", time, "AccPath", r.s("accPath"), "AccType", r.s("accType")));
            }
            case "VoiceToAnimation3": {
                List<String> shots = new ArrayList<>();
                int i = 0;
                for (String s : r.s("text").split("[，。！？,.!?；;\\n]")) {
                    if (!clean(s).isEmpty() && shots.size() < 10) {
                        shots.add(shot(0, "1001#0#0#" + clean(s) + "#" + i++ + "#0", 3));
                    }
                }
                if (shots.isEmpty()) {
                    return Backend.json(204, "no text", null);
                }
                String name = clean(r.s("text"));
                return Backend.ok(generated(u, 0, name.substring(0, Math.min(20, name.length())), base, shots, ""));
            }
            case "GetYjdhList": {
                List<Json.Raw> list = new ArrayList<>();
                for (Template t : templates) {
                    if (t.type == r.i("yjdhtype")) {
                        list.add(Json.obj("Id", t.id, "Name", t.name, "PngPath", t.png, "RoleNameids", t.roleIds, "RoleName", t.roleNames));
                    }
                }
                return Backend.ok(Json.arr(list));
            }
            case "Action2": {
                Template t = templates.stream().filter(x -> x.id == r.i("Yjdh_name_Id")).findFirst().orElse(null);
                if (t == null) {
                    return Backend.json(204, "no such template", null);
                }
                Map<String, String> custom = new HashMap<>();
                for (String pair : r.s("roleNames1").split(";")) {
                    if (pair.contains(":") && !clean(pair.substring(pair.indexOf(':') + 1)).isEmpty()) {
                        custom.put(pair.substring(0, pair.indexOf(':')).trim(), clean(pair.substring(pair.indexOf(':') + 1)));
                    }
                }
                String[] ids = t.roleIds.split(","), names = t.roleNames.split(",");
                List<String> shots = new ArrayList<>();
                for (int i = 0; i < t.lines.size(); i++) {
                    int k = i % ids.length;
                    String who = custom.getOrDefault(ids[k], names[k]);
                    int role = k == 0 && r.i("roleId") > 0 ? r.i("roleId") : Integer.parseInt(ids[k]);
                    shots.add(shot(4, role + "#1#1#0#0#" + t.lines.get(i) + "#" + i + "#" + who + "#0#" + r.i("showRoleName"), 3));
                }
                Backend.Animation a = b.newAnimation(u, t.name, "", 0);
                String acc = b.store("sound/" + base + ".aac", Media.mp4("voice " + r.s("sytype") + " " + t.name));
                return Backend.ok(generated(u, a.id, t.name, base, shots, acc));
            }
            default:
                return null;
        }
    }
}
