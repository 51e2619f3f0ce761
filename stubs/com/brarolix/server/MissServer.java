// Stand-in for the app's backend (which can't be had): a plain in-memory HTTP server on loopback
// (JDK com.sun.net.httpserver + Gson). POST /api/<method> with a JSON body answers {"code":0,"msg":..,"data":..}
// (an error: code != 0 and a human msg; always HTTP 200); GET /files/<path> serves uploaded and generated files.
// JSON names are the field names of the app's beans (com.brarolix.meisi.bean).
//
// Rules kept from the app's code, and (marked *) the plainest ones chosen where the code shows none:
// - Session: `code` {mobile} issues a 6-digit SMS code (* printed to stdout, valid until the next code for that
//   mobile; mobile = 11 digits starting with 1); `login` {mobile, code} creates the user on first login and sets
//   cookie token. Every other call except `version` needs the cookie, else code 401 "请先登录".
// - Users: a new user has no nickname, no head image, sex 0; sex can be set only once (the app locks it);
//   the IM profile (nickname, head image) is set when the user is created and follows updateUser.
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
// - Cart: one line per author (productId 1 = a bottle carrying the author's current letter; feedUserId 0 picks a
//   random author other than the caller who has one; * one's own bottle can't be bought). A line whose author has
//   no current letter is out of stock (stockStatus 0). count = bottles in the cart.
// - * Prices: a bottle 52.00 (5200 fen); shipping 10.00 for an order of exactly one bottle, free for 2 or more (the
//   app's stamp row: "购买1瓶需要一张邮票，2瓶以上赠送邮票"). Money is fen (int) with ...Yuan strings "12.50"
//   (the cart's ...Yuan are doubles, as its bean has them).
// - Orders: of the selected, in-stock cart lines (removed from the cart when ordered; none → code 7000100, which
//   closes the order screen), or of one own confession bottle (…Custom, feedId). The wallet balance pays first when
//   useBalance is 1 (taken at creation, given back on cancel); needPay when something is left. Alipay pay info is
//   a string carrying out_trade_no=<orderSn>; WeChat's PayReq fields carry prepayid = <orderSn> (signed MD5 of the
//   sorted fields). The online part is paid only by markPaid(orderSn) (what a pay answer reports).
//   Status: 3 unpaid (* 30 minutes, countdown in seconds, then cancelled by itself), 6 paid/to ship, 8 shipped
//   (* ship(orderSn) plays the warehouse), 9 received (confirmReceived), 13 cancelled (cancelOrder, unpaid only).
// - A paid order: buyer and each author become related (relation 2, the letter readable, IM friends through
//   ImServer.makeFriends) and meet; * the author earns 10.00 per bottle (own-bottle income) and the latest
//   other user who shared that letter earns 5.00 per bottle ("shared bottles" income). A paid confession bottle
//   goes into production (status 1), published (3) when shipped. delFriend ends the relation (letters bought stay
//   readable, relation 1).
// - Wallet: income is cashable at once (userCashableBalance, also what orders may spend); makeCach moves an amount
//   within it, to the bound card only, into userCashingBalance (* under review, never paid out here);
//   userBalance = cashable + cashing. bindCard needs the SMS code sent by `code` to its mobile.
//   Bills and income logs group by month "yyyy-MM".
// - Addresses: the caller's list; cityList: provinces without adcode, else the cities / districts under it.
package com.brarolix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.ImServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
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
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MissServer {

    static final long DAY = 24 * 3600 * 1000L;
    static final int FREE_TIMES = 1;
    static final int PRICE = 5200, SHIPPING = 1000, AUTHOR_INCOME = 1000, SHARE_INCOME = 500;
    static final long PAY_TIME = 30 * 60 * 1000L;
    static final String PRODUCT = "经典艾乐精酿啤酒";
    static final Map<Integer, String> STATUS = new HashMap<>();

    static {
        STATUS.put(3, "待付款");
        STATUS.put(6, "待发货");
        STATUS.put(8, "待收货");
        STATUS.put(9, "已完成");
        STATUS.put(13, "已取消");
    }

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
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Object[]> nextAnswers = new HashMap<>(); // call name -> {code, msg, data} of its next answer (answerNext)
    long nextUser = 10001;
    int nextFeed = 1, nextComment = 1, nextAddr = 1, nextOrder = 1;

    static class User {
        long id;
        String mobile, nickname, headImg, birthday, autograph;
        int sex, freeTimes = FREE_TIMES;
        Set<String> forbidden = new HashSet<>();
        Map<Long, Long> related = new HashMap<>();          // other user -> since (relation 2)
        Set<Integer> opened = new HashSet<>();              // letters made readable (free open, card, purchase)
        LinkedHashSet<Integer> viewed = new LinkedHashSet<>(), commented = new LinkedHashSet<>(),
                liked = new LinkedHashSet<>();
        Map<Long, Line> cart = new LinkedHashMap<>();       // author -> cart line
        List<Map<String, Object>> addrs = new ArrayList<>();
        Map<String, Object> card;
        int balance, cashing;                               // fen: cashable, under withdrawal
        List<Income> incomes = new ArrayList<>();
        List<long[]> cashes = new ArrayList<>();            // {time, amount}
    }

    static class Line {
        int amount;
        boolean selected = true;
    }

    static class Item {
        long author;
        int feedId, amount;
        String title, img;
    }

    static class Order {
        String sn;
        long userId, created;
        int status, productAmount, shipping, balanceUsed;
        boolean custom;
        List<Item> items = new ArrayList<>();
        JsonObject address;

        int total() {
            return productAmount + shipping;
        }

        int needPay() {
            return total() - balanceUsed;
        }
    }

    static class Income {
        long time, from;
        int feedId, amount, kind;                           // kind 1 my bottles, 2 shared bottles
        String title;
    }

    static class Feed {
        int id, type, status, readNum;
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

    /** The next call of this name is not run but answers this code (0: success), message and data as they are. */
    public static void answerNext(String name, int code, String msg, Object data) {
        synchronized (current) {
            current.nextAnswers.put(name, new Object[]{code, msg, data});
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

    /** Marks an unpaid order paid (what a payment answer reports); false if it isn't unpaid. */
    public static boolean markPaid(String orderSn) {
        synchronized (current) {
            Order o = current.orders.get(orderSn);
            if (o == null || o.status != 3) return false;
            current.pay(o);
            return true;
        }
    }

    /** Plays the warehouse: a paid order is shipped (6 → 8); false if it isn't waiting to ship. */
    public static boolean ship(String orderSn) {
        synchronized (current) {
            Order o = current.orders.get(orderSn);
            if (o == null || o.status != 6) return false;
            o.status = 8;
            for (Item i : o.items) if (o.custom && current.feeds.containsKey(i.feedId)) current.feeds.get(i.feedId).status = 3;
            return true;
        }
    }

    /** Publishes an announcement: a custom IM message carrying its id goes from "announcement" to every user; answers its id. */
    public static int addAnnouncement(String title, String html) {
        synchronized (current) {
            current.announcements.add(new String[]{title, html});
            for (Long id : current.users.keySet()) ImServer.sendCustom("announcement", "" + id, "" + current.announcements.size());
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
                Object[] next = nextAnswers.remove(name);
                if (next == null) {
                    data = m.invoke(this, r);
                } else {
                    code = (Integer) next[0];
                    msg = (String) next[1];
                    data = next[2];
                }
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
        for (Order o : orders.values()) {
            if (o.status == 3 && System.currentTimeMillis() - o.created >= PAY_TIME) cancel(o);
        }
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

    static String yuan(int fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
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

    /** A page of feeds, as beans seen by the caller. */
    @SuppressWarnings("unchecked")
    Map<String, Object> feedPage(Req r, List<Feed> list) {
        Map<String, Object> page = page(r, list);
        page.put("content", feedBeans((List<Feed>) page.get("content"), r.me));
        return page;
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
        return current(userId, 1);
    }

    /** A user's newest published feed of this type, or null. */
    Feed current(long userId, int type) {
        Feed found = null;
        for (Feed f : feeds.values()) if (f.userId == userId && f.type == type && f.status == 3) found = f;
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
                "shareNum", f.sharers.size(), "publishTime", fmt(f.time, "yyyy-MM-dd HH:mm"), "releaseTime", f.time,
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

    /** The code must be the last one sent by SMS to this mobile. */
    void checkCode(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(codes.get(mobile))) throw new Err(1, "验证码错误");
    }

    Object login(Req r) {
        String mobile = r.s("mobile");
        checkCode(mobile, r.s("code"));
        User u = null;
        for (User x : users.values()) if (mobile.equals(x.mobile)) u = x;
        if (u == null) {
            u = new User();
            u.id = nextUser++;
            u.mobile = mobile;
            users.put(u.id, u);
            ImServer.setProfile("" + u.id, u.nickname, u.headImg, u.autograph);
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
        ImServer.setProfile("" + u.id, u.nickname, u.headImg, u.autograph);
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
        return feedPage(r, list);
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
        int publish = 0, producing = 0, today = 0;
        for (Feed f : feeds.values()) {
            if (f.type != 1) continue;
            if (f.status == 3) publish++;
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
        return J("publishNum", publish, "passNum", publish + producing, "productingNum", producing,
                "todayMettingNum", today, "meetNum", meetings.size(), "recentMetting", recent);
    }

    Object feedInfo(Req r) {
        Feed f = feed(r.i("feedId", 0));
        r.me.viewed.remove(f.id);
        r.me.viewed.add(f.id);
        return feedBean(f, r.me);
    }

    Object feedCurrentInfo(Req r) {
        Feed found = current(r.l("userId", r.me.id), r.i("type", 1));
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
        return feedPage(r, list);
    }

    Object userFooter(Req r) {
        int type = r.i("type", 1);
        Set<Integer> ids = type == 1 ? r.me.viewed : type == 2 ? r.me.commented : r.me.liked;
        List<Feed> list = new ArrayList<>();
        for (Integer id : newestFirst(ids)) if (feeds.containsKey(id)) list.add(feeds.get(id));
        return feedPage(r, list);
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

    /** Test hook: the reports received (userId, reportType, reportUserId, type, typeId), oldest first. */
    public static List<Map<String, Object>> reports() {
        synchronized (current) {
            return new ArrayList<>(current.reports);
        }
    }

    Object suggestion(Req r) {
        Map<String, Object> s = J("userId", r.me.id, "type", r.s("type"), "content", r.s("content"),
                "imgList", r.b.get("imgList"), "time", System.currentTimeMillis());
        suggestions.add(s);
        System.out.println("[MissServer] suggestion " + s);
        return null;
    }

    /** Test hook: the suggestions received (userId, type, content, imgList), oldest first. */
    public static List<Map<String, Object>> suggestions() {
        synchronized (current) {
            return new ArrayList<>(current.suggestions);
        }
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

    // ---- cart ----

    static int shipping(int bottles) {
        return bottles == 1 ? SHIPPING : 0;
    }

    Line line(User me, long author) {
        Line l = me.cart.get(author);
        if (l == null) throw new Err(1, "购物车里没有这瓶酒");
        return l;
    }

    Map<String, Object> cart(User me) {
        List<Object> lines = new ArrayList<>();
        int count = 0, selected = 0;
        for (Map.Entry<Long, Line> e : me.cart.entrySet()) {
            User a = users.get(e.getKey());
            Feed f = current(a.id);
            Line l = e.getValue();
            count += l.amount;
            if (l.selected && f != null) selected += l.amount;
            lines.add(J("productId", 1, "productType", 1, "name", PRODUCT, "feedInfo", "来自" + a.nickname + "的信",
                    "feedUserId", a.id, "feedUserName", a.nickname, "feedTitle", f == null ? null : f.title,
                    "imgUrl", f == null || f.imgList.isEmpty() ? null : f.imgList.get(0), "amount", l.amount,
                    "price", PRICE, "priceYuan", PRICE / 100.0, "discount", 0, "discountYuan", 0.0,
                    "selected", l.selected, "stockStatus", f == null ? 0 : 1));
        }
        int ship = shipping(selected);
        return J("cartInfoProductRespDtos", lines, "count", count, "selectedCount", selected,
                "cartPrice", selected * PRICE, "cartPriceYuan", selected * PRICE / 100.0, "shippingPrice", ship,
                "shippingPriceYuan", ship / 100.0, "discountPrice", 0, "discountPriceYuan", 0.0, "userId", me.id);
    }

    Object addCart(Req r) {
        long author = r.l("feedUserId", 0);
        if (author == 0) {
            List<Long> authors = new ArrayList<>();
            for (User u : users.values()) if (u.id != r.me.id && current(u.id) != null) authors.add(u.id);
            if (authors.isEmpty()) throw new Err(1, "星海里还没有可以开启的酒");
            author = authors.get(random.nextInt(authors.size()));
        }
        if (author == r.me.id) throw new Err(1, "不能购买自己的酒");
        if (current(user(author).id) == null) throw new Err(1, "TA还没有投放信件");
        Line l = r.me.cart.computeIfAbsent(author, k -> new Line());
        l.amount += Math.max(1, r.i("amount", 1));
        l.selected = true;
        return cart(r.me);
    }

    Object updateCart(Req r) {
        long author = r.l("feedUserId", 0);
        Line l = line(r.me, author);
        if (r.i("amount", 0) <= 0) r.me.cart.remove(author); else l.amount = r.i("amount", 0);
        return cart(r.me);
    }

    Object deleteCart(Req r) {
        r.me.cart.remove(r.l("feedUserId", 0));
        return cart(r.me);
    }

    Object selectCar(Req r) {
        line(r.me, r.l("feedUserId", 0)).selected = "true".equals(r.s("selected"));
        return cart(r.me);
    }

    Object infoCart(Req r) {
        return cart(r.me);
    }

    Object getShoppingCarNum(Req r) {
        return J("amount", cart(r.me).get("count"));
    }

    // ---- orders ----

    Order quote(Req r, boolean custom) {
        Order o = new Order();
        o.userId = r.me.id;
        o.custom = custom;
        if (custom) {
            Feed f = feed(r.i("feedId", 0));
            if (f.userId != r.me.id || f.type != 3) throw new Err(1, "只能为自己的告白瓶下单");
            if (f.status != 0) throw new Err(1, "这个告白瓶已经下单");
            o.items.add(item(r.me.id, f, Math.max(1, r.i("amount", 1))));
        } else {
            for (Map.Entry<Long, Line> e : r.me.cart.entrySet()) {
                Feed f = current(e.getKey());
                if (e.getValue().selected && f != null) o.items.add(item(e.getKey(), f, e.getValue().amount));
            }
            if (o.items.isEmpty()) throw new Err(7000100, "请先在购物车里选择要买的酒");
        }
        int bottles = 0;
        for (Item i : o.items) bottles += i.amount;
        o.productAmount = bottles * PRICE;
        o.shipping = shipping(bottles);
        if (r.i("useBalance", 0) == 1) o.balanceUsed = Math.min(r.me.balance, o.total());
        return o;
    }

    static Item item(long author, Feed f, int amount) {
        Item i = new Item();
        i.author = author;
        i.feedId = f.id;
        i.amount = amount;
        i.title = f.title;
        i.img = f.imgList.isEmpty() ? null : f.imgList.get(0);
        return i;
    }

    Map<String, Object> preview(Order o, User me) {
        return J("useBalance", o.balanceUsed > 0 ? 1 : 0, "balanceAmount", me.balance, "balanceAmountYuan", yuan(me.balance),
                "price", o.productAmount, "priceYuan", yuan(o.productAmount), "shippingFee", o.shipping,
                "shippingFeeYuan", yuan(o.shipping), "orderAmount", o.needPay(), "orderAmountYuan", yuan(o.needPay()),
                "deliveryDate", fmt(System.currentTimeMillis() + 3 * DAY, "MM月dd日"));
    }

    Object viewOrder(Req r) {
        return preview(quote(r, false), r.me);
    }

    Object viewOrderCustom(Req r) {
        return preview(quote(r, true), r.me);
    }

    Order create(Req r, boolean custom) {
        if (!r.b.has("address") || !r.b.get("address").isJsonObject()) throw new Err(1, "请选择地址");
        Order o = quote(r, custom);
        o.address = r.b.getAsJsonObject("address");
        o.created = System.currentTimeMillis();
        o.sn = fmt(o.created, "yyyyMMddHHmmss") + String.format("%04d", nextOrder++);
        o.status = 3;
        r.me.balance -= o.balanceUsed;
        if (!custom) for (Item i : o.items) r.me.cart.remove(i.author);
        orders.put(o.sn, o);
        if (o.needPay() == 0) pay(o);
        return o;
    }

    Map<String, Object> created(Order o, Object payInfo) {
        return J("orderSn", o.sn, "needPay", o.status == 3, "payInfo", o.status == 3 ? payInfo : null);
    }

    Object createOrder(Req r) {
        Order o = create(r, false);
        return created(o, aliPayInfo(o));
    }

    Object createOrderCustom(Req r) {
        Order o = create(r, true);
        return created(o, aliPayInfo(o));
    }

    Object createOrderByWechat(Req r) {
        Order o = create(r, false);
        return created(o, wxPayInfo(o));
    }

    Object createOrderByWechatCustom(Req r) {
        Order o = create(r, true);
        return created(o, wxPayInfo(o));
    }

    static String aliPayInfo(Order o) {
        return "app_id=meisi&method=alipay.trade.app.pay&out_trade_no=" + o.sn + "&total_amount=" + yuan(o.needPay())
                + "&subject=MISS瓶";
    }

    static Map<String, Object> wxPayInfo(Order o) {
        Map<String, Object> p = J("appid", "wxmeisi", "partnerid", "meisi", "prepayid", o.sn, "package", "Sign=WXPay",
                "noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                "timestamp", "" + System.currentTimeMillis() / 1000);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(p).entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02X", b));
            }
            p.put("sign", sign.toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return p;
    }

    Order order(User me, String sn) {
        Order o = sn == null ? null : orders.get(sn);
        if (o == null || o.userId != me.id) throw new Err(1, "订单不存在");
        return o;
    }

    Order unpaid(User me, String sn) {
        Order o = order(me, sn);
        if (o.status != 3) throw new Err(1, "订单不是待支付状态");
        return o;
    }

    Object payOrder(Req r) {
        return wxPayInfo(unpaid(r.me, r.s("orderSn")));
    }

    Object payOrderByAli(Req r) {
        return aliPayInfo(unpaid(r.me, r.s("orderSn")));
    }

    void pay(Order o) {
        long now = System.currentTimeMillis();
        o.status = 6;
        User buyer = users.get(o.userId);
        for (Item i : o.items) {
            Feed f = feeds.get(i.feedId);
            if (o.custom) {
                if (f != null) f.status = 1;
                continue;
            }
            User author = users.get(i.author);
            if (!buyer.related.containsKey(author.id)) {
                buyer.related.put(author.id, now);
                author.related.put(buyer.id, now);
            }
            buyer.opened.add(i.feedId);
            ImServer.makeFriends("" + buyer.id, "" + author.id);
            Meeting m = new Meeting();
            m.buyer = buyer.id;
            m.author = author.id;
            m.feedId = i.feedId;
            m.time = now;
            meetings.add(m);
            income(author, buyer, i, AUTHOR_INCOME * i.amount, 1);
            for (Long sharer : f == null ? Collections.<Long>emptyList() : newestFirst(f.sharers)) {
                if (sharer != buyer.id && sharer != author.id) {
                    income(users.get(sharer), buyer, i, SHARE_INCOME * i.amount, 2);
                    break;
                }
            }
        }
    }

    static void income(User to, User from, Item i, int amount, int kind) {
        Income in = new Income();
        in.time = System.currentTimeMillis();
        in.from = from.id;
        in.feedId = i.feedId;
        in.title = i.title;
        in.amount = amount;
        in.kind = kind;
        to.incomes.add(in);
        to.balance += amount;
    }

    void cancel(Order o) {
        o.status = 13;
        users.get(o.userId).balance += o.balanceUsed;
    }

    static String addr(JsonObject a, String key) {
        JsonElement e = a == null ? null : a.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    Map<String, Object> orderBean(Order o) {
        List<Object> products = new ArrayList<>(), authors = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Item i : o.items) {
            User a = users.get(i.author);
            products.add(J("productImg", i.img, "productName", PRODUCT, "feedUserName", a.nickname, "feedId", i.feedId,
                    "amount", i.amount));
            names.add(a.nickname);
            if (!o.custom) authors.add(J("id", a.id, "headImg", a.headImg, "nickname", a.nickname, "sex", a.sex));
        }
        int paid = o.status == 13 ? 0 : o.status == 3 ? o.balanceUsed : o.total();
        return J("orderSn", o.sn, "orderStatus", o.status, "statusStr", STATUS.get(o.status),
                "createdTimeStr", fmt(o.created, "yyyy-MM-dd HH:mm:ss"), "productAmount", o.productAmount,
                "shippingFee", o.shipping, "orderAmount", o.total(), "orderAmountStr", yuan(o.total()), "moneyPaid", paid,
                "needPayAmountStr", yuan(o.status == 3 ? o.needPay() : 0),
                "countdown", o.status == 3 ? (int) ((o.created + PAY_TIME - System.currentTimeMillis()) / 1000) : 0,
                "name", addr(o.address, "name"), "mobile", addr(o.address, "mobile"),
                "provinceName", addr(o.address, "provinceName"), "cityName", addr(o.address, "cityName"),
                "districtName", addr(o.address, "districtName"), "address", addr(o.address, "address"),
                "productList", products, "feedUserList", authors, "feedUserNameList", names);
    }

    Object orderList(Req r) {
        int status = r.i("orderStatus", -1);
        List<Object> list = new ArrayList<>();
        for (Order o : newestFirst(orders.values())) {
            if (o.userId == r.me.id && (status == -1 || o.status == status)) list.add(orderBean(o));
        }
        return page(r, list);
    }

    Object orderDetail(Req r) {
        return orderBean(order(r.me, r.s("orderSn")));
    }

    Object cancelOrder(Req r) {
        Order o = order(r.me, r.s("orderSn"));
        if (o.status != 3) throw new Err(1, "只有待支付的订单可以取消");
        cancel(o);
        return null;
    }

    Object confirmReceived(Req r) {
        Order o = order(r.me, r.s("orderSn"));
        if (o.status != 8) throw new Err(1, "订单还没有发货");
        o.status = 9;
        return null;
    }

    // ---- addresses ----

    Object addrList(Req r) {
        return page(r, r.me.addrs);
    }

    Map<String, Object> address(User me, int id) {
        for (Map<String, Object> a : me.addrs) if (a.get("addrId").equals(id)) return a;
        throw new Err(1, "地址不存在");
    }

    static void fillAddress(Map<String, Object> a, Req r) {
        for (String k : new String[]{"name", "mobile", "address", "provinceName", "cityName", "district", "districtName"}) {
            a.put(k, r.s(k));
        }
        a.put("province", r.i("province", 0));
        a.put("city", r.i("city", 0));
    }

    Object addrAdd(Req r) {
        Map<String, Object> a = J("addrId", nextAddr++);
        fillAddress(a, r);
        r.me.addrs.add(a);
        return null;
    }

    Object addrUpdate(Req r) {
        fillAddress(address(r.me, r.i("addrId", 0)), r);
        return null;
    }

    Object deleteAddr(Req r) {
        r.me.addrs.remove(address(r.me, r.i("addrId", 0)));
        return null;
    }

    Object cityList(Req r) {
        int adcode = r.i("adcode", 0);
        List<Object> list = new ArrayList<>();
        for (String[] g : Data.regions()) {
            int c = Integer.parseInt(g[0]), level = c % 10000 == 0 ? 1 : c % 100 == 0 ? 2 : 3;
            int parent = level == 1 ? 0 : level == 2 ? c / 10000 * 10000 : c / 100 * 100;
            if (parent == adcode) list.add(J("adcode", c, "cityName", g[1], "level", level));
        }
        return list;
    }

    // ---- wallet ----

    Object myWallet(Req r) {
        User u = r.me;
        int today = 0;
        String day = fmt(System.currentTimeMillis(), "yyyyMMdd");
        for (Income i : u.incomes) if (fmt(i.time, "yyyyMMdd").equals(day)) today += i.amount;
        return J("userBalance", u.balance + u.cashing, "userBalanceYuan", yuan(u.balance + u.cashing),
                "userCashableBalance", u.balance, "userCashableBalanceYuan", yuan(u.balance),
                "userCashingBalance", u.cashing, "userCashingBalanceYuan", yuan(u.cashing),
                "todayIncome", today, "todayIncomeYuan", yuan(today), "cashable", u.balance > 0);
    }

    Object bankCardSearch(Req r) {
        return r.me.card;
    }

    Object bindCard(Req r) {
        String mobile = r.s("mobile");
        checkCode(mobile, r.s("checkCode"));
        if (r.s("bankCardNumber") == null || r.s("bankCardNumber").isEmpty()) throw new Err(1, "请输入银行卡号");
        r.me.card = J("bankName", r.s("bankName"), "bankCardNumber", r.s("bankCardNumber"),
                "bankUserName", r.s("bankUserName"), "bankCity", r.s("bankCity"),
                "bankBranchName", r.s("bankBranchName"), "mobile", mobile);
        return null;
    }

    Object makeCach(Req r) {
        int amount = r.i("cashBalanceApply", 0);
        if (r.me.card == null) throw new Err(1, "请先绑定银行卡");
        if (amount <= 0 || amount > r.me.balance) throw new Err(1, "提现金额不能大于可提现金额");
        r.me.balance -= amount;
        r.me.cashing += amount;
        r.me.cashes.add(new long[]{System.currentTimeMillis(), amount});
        return myWallet(r);
    }

    Object myBills(Req r) {
        TreeMap<String, int[]> months = new TreeMap<>(Collections.reverseOrder());
        int total = 0;
        for (Income i : r.me.incomes) {
            months.computeIfAbsent(fmt(i.time, "yyyy-MM"), k -> new int[2])[0] += i.amount;
            total += i.amount;
        }
        for (long[] c : r.me.cashes) months.computeIfAbsent(fmt(c[0], "yyyy-MM"), k -> new int[2])[1] += (int) c[1];
        List<Object> bills = new ArrayList<>();
        for (Map.Entry<String, int[]> e : months.entrySet()) {
            int[] v = e.getValue();
            bills.add(J("year", Integer.parseInt(e.getKey().substring(0, 4)), "month", Integer.parseInt(e.getKey().substring(5)),
                    "incomeAmount", v[0], "incomeAmountYuan", yuan(v[0]), "cashAmount", v[1], "cashAmountYuan", yuan(v[1])));
        }
        return J("accumulatedIncome", total, "accumulatedIncomeYuan", yuan(total), "bills", bills);
    }

    Map<String, Object> incomeLogs(Req r, int kind) {
        String month = r.s("searchMonth");
        List<Object> list = new ArrayList<>();
        for (Income i : newestFirst(r.me.incomes)) {
            if (i.kind == kind && (month == null || month.isEmpty() || fmt(i.time, "yyyy-MM").equals(month))) {
                User b = users.get(i.from);
                list.add(J("feedId", i.feedId, "feedTitle", i.title, "headImg", b.headImg, "nickname", b.nickname,
                        "sex", b.sex, "incomeBalance", i.amount, "incomeBalanceYuan", yuan(i.amount),
                        "createdTimeStr", fmt(i.time, "yyyy-MM-dd HH:mm")));
            }
        }
        return page(r, list);
    }

    Object myStoreIncomeLogs(Req r) {
        return incomeLogs(r, 1);
    }

    Object myShareIncomeLogs(Req r) {
        return incomeLogs(r, 2);
    }
}
