// Stands in for the app's backend (http://service.example/WebService/*.html): the state and the
// endpoints of accounts, sessions, roles, animations, comments, likes, feedback, notices, crash
// reports, versions and uploaded/stored files, kept in memory and in a temp folder. Replies come from
// this state only. Membership is never granted: UserType stays 0 (not VIP). Renderer serves the
// element change log and the rendering endpoints; BackendServer puts both on a loopback port.
package server;

import com.lanvator.cartoon.digest.Crypto;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * handle is the single entry point. A first switch answers the endpoints that need no session:
 * login, registration, tourist login, password reset, notice, version, file download and three
 * rendering calls. After that the userSecret field is looked up in secrets to find the caller.
 * Without a live secret, a name that this class or the Renderer knows gets the 202 expired reply,
 * and any other name gives null. With one, a second switch serves the account's endpoints and
 * passes the rest to the Renderer together with the account. The public methods and handle are
 * synchronized on the instance, and the single counter nextId numbers accounts, roles, animations,
 * comments and upload names alike.
 */
public class Backend {

    /**
     * Tourist accounts come from TouristLogin and are found again by deviceId. The string fields
     * start as "" rather than null, so equals and isEmpty checks on them never meet null.
     */
    public static class Account {
        public final int id;
        public final boolean tourist;
        public String email = "", password = "", nickname = "", deviceId = "", logo = "";
        /** 0 = ordinary account; the replacement never makes anyone a member (1). */
        public int userType = 0;
        /** A member's (userType 1) end date, as UserLogin answers it, e.g. 2027/12/31; "" for others. */
        public String stopDate = "";
        /** Seconds of animation composed for this user (VipModifyTime). */
        public int usedSeconds;

        Account(int id, boolean tourist) {
            this.id = id;
            this.tourist = tourist;
        }
    }

    /**
     * faces holds up to eight comma-separated part ids, which roleJson splits into HairId through
     * GlassId.
     */
    public static class Role {
        public int id, ownerId, bid, sex;
        public String name, skinColor, hairColor, clothesColor, faces, image;
    }

    /**
     * likes holds user ids, so each user counts at most once toward GiveFiveNum.
     */
    public static class Animation {
        public int id, ownerId, time;
        /** Published with SetReleaseAnimation. */
        public boolean released;
        public String name, description, actionSrcs, animationSrc, keyImage, accPath, thumbnails, createTime;
        public final Set<Integer> likes = new HashSet<>();
    }

    /**
     * reUid is the user being answered (0 for none), and pid is the id of that user's latest
     * comment on the same animation at the time of posting.
     */
    public static class Comment {
        public int id, aid, uid, reUid, pid;
        public String content, createTime;
    }

    /** One request: endpoint name, query and form fields, and the uploaded file of a multipart body. */
    static class Req {
        /**
         * rawQuery keeps the undecoded query string, which GetFileWithCompeteFileName parses
         * itself. file stays null when the body carried no upload.
         */
        String name, rawQuery = "";
        final Map<String, String> p = new HashMap<>();
        String fileName;
        byte[] file;

        /**
         * A missing field reads as "", so callers can trim and compare without null checks.
         */
        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        /**
         * A missing or non-numeric field reads as 0. For example, aid "abc" gives 0, which page
         * treats as a request for the newest page.
         */
        int i(String key) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** What goes back: a JSON reply, or a stored file, or 404. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        /**
         * status is the HTTP status. The app-level result code travels inside the JSON body, so an
         * expired session is still HTTP 200 carrying code 202.
         */
        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final String JSON_TYPE = "application/json; charset=utf-8";

