// Stand-in for the app's backend (the MISS server, which can't be had): a plain in-memory HTTP server on loopback
// (JDK com.sun.net.httpserver + Gson). POST /api/<method> with a JSON body answers {"code":0,"msg":..,"data":..}
// (an error: code != 0 and a human msg; always HTTP 200); GET /files/<path> serves uploaded and generated files.
// JSON names are the field names of the app's beans (com.brarolix.meisi.bean).
//
// Rules kept from the app's code, and (marked *) the plainest ones chosen where the code shows none:
// - Session: `code` {mobile} issues a 6-digit SMS code (* printed to stdout, valid until the next code for that
//   mobile; mobile = 11 digits starting with 1); `login` {mobile, code} creates the user on first login and sets
//   cookie token. Every other call except `version` needs the cookie, else code 401 "请先登录".
// - Users: a new user has no nickname, no head image, sex 0; sex can be set only once (the app locks it).
// - Letters (type 1), moods (type 2), confession bottles (type 3). * No reviewer here: letters and moods are
//   published at once (status 3); a confession bottle waits (0) until its order is paid (1 producing) and shipped (3).
//   Status 0 review, 1/2 producing, 3 published, 4 rejected; setFeedStatus() plays the reviewer.
//   A user's "current letter" is the newest published type-1 letter: it is what their bottle carries.
// - Reading: a letter's content is given only to its author and to readers who may read it: related users
//   (relation 2, see orders) and users who opened it with a free corkscrew or scanned its bottle card (* relation 1,
//   readable but no chat). Moods and confession bottles are readable by all. Relation with oneself is 0.
// - * Free corkscrews: each user starts with 1; opening a letter spends one (none spent if already readable).
// - * Card code of a type-1 or type-3 feed: "CARD-<id>"; scanning a letter's card makes it readable.
// - Counts: likes (feedPraise 2/-1), comments, reads (readStory), shares (addShareNum) move with their calls.
//   haveStory of a mood = 1 when its author has a current letter. distanceDays = whole days since publishing.
// - History (userFooter): 1 viewed (feedInfo), 2 commented, 3 liked (un-liking removes it); newest first.
// - Lists are newest first; feedList/homeFeedList show published feeds, sex filter on the author's sex (0 = all);
//   homeFeedList: letters with id >= startFeedId, ascending, at most pageSize.
// - homeStat * counts the whole star sea: publishNum published letters, passNum letters past review (status
//   1..3), productingNum letters in production (1, 2); meetings (a paid bottle: buyer meets author): today's count
//   and the 10 latest.
// - userAuthInfo: typeValue 1 allowed, 0 forbidden (setForbidden()); FORBID_PUBLISH_DYNAMICS stops moods,
//   * FORBID_PUBLISH_STORY stops letters and confession bottles.
// - version: the newest version is system property meisi.server.version (default "1.0.0", the app's own);
//   newer than the caller's → forced 0 with the url of a package this server serves; else forced -1.
// - ourStory (* from the first meeting of the two): 0 the letter's publishing, 1 the meeting (content = the
//   letter's title), 2 becoming friends, 3 now (content = days known, counting the first day as 1).
package com.brarolix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MissServer {

    static final long DAY = 24 * 3600 * 1000L;
    static final int FREE_TIMES = 1;

    private static MissServer current;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    // ---- the store ----
    final Map<String, String> codes = new HashMap<>();      // mobile -> last SMS code
    final Map<String, Long> sessions = new HashMap<>();     // token -> user id
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Integer, Feed> feeds = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Meeting> meetings = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> suggestions = new ArrayList<>();
    final List<String[]> announcements = new ArrayList<>();
    long nextUser = 10001;
    int nextFeed = 1, nextComment = 1;

    static class User {
        long id;
        String mobile, nickname, headImg, birthday, autograph;
        int sex, freeTimes = FREE_TIMES;
        Set<String> forbidden = new HashSet<>();
        Map<Long, Long> related = new HashMap<>();          // other user -> since (relation 2)
        Set<Integer> opened = new HashSet<>();              // letters made readable (free open, card, purchase)
        LinkedHashSet<Integer> viewed = new LinkedHashSet<>(), commented = new LinkedHashSet<>(),
                liked = new LinkedHashSet<>();
    }

    static class Feed {
        int id, type, status, readNum, shareNum;
        long userId, time;
        String title, content, audioId, audioUrl;
        List<String> imgList = new ArrayList<>();
        Set<Long> likes = new HashSet<>();
        List<Long> sharers = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        int id;
        long userId, replyTo, time;
        String content;
    }

    static class Meeting {
        long buyer, author, time;
        int feedId;
    }

    static class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One call: its JSON body, the caller and the exchange. */
    class Req {
        HttpExchange ex;
        byte[] raw;
        JsonObject b = new JsonObject();
        User me;
        String token;

        String s(String k) {
            JsonElement e = b.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        long l(String k, long def) {
            String v = s(k);
            return v == null || v.trim().isEmpty() ? def : (long) Double.parseDouble(v.trim());
        }

        int i(String k, int def) {
            return (int) l(k, def);
        }
    }

    // ---- life cycle ----

    private MissServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "MissServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/api/", ex -> {
            try {
                api(ex);
            } catch (Throwable t) {
                t.printStackTrace();
                ex.close();
            }
        });
        http.createContext("/files/", this::file);
        announcements.add(Data.FIRST_ANNOUNCEMENT);
    }

    public static MissServer start(int port) {
        try {
            MissServer s = new MissServer(port);
            s.http.start();
            s.seedFiles();
            current = s;
            System.out.println("[MissServer] listening on " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private void seedFiles() {
        for (String[] t : Data.TRACKS) {
            files.put("music/" + t[0] + ".wav", Data.wav(Integer.parseInt(t[3])));
            files.put("music/" + t[0] + ".png", Data.png(0x203060 + Integer.parseInt(t[3]) * 97));
        }
    }

    // ---- test hooks ----

    /** The last SMS code sent to this mobile (null if none). */
    public static String lastCode(String mobile) {
        synchronized (current) {
            return current.codes.get(mobile);
        }
    }

    /** Forbids (or allows again) a user one kind of publishing, e.g. "FORBID_PUBLISH_DYNAMICS". */
    public static void setForbidden(long userId, String type, boolean forbidden) {
        synchronized (current) {
            User u = current.users.get(userId);
            if (forbidden) u.forbidden.add(type); else u.forbidden.remove(type);
        }
    }

    /** Sets a user's free corkscrews. */
    public static void setFreeTimes(long userId, int times) {
        synchronized (current) {
            current.users.get(userId).freeTimes = times;
        }
    }

    /** Plays the reviewer / factory: sets a feed's status (0 review, 1/2 producing, 3 published, 4 rejected). */
    public static void setFeedStatus(int feedId, int status) {
        synchronized (current) {
            current.feeds.get(feedId).status = status;
        }
    }

    /** Publishes an announcement; answers its id. */
    public static int addAnnouncement(String title, String html) {
        synchronized (current) {
            current.announcements.add(new String[]{title, html});
            return current.announcements.size();
        }
    }

    // ---- HTTP ----

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        int code = 0;
        String msg = "成功";
        Object data = null;
        Req r = new Req();
        r.ex = ex;
        r.raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        try {
            if (type == null || !type.startsWith("multipart/")) {
                String body = new String(r.raw, StandardCharsets.UTF_8).trim();
                if (!body.isEmpty()) r.b = JsonParser.parseString(body).getAsJsonObject();
            }
            Method m = MissServer.class.getDeclaredMethod(name, Req.class);
            synchronized (this) {
                r.token = cookie(ex, "token");
                Long uid = r.token == null ? null : sessions.get(r.token);
                r.me = uid == null ? null : users.get(uid);
                if (r.me == null && !name.equals("code") && !name.equals("login") && !name.equals("version")) {
                    throw new Err(401, "请先登录");
                }
                beforeCall();
                data = m.invoke(this, r);
            }
        } catch (NoSuchMethodException e) {
            code = 404;
            msg = "没有这个接口：" + name;
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof Err) {
                code = ((Err) c).code;
                msg = c.getMessage();
            } else {
                c.printStackTrace();
                code = 500;
                msg = "服务器出错：" + c;
            }
        } catch (Err e) {
            code = e.code;
            msg = e.getMessage();
        } catch (RuntimeException | IllegalAccessException e) {
            code = 400;
            msg = "请求有误：" + e;
        }
        Map<String, Object> answer = J("code", code, "msg", msg, "data", data);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        byte[] b;
        synchronized (this) {
            b = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
        }
        if (b == null) {
            send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        String type = URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
        send(ex, 200, type == null ? "application/octet-stream" : type, b);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        }
        return null;
    }

    /** Work that time does: run before each call. */
    void beforeCall() {
    }

    // ---- helpers ----

    static Map<String, Object> J(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String fmt(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    static <T> List<T> newestFirst(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T t : items) list.add(0, t);
        return list;
    }

    static Map<String, Object> page(Req r, List<?> all) {
        int index = Math.max(1, r.i("pageIndex", 1)), size = Math.max(1, r.i("pageSize", 10));
        int from = Math.min(all.size(), (index - 1) * size);
        return J("content", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))),
                "recordCount", all.size(), "pageIndex", index, "pageSize", size);
    }

    User user(long id) {
        User u = users.get(id);
        if (u == null) throw new Err(1, "用户不存在");
        return u;
    }

    Feed feed(int id) {
        Feed f = feeds.get(id);
        if (f == null) throw new Err(1, "内容不存在或已删除");
        return f;
    }

    /** A user's current letter: the newest published type-1 letter, or null. */
    Feed current(long userId) {
        Feed found = null;
        for (Feed f : feeds.values()) if (f.userId == userId && f.type == 1 && f.status == 3) found = f;
        return found;
    }

    int relation(User me, long other) {
        return me.related.containsKey(other) ? 2 : 0;
    }

    int relation(User me, Feed f) {
        return f.userId == me.id ? 0 : me.related.containsKey(f.userId) ? 2 : me.opened.contains(f.id) ? 1 : 0;
    }

    boolean readable(User me, Feed f) {
        return f.type != 1 || f.userId == me.id || relation(me, f) > 0;
    }

    Map<String, Object> userBean(User u, User me) {
        return J("id", u.id, "nickname", u.nickname, "headImg", u.headImg, "birthday", u.birthday,
                "autograph", u.autograph, "sex", u.sex, "relation", relation(me, u.id));
    }

    Map<String, Object> feedBean(Feed f, User me) {
        User a = users.get(f.userId);
        boolean read = readable(me, f);
        return J("id", f.id, "userId", f.userId, "type", f.type, "status", f.status, "title", f.title,
                "content", read ? f.content : null, "imgList", f.imgList, "audioId", f.audioId, "audioUrl", f.audioUrl,
                "nickname", a.nickname, "headImg", a.headImg, "sex", a.sex, "relation", relation(me, f),
                "haveStory", f.type == 2 && current(a.id) != null ? 1 : 0, "isFabulous", f.likes.contains(me.id) ? 1 : 0,
                "fabulousNum", f.likes.size(), "commentNum", f.comments.size(), "readNum", f.readNum,
                "shareNum", f.shareNum, "publishTime", fmt(f.time, "yyyy-MM-dd HH:mm"), "releaseTime", f.time,
                "distanceDays", (int) ((System.currentTimeMillis() - f.time) / DAY));
    }

    List<Object> feedBeans(List<Feed> list, User me) {
        List<Object> beans = new ArrayList<>();
        for (Feed f : list) beans.add(feedBean(f, me));
        return beans;
    }

    // ---- account ----

    Object code(Req r) {
        String mobile = r.s("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Err(1, "请输入正确的手机号");
        String c = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, c);
        System.out.println("[MissServer] SMS to " + mobile + ": 您的验证码是 " + c);
        return null;
    }

    Object login(Req r) {
        String mobile = r.s("mobile");
        if (mobile == null || r.s("code") == null || !r.s("code").equals(codes.get(mobile))) {
            throw new Err(1, "验证码错误");
        }
        User u = null;
        for (User x : users.values()) if (mobile.equals(x.mobile)) u = x;
        if (u == null) {
            u = new User();
            u.id = nextUser++;
            u.mobile = mobile;
            users.put(u.id, u);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        r.ex.getResponseHeaders().add("Set-Cookie", "token=" + token + "; Path=/");
        return userBean(u, u);
    }

    Object info(Req r) {
        return userBean(user(r.l("id", 0)), r.me);
    }

    Object updateUser(Req r) {
        User u = r.me;
        int sex = r.i("sex", 0);
        if (sex != 0 && u.sex != 0 && sex != u.sex) throw new Err(1, "性别设置后不能修改");
        if (sex != 0) u.sex = sex;
        if (r.s("headImg") != null) u.headImg = r.s("headImg");
        if (r.s("nickname") != null) u.nickname = r.s("nickname");
        if (r.s("birthday") != null) u.birthday = r.s("birthday");
        return null;
    }

    Object logOut(Req r) {
        sessions.remove(r.token);
        return null;
    }

    Object userAuthInfo(Req r) {
        return J("typeValue", r.s("type") != null && r.me.forbidden.contains(r.s("type")) ? 0 : 1);
    }

    Object version(Req r) {
        String newest = System.getProperty("meisi.server.version", "1.0.0");
        String mine = r.s("version") == null ? "0" : r.s("version");
        if (compareVersions(newest, mine) <= 0) return J("forced", -1, "version", mine);
        String path = "app/meisi-" + newest + ".apk";
        if (!files.containsKey(path)) files.put(path, Data.apk(newest));
        return J("forced", 0, "version", newest, "content", "MISS " + newest + " 已发布，快来更新吧", "url",
                baseUrl() + "files/" + path);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    Object upload(Req r) {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!bm.find()) throw new Err(1, "请上传文件");
        String dir = null, name = null;
        byte[] bytes = null;
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + bm.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = utf8(part.substring(0, h));
            String content = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            Matcher nm = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fm.find()) {
                name = fm.group(1);
                bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (nm.find() && nm.group(1).equals("path")) {
                dir = utf8(content).trim();
            }
        }
        if (bytes == null) throw new Err(1, "请上传文件");
        dir = dir == null ? "" : dir.replaceAll("^/+|/+$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        String key = (dir.isEmpty() ? "" : dir + "/") + name;
        for (int n = 1; files.containsKey(key); n++) key = (dir.isEmpty() ? "" : dir + "/") + n + "_" + name;
        files.put(key, bytes);
        return baseUrl() + "files/" + key;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    // ---- feeds ----

    Object feedPublish(Req r) {
        int type = r.i("type", 0);
        if (type < 1 || type > 3) throw new Err(1, "发布类型有误");
        if (type == 2 && r.me.forbidden.contains("FORBID_PUBLISH_DYNAMICS")) throw new Err(1, "已被禁止发动态");
        if (type != 2 && r.me.forbidden.contains("FORBID_PUBLISH_STORY")) throw new Err(1, "已被禁止写信");
        Feed f = new Feed();
        f.id = nextFeed++;
        f.userId = r.me.id;
        f.type = type;
        f.status = type == 3 ? 0 : 3;
        f.time = System.currentTimeMillis();
        f.title = r.s("title");
        f.content = r.s("content");
        f.audioId = r.s("audioId");
        f.audioUrl = r.s("audioUrl");
        if (r.b.has("feedImages") && r.b.get("feedImages").isJsonArray()) {
            for (JsonElement e : r.b.getAsJsonArray("feedImages")) f.imgList.add(e.getAsString());
        }
        feeds.put(f.id, f);
        return f.id;
    }

    Object feedList(Req r) {
        int type = r.i("type", 1), sex = r.i("sex", 0);
        List<Feed> list = new ArrayList<>();
        for (Feed f : newestFirst(feeds.values())) {
            if (f.type == type && f.status == 3 && (sex == 0 || users.get(f.userId).sex == sex)) list.add(f);
        }
        Map<String, Object> page = page(r, list);
        page.put("content", feedBeans((List<Feed>) page.get("content"), r.me));
        return page;
    }

    Object homeFeedList(Req r) {
        int start = r.i("startFeedId", 1), size = r.i("pageSize", 100), sex = r.i("sex", 0);
        List<Feed> list = new ArrayList<>();
        for (Feed f : feeds.values()) {
            if (list.size() < size && f.id >= start && f.type == 1 && f.status == 3
                    && (sex == 0 || users.get(f.userId).sex == sex)) list.add(f);
        }
        return feedBeans(list, r.me);
    }

    Object homeStat(Req r) {
        int publish = 0, pass = 0, producing = 0, today = 0;
        for (Feed f : feeds.values()) {
            if (f.type != 1) continue;
            if (f.status == 3) publish++;
            if (f.status >= 1 && f.status <= 3) pass++;
            if (f.status == 1 || f.status == 2) producing++;
        }
        String day = fmt(System.currentTimeMillis(), "yyyyMMdd");
        List<Object> recent = new ArrayList<>();
        for (Meeting m : newestFirst(meetings)) {
            if (fmt(m.time, "yyyyMMdd").equals(day)) today++;
            if (recent.size() < 10) {
                User b = users.get(m.buyer), a = users.get(m.author);
                recent.add(J("id", m.feedId, "userHeadImg", b.headImg, "userNickName", b.nickname,
                        "friendHeadImg", a.headImg, "friendNickName", a.nickname));
            }
        }
        return J("publishNum", publish, "passNum", pass, "productingNum", producing, "todayMettingNum", today,
                "meetNum", meetings.size(), "recentMetting", recent);
    }

    Object feedInfo(Req r) {
        Feed f = feed(r.i("feedId", 0));
        r.me.viewed.remove(f.id);
        r.me.viewed.add(f.id);
        return feedBean(f, r.me);
    }

    Object feedCurrentInfo(Req r) {
        long uid = r.l("userId", r.me.id);
        int type = r.i("type", 1);
        Feed found = null;
        for (Feed f : feeds.values()) if (f.userId == uid && f.type == type && f.status == 3) found = f;
        if (found == null) throw new Err(1, "TA还没有投放信件");
        return feedBean(found, r.me);
    }

    Object userDynamic(Req r) {
        long uid = r.l("userId", r.me.id);
        int type = r.i("type", 1);
        List<Feed> list = new ArrayList<>();
        for (Feed f : newestFirst(feeds.values())) {
            if (f.userId == uid && f.type == type && (uid == r.me.id || f.type != 3 && f.status == 3)) list.add(f);
        }
        Map<String, Object> page = page(r, list);
        page.put("content", feedBeans((List<Feed>) page.get("content"), r.me));
        return page;
    }

    Object userFooter(Req r) {
        int type = r.i("type", 1);
        Set<Integer> ids = type == 1 ? r.me.viewed : type == 2 ? r.me.commented : r.me.liked;
        List<Feed> list = new ArrayList<>();
        for (Integer id : newestFirst(ids)) if (feeds.containsKey(id)) list.add(feeds.get(id));
        Map<String, Object> page = page(r, list);
        page.put("content", feedBeans((List<Feed>) page.get("content"), r.me));
        return page;
    }

    Object delFeed(Req r) {
        Feed f = feed(r.i("feedId", 0));
        if (f.userId != r.me.id) throw new Err(1, "只能删除自己发布的内容");
        feeds.remove(f.id);
        return null;
    }

    Object readStory(Req r) {
        Feed f = feed(r.i("feedId", 0));
        f.readNum++;
        return J("readNum", f.readNum);
    }

    Object feedPraise(Req r) {
        Feed f = feed(r.i("feedId", 0));
        if (r.i("type", 2) == 2) {
            f.likes.add(r.me.id);
            r.me.liked.remove(f.id);
            r.me.liked.add(f.id);
        } else {
            f.likes.remove(r.me.id);
            r.me.liked.remove(f.id);
        }
        return null;
    }

    Object addShareNum(Req r) {
        Feed f = feed(r.i("feedId", 0));
        f.shareNum++;
        f.sharers.add(r.me.id);
        return null;
    }

    Object addComment(Req r) {
        Feed f = feed(r.i("feedId", 0));
        String content = r.s("content");
        if (content == null || content.trim().isEmpty()) throw new Err(1, "请输入评论内容");
        Comment c = new Comment();
        c.id = nextComment++;
        c.userId = r.me.id;
        c.replyTo = r.l("commentUserId", 0);
        c.content = content;
        c.time = System.currentTimeMillis();
        f.comments.add(c);
        r.me.commented.remove(f.id);
        r.me.commented.add(f.id);
        return J("commentId", c.id);
    }

    Object getUserComment(Req r) {
        Feed f = feed(r.i("feedId", 0));
        List<Object> list = new ArrayList<>();
        for (Comment c : newestFirst(f.comments)) {
            User u = users.get(c.userId), to = users.get(c.replyTo);
            list.add(J("id", c.id, "userId", c.userId, "nickname", u.nickname, "userImg", u.headImg,
                    "userSex", u.sex, "content", c.content, "createdTimeStr", fmt(c.time, "yyyy-MM-dd"),
                    "commentNickname", to == null ? "" : to.nickname));
        }
        return page(r, list);
    }

    Object deleteCommen(Req r) {
        Feed f = feed(r.i("feedId", 0));
        int id = r.i("id", 0);
        for (Comment c : f.comments) {
            if (c.id == id) {
                if (c.userId != r.me.id) throw new Err(1, "只能删除自己的评论");
                f.comments.remove(c);
                return null;
            }
        }
        throw new Err(1, "评论不存在或已删除");
    }

    // ---- letters: open, scan, share, story ----

    Object freeTimes(Req r) {
        return J("userCorkscrewCount", r.me.freeTimes);
    }

    Object openFreeTime(Req r) {
        Feed f = feed(r.i("feedId", 0));
        if (readable(r.me, f)) return null;
        if (r.me.freeTimes <= 0) throw new Err(1, "免费开启次数已用完");
        r.me.freeTimes--;
        r.me.opened.add(f.id);
        return null;
    }

    Object scanCard(Req r) {
        String card = r.s("CARD_CODE");
        Feed f = card != null && card.matches("CARD-\\d+") ? feeds.get(Integer.parseInt(card.substring(5))) : null;
        if (f == null || f.type == 2) throw new Err(1, "无法识别的酒瓶码");
        if (f.type == 1 && f.userId != r.me.id) r.me.opened.add(f.id);
        return feedBean(f, r.me);
    }

    Object randomFeed(Req r) {
        List<Feed> letters = new ArrayList<>();
        for (Feed f : feeds.values()) if (f.type == 1 && f.status == 3) letters.add(f);
        List<Object> list = new ArrayList<>();
        if (!letters.isEmpty()) list.add(J("id", letters.get(random.nextInt(letters.size())).id));
        return list;
    }

    Object ourStory(Req r) {
        User friend = user(r.l("friendId", 0));
        Meeting met = null;
        for (Meeting m : meetings) {
            if (met == null && (m.buyer == r.me.id && m.author == friend.id || m.buyer == friend.id && m.author == r.me.id)) {
                met = m;
            }
        }
        if (met == null) throw new Err(1, "你们还没有共同的故事");
        Feed letter = feeds.get(met.feedId);
        String author = users.get(met.author).nickname, title = letter == null ? "" : letter.title;
        long now = System.currentTimeMillis();
        List<Object> story = new ArrayList<>();
        story.add(J("occurTime", letter == null ? met.time : letter.time, "friendNickName", author, "content", title));
        story.add(J("occurTime", met.time, "friendNickName", author, "content", title));
        story.add(J("occurTime", met.time, "friendNickName", friend.nickname, "content", "成为好友"));
        story.add(J("occurTime", now, "friendNickName", friend.nickname, "content", "" + ((now - met.time) / DAY + 1)));
        return J("frientNickName", friend.nickname, "userHeadImg", r.me.headImg, "frientHeadImg", friend.headImg,
                "storyObjectList", story);
    }

    Object delFriend(Req r) {
        long id = r.l("friendId", 0);
        r.me.related.remove(id);
        user(id).related.remove(r.me.id);
        return null;
    }

    // ---- reports, music, announcements ----

    Object reportTypeList(Req r) {
        List<Object> list = new ArrayList<>();
        for (String[] t : r.i("type", 1) == 2 ? Data.SUGGEST_TYPES : Data.REPORT_TYPES) {
            list.add(J("type", t[0], "content", t[1]));
        }
        return list;
    }

    Object userReport(Req r) {
        Map<String, Object> report = J("userId", r.me.id, "reportType", r.s("reportType"),
                "reportUserId", r.s("reportUserId"), "type", r.s("type"), "typeId", r.s("typeId"),
                "time", System.currentTimeMillis());
        reports.add(report);
        System.out.println("[MissServer] report " + report);
        return null;
    }

    Object suggestion(Req r) {
        Map<String, Object> s = J("userId", r.me.id, "type", r.s("type"), "content", r.s("content"),
                "imgList", r.b.get("imgList"), "time", System.currentTimeMillis());
        suggestions.add(s);
        System.out.println("[MissServer] suggestion " + s);
        return null;
    }

    Object audioCategoryList(Req r) {
        List<Object> list = new ArrayList<>();
        for (String[] c : Data.CATEGORIES) list.add(J("id", Integer.parseInt(c[0]), "name", c[1]));
        return list;
    }

    Object audioList(Req r) {
        List<Object> list = new ArrayList<>();
        for (String[] t : Data.TRACKS) {
            if (t[1].equals(r.s("categoryId"))) {
                list.add(J("id", Integer.parseInt(t[0]), "title", t[2],
                        "audioUrl", baseUrl() + "files/music/" + t[0] + ".wav",
                        "imgUrl", baseUrl() + "files/music/" + t[0] + ".png"));
            }
        }
        return page(r, list);
    }

    Object announcement(Req r) {
        int id = r.i("id", 0);
        if (id < 1 || id > announcements.size()) throw new Err(1, "公告不存在");
        String[] a = announcements.get(id - 1);
        return J("id", id, "title", a[0], "content", a[1]);
    }
}