    final List<Account> accounts = new ArrayList<>();
    /**
     * Maps each session secret to an account id. An account can hold several secrets at once,
     * because every login adds one and none is removed except by expireSessions.
     */
    final Map<String, Integer> secrets = new HashMap<>();
    /**
     * Maps an email to its six-digit reset code. A new FindPasswordBack replaces the old code, and
     * ModifyPassword removes it once used.
     */
    final Map<String, String> resetCodes = new HashMap<>();
    final List<Role> roles = new ArrayList<>();
    final List<Animation> animations = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    final List<String> crashReports = new ArrayList<>();
    final List<String> userLogs = new ArrayList<>();
    final List<String> notices = new ArrayList<>();
    final List<String> uploads = new ArrayList<>();
    final List<String> unknownCalls = new ArrayList<>();
    /**
     * Keys are the names that store returns and that replies hand out; values are the files in the
     * temp folder.
     */
    final Map<String, Path> files = new LinkedHashMap<>();
    final Path dir;
    final Random random = new Random();
    String version = "3.2.2";
    /**
     * Shared by every kind of record and upload name, so an id is unique across accounts, roles,
     * animations and comments.
     */
    int nextId = 1;
    final Renderer renderer = new Renderer(this);

    Backend() {
        try {
            dir = Files.createTempDirectory("backend-replacement");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        notices.add("欢迎使用！新的一键动画已经上线。");
        // Seeding runs last, after the temp folder exists and the welcome notice is in place.
        renderer.seed();
    }

    // ------------------------------------------------------------------ state read by tests

    public synchronized List<Account> accounts() { return new ArrayList<>(accounts); }

    /**
     * Gives the first match in creation order. Tourist accounts have email "", so asking for ""
     * matches a tourist; UserLogin rejects the empty email for that reason.
     */
    public synchronized Account account(String email) {
        return accounts.stream().filter(a -> a.email.equals(email)).findFirst().orElse(null);
    }

    /** The account a secret was given to, or null. */
    public synchronized Account accountBySecret(String secret) { return secret == null ? null : user(secret); }

    public synchronized List<Role> roles() { return new ArrayList<>(roles); }

    public synchronized List<Animation> animations() { return new ArrayList<>(animations); }

    public synchronized List<Comment> comments() { return new ArrayList<>(comments); }

    public synchronized List<String> feedback() { return new ArrayList<>(feedback); }

    /** The crash logs the app uploaded, in order. */
    public synchronized List<String> crashReports() { return new ArrayList<>(crashReports); }

    /** Names of the files users uploaded (sound, logo, scene), in order. */
    public synchronized List<String> uploads() { return new ArrayList<>(uploads); }

    /** Requests to endpoints this replacement does not know (they got 404). */
    public synchronized List<String> unknownCalls() { return new ArrayList<>(unknownCalls); }

    /** Likes of an animation (user ids). */
    public synchronized Set<Integer> likes(int animationId) {
        Animation a = animation(animationId);
        // Gives a copy, so a caller's changes never reach the stored like set.
        return a == null ? Collections.emptySet() : new HashSet<>(a.likes);
    }

    /** The code FindPasswordBack "mailed" to this address, or null. */
    public synchronized String resetCode(String email) { return resetCodes.get(email); }

    /** A stored file (by the name the replies give), or null. */
    public synchronized byte[] file(String name) {
        // The name is normalized first, so a full URL, backslashes or doubled slashes find the
        // same entry as the plain stored name.
        Path f = files.get(normalize(name));
        try {
            return f == null ? null : Files.readAllBytes(f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ------------------------------------------------------------------ state set by tests

    /** An existing account, as if registered earlier. */
    public synchronized Account addAccount(String email, String password, String nickname) {
        // Takes the email as given, with no format or duplicate check; UserRegister makes both
        // checks before calling it.
        Account a = new Account(nextId++, false);
        a.email = email;
        a.password = password;
        a.nickname = nickname;
        accounts.add(a);
        return a;
    }

    /** An animation of this owner, as if saved (and published when released) earlier. */
    public synchronized Animation addAnimation(Account owner, String name, boolean released) {
        // Goes through newAnimation, so the animation gets generated video and key-image files and
        // a time of 3.
        Animation a = newAnimation(owner, name, Renderer.shot(0, "1001#0#0#" + Renderer.clean(name) + "#0#0", 3), 3);
        a.released = released;
        return a;
    }

    /** Makes every current secret invalid: the next call with one answers 202. */
    public synchronized void expireSessions() { secrets.clear(); }

    /** The version GetVerSion answers; the package of that version is stored as app/lanvator.apk. */
    public synchronized void setVersion(String v) {
        version = v;
        // Replaces any earlier package under the same name.
        store("app/lanvator.apk", ("lanvator " + v).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ helpers

    static Reply json(int code, String state, Object list) {
        return new Reply(200, JSON_TYPE, Json.reply(code, state, list).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static Reply ok(Object list) { return json(200, "ok", list); }

    static Reply expired() { return json(202, "userSecret expired", null); }

    /**
     * A new formatter is built on each call, because SimpleDateFormat is not thread-safe.
     */
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String normalize(String name) {
        String n = name.replace('\\', '/').replaceFirst("^[a-zA-Z]+://[^/]*", "");
        return n.replaceAll("/+", "/").replaceFirst("^/", "");
    }

    /** Stores bytes under a name (folders allowed) in the temp folder and returns the name. */
    String store(String name, byte[] data) {
        // Any character outside letters, digits, dot, underscore, slash and hyphen becomes "_",
        // and ".." becomes "_". For example, "logo/1_2_my pic.png" is stored as
        // "logo/1_2_my_pic.png". Callers must keep the returned name, because it can differ from
        // the one passed in.
        String n = normalize(name).replaceAll("[^A-Za-z0-9._/\\-]", "_").replace("..", "_");
        try {
            Path f = dir.resolve(n);
            // The path always has a parent because it is resolved inside dir. Subfolders such as
            // anim/ are created on first use.
            Files.createDirectories(f.getParent());
            Files.write(f, data);
            // A later store under the same name overwrites both the file and the mapping.
            files.put(n, f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return n;
    }

    Account user(Req r) {
        // The secret is trimmed, so stray whitespace around it in a form field still matches.
        return user(r.s("userSecret").trim());
    }

    Account user(String secret) {
        Integer id = secrets.get(secret);
        return id == null ? null : byId(id);
    }

    Account byId(int id) {
        return accounts.stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    String newSecret(Account a) {
        // Each secret is 32 hex characters from a random UUID.
        String s = UUID.randomUUID().toString().replace("-", "");
        secrets.put(s, a.id);
        return s;
    }

    Animation animation(int id) {
        return animations.stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    /**
     * Numbers the animation from the shared counter and stores a generated mp4 and png under
     * anim/<id>. ActionSrcs and the thumbnails reuse those same two files.
     */
    Animation newAnimation(Account owner, String name, String description, int time) {
        Animation a = new Animation();
        a.id = nextId++;
        a.ownerId = owner.id;
        a.name = name;
        a.description = description;
        a.time = time;
        a.createTime = now();
        a.animationSrc = store("anim/" + a.id + ".mp4", Media.mp4("animation " + a.id + " " + name));
        a.keyImage = store("anim/" + a.id + ".png", Media.png(96, 72, Media.colorOf(name), false));
        a.actionSrcs = a.animationSrc;
        a.thumbnails = a.keyImage;
        a.accPath = "";
        animations.add(a);
        return a;
    }

    Json.Raw animationJson(Animation a) {
        Account o = byId(a.ownerId);
        return Json.obj("Id", a.id, "AnimName", a.name, "AnimationDescription", a.description,
                "ActionSrcs", a.actionSrcs, "AnimationType", 0, "Time", a.time, "GiveFiveNum", a.likes.size(),
                "AnimSimpleImage", a.keyImage, "AnimationSrc", a.animationSrc, "ActionSimpleImages", a.thumbnails,
                "NickName", o == null ? "" : o.nickname, "AccPath", a.accPath, "UId", a.ownerId,
                "HDGifSrc", "", "CreateTime", a.createTime);
    }

    Json.Raw roleJson(Role r) {
        // Seven extra commas guarantee at least eight parts. The -1 limit keeps empty trailing
        // parts, copyOf cuts the array to eight, and empty parts become "0". For example, faces
        // "3,5" gives HairId 3, FaceId 5 and "0" for the other six.
        String[] f = Arrays.copyOf((r.faces + ",,,,,,,").split(",", -1), 8);
        for (int i = 0; i < 8; i++) {
            f[i] = f[i] == null || f[i].isEmpty() ? "0" : f[i];
        }
        return Json.obj("Id", r.id, "Name", r.name, "Bid", r.bid, "Sex", r.sex, "HairId", f[0], "FaceId", f[1],
                "BrowId", f[2], "EyeId", f[3], "NoseId", f[4], "MouthId", f[5], "FetureId", f[6], "GlassId", f[7],
                "SkinColor", r.skinColor, "HairColor", r.hairColor, "ClothesColor", r.clothesColor,
                "RoleSrc", r.image, "IsVip", 0);
    }

    /**
     * Paging by id: aid 0 gives the newest page; direction 1 the page older than aid; otherwise the
     * page newer than aid. Rows come newest first.
     */
    static List<Json.Raw> page(List<Animation> list, int aid, int size, int direction, Backend b) {
        List<Animation> sorted = new ArrayList<>(list);
        // Sorting happens on a copy, newest (highest id) first, so the list passed in keeps its
        // order.
        sorted.sort((x, y) -> y.id - x.id);
        // A missing or non-positive pageSize falls back to 10.
        if (size <= 0) {
            size = 10;
        }
        List<Animation> out;
        if (aid <= 0) {
            out = sorted.subList(0, Math.min(size, sorted.size()));
        } else if (direction == 1) {
            out = sorted.stream().filter(a -> a.id < aid).limit(size).collect(Collectors.toList());
        } else {
            List<Animation> newer = sorted.stream().filter(a -> a.id > aid).collect(Collectors.toList());
            // Takes the page just above aid, still newest first. For ids 1 to 25 with size 10: aid
            // 0 gives 25 down to 16; direction 1 with aid 16 gives 15 down to 6; any other
            // direction with aid 6 keeps 25 down to 7, then its last ten, 16 down to 7.
            out = newer.subList(Math.max(0, newer.size() - size), newer.size());
        }
        return out.stream().map(b::animationJson).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ endpoints

    synchronized Reply handle(Req r) {
        switch (r.name) {
            case "UserLogin": {
                // Email and password arrive encoded and are compared after Crypto.decode.
                String email = Crypto.decode(r.s("email").trim());
                Account a = account(email);
                // Without the empty check, an empty email would match the first tourist account,
                // whose email is "".
                if (a == null || email.isEmpty()) {
                    return json(202, "no such email", null);
                }
                if (!a.password.equals(Crypto.decode(r.s("password").trim()))) {
                    return json(204, "wrong password", null);
                }
                // Each successful login issues a fresh secret; earlier secrets stay valid.
                return ok(Json.obj("Id", a.id, "Email", a.email, "UserType", a.userType, "StopTime", "",
                        "StopDate", a.stopDate, "UserSecret", newSecret(a), "NickName", a.nickname));
            }
            case "UserRegister": {
                String email = r.s("email").trim(), pwd = r.s("password").trim();
                // Requires exactly one @ with no whitespace. A format error (203) is reported
                // before a taken email (202).
                if (!email.matches("[^@\\s]+@[^@\\s]+") || pwd.isEmpty()) {
                    return json(203, "format error", null);
                }
                if (account(email) != null) {
                    return json(202, "email exists", null);
                }
                Account a = addAccount(email, pwd, r.s("nickname"));
                a.deviceId = r.s("deviceId");
                return ok(a.id);
            }
            case "TouristLogin": {
                String device = Crypto.decode(r.s("deviceId").trim());
                if (device.isEmpty()) {
                    return json(203, "no device id", null);
                }
                // The same device always gets back its earlier tourist account, with a new secret
                // for each call.
                Account a = accounts.stream().filter(x -> x.tourist && x.deviceId.equals(device)).findFirst().orElse(null);
                if (a == null) {
                    a = new Account(nextId++, true);
                    a.deviceId = device;
                    accounts.add(a);
                }
                return ok(newSecret(a));
            }
            case "FindPasswordBack": {
                String email = Crypto.decode(r.s("email").trim());
                if (account(email) == null) {
                    return json(202, "no such email", null);
                }
                // A zero-padded six-digit code; for example, 42 becomes "000042".
                resetCodes.put(email, String.format("%06d", random.nextInt(1000000)));
                return ok("sent");
            }
            case "CheckEmailRandom": {
                String code = resetCodes.get(Crypto.decode(r.s("email").trim()));
                // Checking a code does not consume it, so the app can check first and then call
                // ModifyPassword with the same code.
                return code != null && code.equals(r.s("ran").trim()) ? ok("ok") : json(202, "wrong code", null);
            }
            case "ModifyPassword": {
                String email = Crypto.decode(r.s("email").trim());
                String code = resetCodes.get(email);
                if (code == null || !code.equals(r.s("ran").trim())) {
                    return json(202, "wrong code", null);
                }
                // account(email) is non-null here, because codes are stored only for emails that
                // had an account.
                account(email).password = Crypto.decode(r.s("password").trim());
                resetCodes.remove(email);
                return ok("ok");
            }
            case "Notification":
                // Only the most recently added notice is returned; an empty list gives code 201.
                return notices.isEmpty() ? json(201, "no notice", null) : ok(notices.get(notices.size() - 1));
            case "GetVerSion":
                return ok(version);
            case "GetFileWithCompeteFileName": {
                int at = r.rawQuery.indexOf("requestCompleteFileName=");
                // 24 is the length of "requestCompleteFileName=". Everything after it, including
                // any later parameters, is decoded and taken as the file name.
                String name = at < 0 ? "" : Renderer.decode(r.rawQuery.substring(at + 24));
                byte[] data = file(name);
                return data == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, Media.contentType(name), data);
            }
            case "ActualSourceUpdate":
            case "GetGifAboutAnimation":
            case "GetManHuaAboutAnimation":
                // These three rendering endpoints go to the Renderer without an account.
                return renderer.handle(r, null);
            default:
                break;
        }
        Account u = user(r);
        if (u == null) {
            // Answering 202 only for known names lets the app treat it as an expired session,
            // while null marks a name nobody serves.
            return renderer.knows(r.name) || knows(r.name) ? expired() : null;
        }
        switch (r.name) {
            case "UpdatePassword":
                if (!u.password.equals(Crypto.decode(r.s("oldpassword").trim()))) {
                    return json(203, "wrong old password", null);
                }
                u.password = Crypto.decode(r.s("newpassword").trim());
                return ok("ok");
            case "ModifyNickName":
                u.nickname = r.s("nickname");
                return ok(u.nickname);
            case "VipModifyTime":
                return ok(u.usedSeconds);
            case "JoinVip":
                // Every JoinVip is refused, so userType never changes here.
                return json(203, "not paid", null);
            case "UserLoyaltyType": {
                long n = animations.stream().filter(a -> a.ownerId == u.id).count();
                // The level follows the caller's animation count: 0 gives 0, 1 to 4 give 1, and 5
                // or more give 2. For example, 3 animations give 1.
                return ok(n == 0 ? 0 : n < 5 ? 1 : 2);
            }
            case "uploadLogo":
            case "uploadSound":
            case "UploadUserScence": {
                if (r.file == null) {
                    return json(204, "no file", null);
                }
                if (r.name.equals("UploadUserScence")) {
                    // The scene id also consumes a counter value. For example, with nextId 12 the
                    // scene gets id 5012 and is stored as element/scencesimple/5012.png.
                    int id = 5000 + nextId++;
                    uploads.add(store("element/scencesimple/" + id + ".png", r.file));
                    return ok(id);
                }
                String kind = r.name.equals("uploadLogo") ? "logo/" : "sound/";
                // The user id and a fresh counter value in the name keep two uploads with the same
                // file name from overwriting each other.
                String name = store(kind + u.id + "_" + nextId++ + "_" + r.fileName, r.file);
                uploads.add(name);
                if (r.name.equals("uploadLogo")) {
                    u.logo = name;
                }
                return ok(name);
            }
            case "SaveRole":
            case "ModifyRole": {
                Role role;
                if (r.name.equals("SaveRole")) {
                    role = new Role();
                    role.id = nextId++;
                    role.ownerId = u.id;
                    roles.add(role);
                } else {
                    // Only a role owned by the caller can be modified; any other rid gives 204.
                    role = roles.stream().filter(x -> x.id == r.i("rid") && x.ownerId == u.id).findFirst().orElse(null);
                    if (role == null) {
                        return json(204, "no such role", null);
                    }
                }
                role.name = r.s("name");
                role.bid = r.i("bid");
                role.sex = r.i("sex");
                role.skinColor = r.s("skincolor");
                role.hairColor = r.s("haircolor");
                role.clothesColor = r.s("clothescolor");
                role.faces = r.s("faces");
                // The role image is regenerated on every save or modify, with its colour taken
                // from the name and faces.
                role.image = store("role/" + role.id + ".png", Media.png(64, 96, Media.colorOf(role.name + role.faces), true));
                return ok(role.id);
            }
            case "RoleDelete":
                return roles.removeIf(x -> x.id == r.i("rid") && x.ownerId == u.id) ? ok(r.i("rid")) : json(204, "no such role", null);
            case "GetShareRole": {
                // pageIndex is 1-based, and both values are clamped to at least 1. For example,
                // pageSize 5 and pageIndex 3 skip 10 roles. Only roles of other users are listed.
                int size = Math.max(1, r.i("pageSize")), from = (Math.max(1, r.i("pageIndex")) - 1) * size;
                List<Json.Raw> page = roles.stream().filter(x -> x.ownerId != u.id).skip(from).limit(size)
                        .map(this::roleJson).collect(Collectors.toList());
                // An empty page is answered with a null list rather than an empty array.
                return ok(page.isEmpty() ? null : Json.arr(page));
            }
            case "SyncCloudData": {
                // aids and rids are the ids the client already has; the reply lists the caller's
                // animations and roles missing from them. An empty field splits to [""], which
                // excludes nothing.
                List<String> aids = Arrays.asList(r.s("aids").split(",")), rids = Arrays.asList(r.s("rids").split(","));
                List<Json.Raw> al = animations.stream().filter(a -> a.ownerId == u.id && !aids.contains("" + a.id))
                        .map(this::animationJson).collect(Collectors.toList());
                List<Json.Raw> rl = roles.stream().filter(x -> x.ownerId == u.id && !rids.contains("" + x.id))
                        .map(this::roleJson).collect(Collectors.toList());
                return ok(Json.obj("AList", Json.arr(al), "RList", Json.arr(rl)));
            }
            case "SaveAnimation":
            case "ModifyAnimation": {
                Animation a;
                // Unlike newAnimation, a saved animation takes every field from the request and no
                // media is generated.
                if (r.name.equals("SaveAnimation")) {
                    a = new Animation();
                    a.id = nextId++;
                    a.ownerId = u.id;
                    a.createTime = now();
                    animations.add(a);
                } else {
                    a = animation(r.i("aid"));
                    if (a == null || a.ownerId != u.id) {
                        return json(204, "no such animation", null);
                    }
                }
                a.description = r.s("animDescription");
                a.actionSrcs = r.s("actionSrcs");
                a.animationSrc = r.s("animationSrc");
                a.name = r.s("animName");
                a.time = r.i("time");
                a.keyImage = r.s("animSimpleImage");
                a.accPath = r.s("accPath");
                a.thumbnails = r.s("actionSimpleImages");
                return ok(a.id);
            }
            case "DeleteAnimation":
                return animations.removeIf(a -> a.id == r.i("aid") && a.ownerId == u.id) ? ok(r.i("aid")) : json(204, "no such animation", null);
            case "SetReleaseAnimation": {
                Animation a = animation(r.i("animId"));
                if (a == null || a.ownerId != u.id) {
                    return json(204, "no such animation", null);
                }
                a.released = true;
                return ok(a.id);
            }
            case "AnimationGetByType":
                // No type field is read: this pages through all released animations of every user.
                return ok(Json.arr(page(animations.stream().filter(a -> a.released).collect(Collectors.toList()),
                        r.i("aid"), r.i("pageSize"), r.i("direction"), this)));
            case "MineAnimation": {
                // A uid of 0 or less means the caller. The caller sees their own unreleased
                // animations, while another user's list shows only released ones.
                int uid = r.i("uid") <= 0 ? u.id : r.i("uid");
                return ok(Json.arr(page(animations.stream().filter(a -> a.ownerId == uid && (uid == u.id || a.released))
                        .collect(Collectors.toList()), r.i("aid"), r.i("pageSize"), r.i("direction"), this)));
            }
            case "GiveFive": {
                Animation a = animation(r.i("animId"));
                if (a == null) {
                    return json(204, "no such animation", null);
                }
                // HashSet.add gives false for a repeat like, which is answered with 203 and the
                // unchanged count.
                return a.likes.add(u.id) ? ok(a.likes.size()) : json(203, "already given", a.likes.size());
            }
            case "GetAnimationComment": {
                List<Json.Raw> list = new ArrayList<>();
                for (Comment c : comments) {
                    if (c.aid == r.i("aid")) {
                        Account a = byId(c.uid), b = byId(c.reUid);
                        list.add(Json.obj("Aid", c.aid, "CommentContent", c.content, "CreateTime", c.createTime,
                                "Email1", a == null ? "" : a.email, "Email2", b == null ? "" : b.email, "Id", c.id,
                                "NickName1", a == null ? "" : a.nickname, "NickName2", b == null ? "" : b.nickname,
                                "Pid", c.pid, "ReUId", c.reUid, "UId", c.uid));
                    }
                }
                // Comments are appended in creation order, so reversing lists the newest first.
                Collections.reverse(list);
                return ok(Json.arr(list));
            }
            case "SetAnimationComment": {
                if (animation(r.i("aid")) == null || r.s("comment").trim().isEmpty()) {
                    return json(204, "no such animation or empty comment", null);
                }
                Comment c = new Comment();
                c.id = nextId++;
                c.aid = r.i("aid");
                c.uid = u.id;
                c.reUid = r.i("reuid");
                c.content = r.s("comment");
                c.createTime = now();
                // For example, a reply to user 7 on animation 3 takes the highest id among user
                // 7's comments on animation 3. A reUid of 0 always gives pid 0.
                c.pid = comments.stream().filter(x -> x.aid == c.aid && x.uid == c.reUid && c.reUid > 0)
                        .mapToInt(x -> x.id).max().orElse(0);
                comments.add(c);
                return ok(c.id);
            }
            case "MessBack":
                feedback.add(r.s("mess"));
                return ok("ok");
            case "UploadDateErrorLog":
                crashReports.add(r.s("dateLog"));
                return ok("ok");
            case "SetUserlog":
                userLogs.add(r.s("type") + ":" + r.s("logText"));
                return ok("ok");
            default:
                // Any name not handled in this switch goes to the Renderer with the caller's
                // account.
                return renderer.handle(r, u);
        }
    }

    /**
     * Must contain every case of the session switch above; a name left out would get null instead
     * of 202 when the session has expired.
     */
    private static final Set<String> NAMES = new HashSet<>(Arrays.asList("UpdatePassword", "ModifyNickName",
            "VipModifyTime", "JoinVip", "UserLoyaltyType", "uploadLogo", "uploadSound", "UploadUserScence", "SaveRole",
            "ModifyRole", "RoleDelete", "GetShareRole", "SyncCloudData", "SaveAnimation", "ModifyAnimation",
            "DeleteAnimation", "SetReleaseAnimation", "AnimationGetByType", "MineAnimation", "GiveFive",
            "GetAnimationComment", "SetAnimationComment", "MessBack", "UploadDateErrorLog", "SetUserlog"));

    static boolean knows(String name) {
        return NAMES.contains(name);
    }
}
