/*
 * Stands in for the app's backend on the loopback address, with all state held in memory. start
 * binds the socket first so that base is known, then load reads stub-data.json with $BASE replaced
 * and routes registers the endpoints. handle merges query, form and multipart fields into a Req
 * and maps /api/video/video/... onto /video/video/.... Under the server's lock it finds the user
 * by the sign header or field, runs the route and wraps the result as code/msg/data: a Fail gives
 * its own code, any other RuntimeException gives 500. Paths with no route go to file, which serves
 * generated images, media, the APK, uploads and the H5 page.
 */
package com.calvevia.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Replacement backend for the app, for tests and local runs only (not part of the app). A small HTTP server
 * on 127.0.0.1 that answers every path of network.HttpApi ({"code":200,"msg":..,"data":..}), the Retrofit paths
 * of VideoApiService, the H5 pages under /mobile/, generated placeholder images, a tiny "video" file and the
 * update APK. Users, signs, SMS codes, follows, likes, traces, orders, VIP, activation codes, tasks and coins
 * live in memory, seeded from stub-data.json beside this file. Nothing is paid here: orders stay unpaid until
 * test code calls markPaid; no activation code is valid until test code adds one (addCode).
 * Run: main(port). Tests: StubServer.start(0), baseUrl(), markPaid(orderNum), addCode(code, days), smsCode(phone), putConfig(path, value), stop().
 */
public class StubServer {

    interface Route {
        Object run(Req q) throws Exception;
    }

    static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Req {
        String path, device;
        final Map<String, String> p = new LinkedHashMap<>();
        byte[] file;
        String fileName;
        User user;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int i(String k) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    static class User {
        int id, sex, coins;
        String sn, device, phone, openid, nickname = "", headimg, birthday = "", metto = "";
        boolean guest = true, deleted;
        long created, vipUntil;
        final Map<Integer, Long> follows = new HashMap<>();
        final Map<Long, Long> likes = new HashMap<>();
        final Map<Integer, Trace> traces = new HashMap<>();
        final Map<Long, Integer> watchSec = new HashMap<>();
        final Set<String> claims = new HashSet<>();
        final Map<Long, Integer> adCount = new HashMap<>();
    }

    static class Trace {
        int seq;
        float point;
        long time;
        final Map<Integer, Float> points = new HashMap<>();
    }

    static class Order {
        String num, payType;
        User user;
        JSONObject plan;
        int status;
        long time;
    }

    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final int PAGE = 9;

    private HttpServer http;
    private ExecutorService pool;
    private String base;
    private JSONObject seed, config;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Integer, JSONObject> dramas = new LinkedHashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> signs = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int hotCursor, guessCursor, orderSeq;
    private byte[] apk;

    /** Starts on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
        s.load();
        s.routes();
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test-only: the payment provider "confirms" the order, so the user's VIP is extended. */
    public synchronized boolean markPaid(String orderNum) {
        Order o = orders.get(orderNum);
        if (o == null || o.status == 1) return false;
        o.status = 1;
        addVip(o.user, o.plan.getIntValue("days"));
        return true;
    }

    /** Test-only: an activation code the server will accept once, for the given VIP days (none is seeded). */
    public synchronized void addCode(String code, int days) {
        seed.getJSONArray("codes").add(o("code", code, "days", days));
    }

    /** The last code sent to this phone by USER_SEND, or null. */
    public static String smsCode(String phone) {
        return SMS.get(phone);
    }

    /** Puts a value into the app config at a dotted path, e.g. putConfig("app.value.version", "1.2.0"). */
    public synchronized void putConfig(String path, Object value) {
        String[] keys = path.split("\\.");
        JSONObject o = config;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(o.get(keys[i]) instanceof JSONObject)) o.put(keys[i], new JSONObject(true));
            o = o.getJSONObject(keys[i]);
        }
        o.put(keys[keys.length - 1], value);
    }

    /** Test-only: the user of this sign joined the given number of days earlier (past sign-in days, new-user days). */
    public synchronized void backdate(String sign, int days) {
        signs.get(sign).created -= days * 86400000L;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + s.baseUrl() + "  (run the app with -Dcalvevia.api=" + s.baseUrl()
                + " -Dcalvevia.web=" + s.baseUrl() + ")");
    }

    // ---------------------------------------------------------------- seed data

    private void load() throws IOException {
        File f = new File(System.getProperty("calvevia.stubdata", "stubs/server/stub-data.json"));
        if (!f.isFile()) {
            try {
                File classes = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                f = new File(classes.getParentFile().getParentFile(), "stubs/server/stub-data.json");
            } catch (Exception e) {
                throw new IOException("stub-data.json not found", e);
            }
        }
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("$BASE", base);
        seed = JSON.parseObject(text, Feature.OrderedField);
        config = seed.getJSONObject("config");
        for (Object d : seed.getJSONArray("dramas")) dramas.put(((JSONObject) d).getIntValue("id"), (JSONObject) d);
    }

    private JSONObject drama(int id) throws Fail {
        JSONObject d = dramas.get(id);
        if (d == null) throw new Fail(404, "短剧不存在");
        return d;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req q = new Req();
            q.path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) form(q, raw, "&");
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(q, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            else if (body.length > 0) form(q, new String(body, StandardCharsets.UTF_8), "&");
            String path = q.path.startsWith("/api/video/video/") ? q.path.substring(4) : q.path;
            Route r = routes.get(path);
            if (r == null) {
                file(ex, path);
                return;
            }
            String sign = ex.getRequestHeaders().getFirst("sign");
            if (sign == null || sign.isEmpty()) sign = q.s("sign");
            Object data;
            String msg = "ok", json;
            int code = 200;
            synchronized (this) {
                q.user = signs.get(sign);
                q.device = device(ex);
                try {
                    data = r.run(q);
                } catch (Fail f) {
                    code = f.code;
                    msg = f.getMessage();
                    data = new JSONArray();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    code = 500;
                    msg = "服务器错误: " + e;
                    data = new JSONArray();
                }
                json = JSON.toJSONString(o("code", code, "msg", msg, "data", data));
            }
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String device(HttpExchange ex) {
        for (String h : new String[]{"AndroidId", "oaId", "macAdress"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        return "";
    }

    private static void form(Req q, String text, String split) throws IOException {
        for (String kv : text.split(split)) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            q.p.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(Req q, byte[] body, String boundary) {
        // ISO-8859-1 maps bytes to chars one to one, so file bytes survive the split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                q.file = bytes;
                q.fileName = file.group(1);
            } else {
                q.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Images, media, the APK, uploads and the H5 pages. */
    private void file(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/img/") && name.endsWith(".png")) {
            String n = name.substring(0, name.length() - 4);
            int w = 96, h = 96;
            if (n.startsWith("cover") || n.equals("place_upright")) { w = 180; h = 240; }
            else if (n.startsWith("banner") || n.equals("place_long") || n.startsWith("vip_")) { w = 320; h = 140; }
            send(ex, 200, "image/png", png(w, h, 0x404040 | (n.hashCode() & 0xbfbfbf)));
        } else if (path.startsWith("/media/")) {
            send(ex, 200, "video/mp4", mp4());
        } else if (path.startsWith("/download/") && name.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk());
        } else if (path.startsWith("/upload/") && uploads.containsKey(name)) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", uploads.get(name));
        } else if (path.startsWith("/license/")) {
            // A licence server stand-in: it always refuses.
            send(ex, 403, "text/plain", "licence refused".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/") || path.startsWith("/mobile")) {
            send(ex, 200, "text/html; charset=utf-8", page().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "application/json; charset=utf-8",
                    ("{\"code\":404,\"msg\":\"not found: " + path + "\",\"data\":[]}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** An MP4 header (ftyp) and padding: enough for a player stand-in that renders nothing. */
    private static byte[] mp4() {
        byte[] b = new byte[2048];
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(ftyp, 0, b, 0, 24);
        // Only an ftyp box and a free box that pads to 2048 bytes are written; there is no moov
        // box and no media data, so a real MP4 demuxer finds nothing to play in it.
        byte[] free = {0, 0, (byte) ((b.length - 24) >> 8), (byte) (b.length - 24), 'f', 'r', 'e', 'e'};
        System.arraycopy(free, 0, b, 24, 8);
        return b;
    }

    /** A small zip standing in for the update APK (big enough for a few progress steps). */
    private synchronized byte[] apk() throws IOException {
        if (apk == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.setLevel(0);
                zip.putNextEntry(new ZipEntry("README.txt"));
                byte[] fill = new byte[256 * 1024];
                random.nextBytes(fill);
                zip.write("Placeholder update package from the stub server.\n".getBytes(StandardCharsets.UTF_8));
                zip.write(fill);
                zip.closeEntry();
            }
            apk = out.toByteArray();
        }
        return apk;
    }

    /** One page for every /mobile/#/... route: the route after '#' never reaches the server, so a script picks the text. */
    private String page() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>H5</title></head><body style=\"font-family:sans-serif;padding:16px\"><h3 id=\"t\">H5</h3><p id=\"c\"></p>"
                + "<button id=\"b\" style=\"display:none\">领取</button><script>\n"
                + "var P=" + seed.getJSONObject("pages").toJSONString() + ";\n"
                + "function call(m,a){if(!window._dsbridge)return null;var r=_dsbridge.call(m,JSON.stringify({data:a}));"
                + "try{return JSON.parse(r).data}catch(e){return r}}\n"
                + "var h=location.hash.replace(/^#\\/?/,''),k=h.split('?')[0],m=h.match(/id=(\\d+)/),p=P[m?k+m[1]:k]||P[k]||[k||'H5',''];\n"
                + "document.title=p[0];document.getElementById('t').textContent=p[0];document.getElementById('c').textContent=p[1];\n"
                + "if(k=='benefit'){var b=document.getElementById('b');b.style.display='block';"
                + "b.onclick=function(){call('getSupplement',{task_id:parseInt(call('getTaskEvent')||'4'),day:1})}}\n"
                + "</script></body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private static long last;

    /** Clock time, but strictly increasing, so that lists ordered by time keep the order of the calls. */
    private static synchronized long now() {
        return last = Math.max(last + 1, System.currentTimeMillis());
    }

    private static long dayOf(long t) {
        return (t + TimeZone.getDefault().getOffset(t)) / 86400000L;
    }

    private static String fmt(long t, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    private static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONArray ok() {
        return new JSONArray();
    }

    private static User need(Req q) throws Fail {
        if (q.user == null) throw new Fail(401, "登录已失效，请重新登录");
        return q.user;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Ids from id, id[i], iid[i]. */
    private static List<Integer> ids(Req q) {
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<String, String> e : q.p.entrySet()) {
            if (e.getKey().equals("id") || e.getKey().matches("i?id\\[\\d*]")) {
                try {
                    ids.add(Integer.parseInt(e.getValue().trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return ids;
    }

    private String img(String name) {
        return base + "/img/" + name + ".png";
    }

    private boolean vip(User u) {
        return u != null && u.vipUntil > now();
    }

    private void addVip(User u, int days) {
        u.vipUntil = Math.max(u.vipUntil, now()) + days * 86400000L;
    }

    private int count(JSONObject d, String key) {
        int id = d.getIntValue("id"), n = d.getIntValue(key);
        for (User u : users) {
            if (u.deleted) continue;
            if (key.equals("follows") && u.follows.containsKey(id)) n++;
            if (key.equals("likes")) for (long e : u.likes.keySet()) if (e / 1000 == id) n++;
            if (key.equals("heat") && u.traces.containsKey(id)) n += 10;
        }
        return n;
    }

    private int epLikes(JSONObject d, int seq) {
        long e = d.getIntValue("id") * 1000L + seq;
        int n = Math.max(1, d.getIntValue("likes") / (seq + 1));
        for (User u : users) if (!u.deleted && u.likes.containsKey(e)) n++;
        return n;
    }

    private List<JSONObject> list(int cate, boolean vipOnly, ToIntFunction<JSONObject> order) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject d : dramas.values()) {
            if ((cate == 0 || d.getJSONArray("cate").contains(cate)) && (!vipOnly || d.getIntValue("vip") == 1)) l.add(d);
        }
        l.sort(Comparator.comparingInt(order).reversed());
        return l;
    }

    private static int num(JSONObject d, String key, int def) {
        return d.containsKey(key) ? d.getIntValue(key) : def;
    }

    private int heat(JSONObject d) {
        return count(d, "heat");
    }

    private static int date(JSONObject d) {
        return Integer.parseInt(d.getString("date").replace("-", ""));
    }

    private Object traceOf(User u, int id) {
        Trace t = u == null ? null : u.traces.get(id);
        return t == null ? null : o("sequence", t.seq, "point", (int) t.point);
    }

    private String saleText(JSONObject d) {
        int free = d.getIntValue("free_num"), n = d.getIntValue("episodes");
        return d.getIntValue("vip") == 1 ? "会员专享" : free >= n ? "免费观看" : "前" + free + "集免费";
    }

    /** A drama as list item (PlayletModel). */
    private JSONObject playlet(User u, JSONObject d) {
        int id = d.getIntValue("id"), heat = heat(d) * 100;
        return o("id", id, "title", d.getString("title"), "cover", img("cover_" + id), "description", d.getString("description"),
                "flags", d.getString("flags"), "pv", heat >= 10000 ? String.format("%.1f万", heat / 10000.0) : String.valueOf(heat),
                "tags", d.getJSONArray("tags"), "performer", d.getString("performer"), "episodes", d.getIntValue("episodes"),
                "subtitle", "全" + d.getIntValue("episodes") + "集", "sale_type", d.getIntValue("vip"), "sale_type_show", saleText(d),
                "type", d.getIntValue("type"), "is_follow", u != null && u.follows.containsKey(id) ? 1 : 0,
                "follows", count(d, "follows"), "fake_follows", count(d, "follows"), "likes", count(d, "likes"),
                "trace", traceOf(u, id));
    }

    private JSONArray playlets(User u, List<JSONObject> l) {
        JSONArray a = new JSONArray();
        for (JSONObject d : l) a.add(playlet(u, d));
        return a;
    }

    private boolean access(User u, JSONObject d, int seq) {
        return seq <= d.getIntValue("free_num") || vip(u);
    }

    private int duration(int id, int seq) {
        return 60 + (id * 17 + seq * 13) % 60;
    }

    private String authKey(long episodeId) {
        long t = now() / 1000;
        // Shaped like a CDN type-A auth_key (timestamp-rand-uid-hash) with rand and uid fixed at
        // 0. The last field is the hex String.hashCode of "episodeId:seconds", not an MD5 over the
        // path and a private key, and no route here checks it.
        return "?auth_key=" + t + "-0-0-" + Integer.toHexString((episodeId + ":" + t).hashCode());
    }

    private JSONObject episode(User u, JSONObject d, int seq) {
        int id = d.getIntValue("id");
        long eid = id * 1000L + seq;
        boolean open = access(u, d, seq);
        return o("id", eid, "vid", id, "sequence", seq, "title", d.getString("title") + " 第" + seq + "集",
                "cover", img("cover_" + id), "description", d.getString("description"), "ispn", "", "duration", duration(id, seq),
                "playurls_sd", open ? base + "/media/" + eid + ".mp4" : "", "sd_auth_key", open ? authKey(eid) : "",
                "access", open ? 1 : 0, "is_like", u != null && u.likes.containsKey(eid) ? 1 : 0, "likes", epLikes(d, seq));
    }

    /** The drama with all episodes (VideoModel). */
    private JSONObject detail(User u, JSONObject d, int seq) {
        int id = d.getIntValue("id");
        JSONArray eps = new JSONArray();
        for (int i = 1; i <= d.getIntValue("episodes"); i++) eps.add(episode(u, d, i));
        Trace t = u == null ? null : u.traces.get(id);
        Object trace = traceOf(u, id);
        if (seq > 0 && seq <= d.getIntValue("episodes")) {
            Float p = t == null ? null : t.points.get(seq);
            trace = o("sequence", seq, "point", p == null ? 0 : p.intValue());
        }
        return o("id", id, "title", d.getString("title"), "cover", img("cover_" + id), "description", d.getString("description"),
                "tags", d.getJSONArray("tags"), "type", d.getIntValue("type"), "episodes", d.getIntValue("episodes"),
                "sale_type_show", saleText(d), "is_follow", u != null && u.follows.containsKey(id) ? 1 : 0, "follows", count(d, "follows"),
                "source", "tx", "free_num", d.getIntValue("free_num"), "ad_num", String.valueOf(num(d, "ad_num", 3)),
                "member_ad_num", num(d, "member_ad_num", 10), "shortplay_id", d.getIntValue("shortplay_id"),
                "message_flow_ad_is_show", d.getIntValue("message_flow_ad_is_show"),
                "adConfigRules", d.containsKey("ad_rules") ? d.getJSONArray("ad_rules") : new JSONArray(),
                "trace", trace, "video_episode", eps);
    }

    private JSONObject userInfo(User u) {
        JSONObject vc = seed.getJSONObject("vip_config");
        return o("id", u.id, "sn", u.sn, "nickname", u.nickname, "headimg", u.headimg, "sex", u.sex, "birthday", u.birthday,
                "metto", u.metto, "phone", u.phone == null ? "" : u.phone.substring(0, 3) + "****" + u.phone.substring(7),
                "is_guest", u.guest ? "1" : "0", "is_login", u.guest ? 0 : 1, "is_vip", vip(u) ? 1 : 0,
                "expiration_show", vip(u) ? fmt(u.vipUntil, "yyyy-MM-dd") : "", "market_text", vc.getString("market_text"),
                "vip_right", vc.getString("vip_right"), "coins", u.coins, "cash", cash(u.coins));
    }

    private String cash(int coins) {
        return String.format("%.2f", coins / (double) seed.getJSONObject("tasks").getIntValue("coins_per_yuan"));
    }

    private User newUser() {
        User u = new User();
        u.id = users.size() + 1;
        u.sn = String.valueOf(10000000 + u.id);
        u.created = now();
        u.headimg = img("avatar_default");
        users.add(u);
        return u;
    }

    private JSONObject login(User u) {
        String sign = UUID.randomUUID().toString().replace("-", "");
        signs.put(sign, u);
        return o("sign", sign);
    }

    private User byPhone(String phone) {
        for (User u : users) if (!u.deleted && phone.equals(u.phone)) return u;
        User u = newUser();
        u.guest = false;
        u.phone = phone;
        u.nickname = "用户" + phone.substring(7);
        return u;
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        JSONObject theater = seed.getJSONObject("theater");
        // start-up and config
        routes.put("/api/config/app", q -> config);
        routes.put("/api/config/theater", q -> theater);
        routes.put("/api/config/adolescent", q -> seed.getJSONObject("teen"));
        routes.put("/api/config/other_btn", q -> seed.getJSONArray("other_btns"));

        // account
        routes.put("/api/user/login", q -> {
            String dev = q.device;
            User g = null;
            for (User u : users) if (!dev.isEmpty() && !u.deleted && u.guest && dev.equals(u.device)) g = u;
            boolean created = g == null;
            if (created) {
                g = newUser();
                g.device = dev;
            }
            JSONObject r = login(g);
            r.put("is_new", created ? 1 : 0);
            return r;
        });
        routes.put("/api/user/info", q -> userInfo(need(q)));
        routes.put("/api/user/send_code", q -> {
            String phone = q.s("phone");
            if (!phone.matches("1[3-9]\\d{9}")) throw new Fail(400, "请输入正确的手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            SMS.put(phone, code);
            // The SMS gateway here is the server's output.
            System.out.println("SMS to " + phone + ": code " + code);
            return ok();
        });
        routes.put("/api/user/code_login", q -> {
            String phone = q.s("phone"), code = SMS.get(phone);
            if (code == null) throw new Fail(400, "请先获取验证码");
            if (!code.equals(q.s("code"))) throw new Fail(400, "验证码错误");
            SMS.remove(phone);
            return login(byPhone(phone));
        });
        routes.put("/api/user/mobile_login", q -> {
            String token = q.s("token");
            if (token.isEmpty()) throw new Fail(400, "一键登录失败，请使用验证码登录");
            Matcher m = Pattern.compile("1[3-9]\\d{9}").matcher(token);
            // A carrier one-click login normally has the server exchange the token with the
            // carrier for the number. Here the first mobile-number pattern found in the token is
            // used, or else a number is derived from the token's hash. For example, a token whose
            // hashCode is -123456 gives 123456 % 10000 = 3456 in absolute value, so the number is
            // 13800003456.
            return login(byPhone(m.find() ? m.group() : String.format("1380000%04d", Math.abs(token.hashCode() % 10000))));
        });
        routes.put("/api/user/wx_login", q -> {
            String openid = q.s("openid");
            if (openid.isEmpty()) throw new Fail(400, "微信授权失败");
            // The WeChat login flow normally has the server exchange an authorisation code with
            // WeChat for the openid and profile. Here the openid, nickname, head image and sex
            // come straight from the request, and a matching openid just signs in the existing
            // user.
            for (User u : users) if (!u.deleted && openid.equals(u.openid)) return login(u);
            User u = newUser();
            u.guest = false;
            u.openid = openid;
            u.nickname = q.s("nickname").isEmpty() ? "微信用户" : q.s("nickname");
            if (!q.s("headimg").isEmpty()) u.headimg = q.s("headimg");
            u.sex = q.s("sex").matches("男|1|m") ? 1 : q.s("sex").matches("女|2|f") ? 2 : 0;
            return login(u);
        });
        routes.put("/api/user/edit", q -> {
            User u = need(q);
            if (q.p.containsKey("nickname")) {
                if (q.s("nickname").isEmpty()) throw new Fail(400, "昵称不能为空");
                u.nickname = q.s("nickname");
            }
            if (q.p.containsKey("sex")) u.sex = Math.max(0, Math.min(2, q.i("sex")));
            if (q.p.containsKey("birthday")) u.birthday = q.s("birthday");
            if (q.p.containsKey("metto")) u.metto = q.s("metto");
            if (!q.s("headimg").isEmpty()) u.headimg = q.s("headimg");
            return ok();
        });
        routes.put("/api/user/head_img", q -> {
            need(q);
            if (q.file == null || q.file.length == 0) throw new Fail(400, "请选择图片");
            String name = "head_" + (uploads.size() + 1) + (String.valueOf(q.fileName).toLowerCase().endsWith(".png") ? ".png" : ".jpg");
            uploads.put(name, q.file);
            return base + "/upload/" + name;
        });
        routes.put("/api/user/delete", q -> {
            User u = need(q);
            u.deleted = true;
            signs.values().removeIf(x -> x == u);
            return ok();
        });

        // home and theater lists
        routes.put("/api/theater/cate", q -> {
            JSONArray a = new JSONArray();
            for (Object c : seed.getJSONArray("categories")) {
                JSONObject cat = (JSONObject) c;
                if (("," + cat.getString("types") + ",").contains("," + q.s("type") + ","))
                    a.add(o("id", cat.getIntValue("id"), "name", cat.getString("name")));
            }
            return a;
        });
        routes.put("/api/theater/banner", q -> {
            JSONArray a = new JSONArray();
            for (Object b : seed.getJSONArray("banners")) {
                JSONObject bn = (JSONObject) b;
                if (bn.getIntValue("cate") != 0 && bn.getIntValue("cate") != q.i("id")) continue;
                a.add(o("id", bn.getIntValue("id"), "title", bn.getString("title"), "video_id", bn.getIntValue("video_id"),
                        "cover_show", img("banner_" + bn.getIntValue("id")), "cover", img("banner_" + bn.getIntValue("id"))));
            }
            return a;
        });
        routes.put("/api/theater/list", q -> playlets(q.user, page(list(q.i("id"), false, this::heat), q.i("page"), PAGE)));
        routes.put("/api/theater/vip_list", q -> playlets(q.user, page(list(q.i("category_id"), true, this::heat), q.i("page"), 6)));
        routes.put("/api/theater/new", q -> {
            List<JSONObject> all = list(q.i("id"), false, this::heat);
            JSONArray a = new JSONArray();
            if (all.isEmpty()) return a;
            a.add(o("title", "今日推送", "list", playlets(q.user, page(all, 1, 4))));
            a.add(o("title", "新剧上线", "list", playlets(q.user, page(list(q.i("id"), false, StubServer::date), 1, 6))));
            return a;
        });
        routes.put("/api/theater/more_list", q -> playlets(q.user, page(list(q.i("id"), false, StubServer::date), q.i("page"), PAGE)));
        routes.put("/api/theater/rank_list", q -> {
            int type = q.i("type");
            ToIntFunction<JSONObject> order = type == 2 ? StubServer::date : type == 3 ? d -> count(d, "follows")
                    : type == 4 ? d -> count(d, "likes") : this::heat;
            return playlets(q.user, page(list(type == 0 ? q.i("category_id") : 0, false, order), q.i("page"), 10));
        });
        routes.put("/api/theater/first_vip_list", q -> {
            List<JSONObject> hot = list(q.i("category_id"), true, this::heat);
            if (hot.isEmpty()) return ok();
            JSONArray a = new JSONArray();
            a.add(o("title", "今日必看", "list", playlets(q.user, page(hot, 1, 3))));
            a.add(o("title", "会员热播", "list", playlets(q.user, page(hot, 1, 6))));
            a.add(o("title", "会员新剧", "list", playlets(q.user, page(list(q.i("category_id"), true, StubServer::date), 1, 6))));
            return a;
        });
        routes.put("/api/theater/first_vip_more", q -> o("title", "更多会员好剧",
                "list", playlets(q.user, page(list(q.i("category_id"), true, StubServer::date), q.i("page"), 6))));
        routes.put("/api/theater/recomed_list", q -> {
            JSONArray a = new JSONArray();
            for (Object t : page(seed.getJSONArray("topics"), q.i("page"), 2)) a.add(topic(q.user, (JSONObject) t, 1));
            return a;
        });
        routes.put("/api/theater/recomed_more", q -> {
            for (Object t : seed.getJSONArray("topics")) {
                if (((JSONObject) t).getIntValue("id") == q.i("id")) return topic(q.user, (JSONObject) t, q.i("page"));
            }
            throw new Fail(404, "专题不存在");
        });
        routes.put("/api/recommend/index", q -> {
            JSONArray a = new JSONArray();
            List<JSONObject> feed = new ArrayList<>();
            for (JSONObject d : list(0, false, this::heat)) if (d.getIntValue("type") == 0) feed.add(d);
            for (JSONObject d : page(feed, q.i("page") + 1, 5)) {
                JSONObject p = playlet(q.user, d);
                Trace t = q.user == null ? null : q.user.traces.get(d.getIntValue("id"));
                int seq = t != null && access(q.user, d, t.seq) ? t.seq : 1;
                JSONObject ep = episode(q.user, d, seq);
                JSONArray tr = new JSONArray();
                if (t != null) tr.add(traceOf(q.user, d.getIntValue("id")));
                p.put("trace", tr);
                p.put("source", "tx");
                p.put("ispn", "");
                p.put("fake_likes", ep.getIntValue("likes"));
                p.put("fake_shares", d.getIntValue("heat") / 10);
                p.put("free_num", d.getIntValue("free_num"));
                p.put("ad_num", num(d, "ad_num", 3));
                p.put("member_ad_num", num(d, "member_ad_num", 10));
                p.put("shortplay_id", d.getIntValue("shortplay_id"));
                p.put("video_episode", ep);
                a.add(p);
            }
            return a;
        });

        // details and playing
        Route details = q -> detail(q.user, drama(q.i("id")), q.i("sequence"));
        routes.put("/api/drama/details", details);
        routes.put("/video/video/videoDetail", details);
        routes.put("/api/drama/episode", q -> {
            long eid = Long.parseLong("0" + q.s("id").replaceAll("\\D", ""));
            JSONObject d = drama((int) (eid / 1000));
            int seq = (int) (eid % 1000);
            if (seq < 1 || seq > d.getIntValue("episodes")) throw new Fail(404, "剧集不存在");
            JSONArray a = new JSONArray();
            a.add(episode(q.user, d, seq));
            return a;
        });
        routes.put("/api/drama/recommend", q -> {
            JSONObject self = drama(q.i("id"));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : list(0, false, this::heat)) {
                if (d != self && !Collections.disjoint(d.getJSONArray("cate"), self.getJSONArray("cate"))) l.add(d);
            }
            return playlets(q.user, page(l, 1, 6));
        });
        Route trace = q -> {
            User u = need(q);
            JSONObject d = drama(q.i("id"));
            int seq = Math.max(1, Math.min(d.getIntValue("episodes"), q.i("sequence")));
            float point = Math.max(0, Float.parseFloat("0" + q.s("point").replaceAll("[^0-9.]", "")));
            Trace t = u.traces.computeIfAbsent(d.getIntValue("id"), k -> new Trace());
            Float last = t.points.get(seq);
            float watched = last != null && point > last ? point - last : last == null ? point : 0;
            long today = dayOf(now());
            u.watchSec.merge(today, (int) Math.min(watched, duration(d.getIntValue("id"), seq)), Integer::sum);
            t.seq = seq;
            t.point = point;
            t.time = now();
            t.points.put(seq, point);
            return q.path.contains("/video/video/") ? "ok" : ok();
        };
        routes.put("/api/drama/trace", trace);
        routes.put("/video/video/saveVideoTrace", trace);
        routes.put("/api/drama/update_url", q -> {
            String url = q.s("url");
            if (!url.startsWith("http")) throw new Fail(400, "播放地址无效");
            String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
            Matcher m = Pattern.compile("/media/(\\d+)\\.mp4$").matcher(path);
            return path + authKey(m.find() ? Long.parseLong(m.group(1)) : 0);
        });
        routes.put("/api/drama/like", q -> {
            User u = need(q);
            JSONObject d = drama(q.i("id"));
            int seq = q.i("sequence");
            if (seq < 1 || seq > d.getIntValue("episodes")) throw new Fail(404, "剧集不存在");
            u.likes.put(d.getIntValue("id") * 1000L + seq, now());
            return ok();
        });
        routes.put("/api/drama/unlike", q -> {
            User u = need(q);
            if (!q.s("ids").isEmpty()) {
                for (Object x : JSON.parseArray(q.s("ids"))) {
                    JSONObject e = (JSONObject) x;
                    u.likes.remove(e.getIntValue("id") * 1000L + e.getIntValue("sequence"));
                }
            } else {
                u.likes.remove(q.i("id") * 1000L + q.i("sequence"));
            }
            return ok();
        });
        routes.put("/api/drama/follow", q -> {
            need(q).follows.put(drama(q.i("id")).getIntValue("id"), now());
            return ok();
        });
        Route unfollow = q -> {
            User u = need(q);
            for (int id : ids(q)) u.follows.remove(id);
            return ok();
        };
        routes.put("/api/drama/unfollow", unfollow);

        // follows, history, likes
        routes.put("/api/follow/list", q -> {
            User u = need(q);
            List<Integer> l = new ArrayList<>(u.follows.keySet());
            l.sort(Comparator.comparingLong(u.follows::get).reversed());
            return playlets(u, byIds(page(l, q.i("page"), 10)));
        });
        routes.put("/api/follow/delete", unfollow);
        routes.put("/api/history/list", q -> playlets(need(q), byIds(page(history(q.user), q.i("page"), 10))));
        routes.put("/api/history/recent", q -> playlets(need(q), byIds(page(history(q.user), 1, 6))));
        routes.put("/api/history/delete", q -> {
            User u = need(q);
            for (int id : ids(q)) u.traces.remove(id);
            return ok();
        });
        routes.put("/api/like/list", q -> {
            User u = need(q);
            List<Long> l = new ArrayList<>(u.likes.keySet());
            l.sort(Comparator.comparingLong(u.likes::get).reversed());
            JSONArray a = new JSONArray();
            for (long e : page(l, q.i("page"), 10)) {
                JSONObject p = playlet(u, dramas.get((int) (e / 1000)));
                p.put("sequence", (int) (e % 1000));
                a.add(p);
            }
            return a;
        });

        // search
        routes.put("/api/search/hint", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : list(0, false, this::heat)) if (!d.getString("flags").isEmpty()) l.add(d);
            return playlets(q.user, page(l, 1, 5));
        });
        routes.put("/api/search/hot", q -> {
            List<JSONObject> all = list(0, false, this::heat), l = new ArrayList<>();
            for (int i = 0; i < 6; i++) l.add(all.get((hotCursor + i) % all.size()));
            hotCursor = (hotCursor + 6) % all.size();
            return playlets(q.user, l);
        });
        routes.put("/api/search/key", q -> {
            String key = q.s("key").toLowerCase();
            List<JSONObject> l = new ArrayList<>();
            if (!key.isEmpty()) {
                for (JSONObject d : list(0, false, this::heat)) {
                    if ((d.getString("title") + "|" + d.getString("performer") + "|" + d.getJSONArray("tags")).toLowerCase().contains(key)) l.add(d);
                }
            }
            return playlets(q.user, l);
        });
        routes.put("/api/search/guess", q -> {
            List<JSONObject> l = new ArrayList<>(), seen = new ArrayList<>();
            for (JSONObject d : list(0, false, this::heat)) {
                (q.user != null && q.user.traces.containsKey(d.getIntValue("id")) ? seen : l).add(d);
            }
            l.addAll(seen);
            List<JSONObject> p = new ArrayList<>();
            for (int i = 0; i < 6; i++) p.add(l.get((guessCursor + i) % l.size()));
            guessCursor = (guessCursor + 6) % l.size();
            return playlets(q.user, p);
        });

        // VIP
        routes.put("/api/vip/list", q -> {
            JSONObject vc = seed.getJSONObject("vip_config");
            return o("vip", seed.getJSONArray("plans"), "config", o("invite_tips", vc.getString("invite_tips")),
                    "privilege", seed.getJSONArray("privilege"));
        });
        routes.put("/api/vip/buy", q -> {
            User u = need(q);
            JSONObject plan = null;
            for (Object p : seed.getJSONArray("plans")) if (((JSONObject) p).getIntValue("id") == q.i("id")) plan = (JSONObject) p;
            if (plan == null) throw new Fail(404, "套餐不存在");
            String pay = q.s("pay_type");
            if (!pay.equals("alipay_app") && !pay.equals("wechat_app")) throw new Fail(400, "不支持的支付方式");
            Order o = new Order();
            o.num = fmt(now(), "yyyyMMddHHmmss") + String.format("%04d", ++orderSeq);
            o.user = u;
            o.plan = plan;
            o.payType = pay;
            o.time = now();
            orders.put(o.num, o);
            String nonce = Integer.toHexString(random.nextInt());
            // These are placeholders. The Alipay string carries no sign field, appId and mchid are
            // fixed, and paySign is the hex String.hashCode of order number plus nonce rather than
            // a WeChat Pay signature.
            return o("order_num", o.num, "data", "app_id=local&method=alipay.trade.app.pay&out_trade_no=" + o.num
                            + "&total_amount=" + plan.getString("price") + "&subject=" + plan.getString("title"),
                    "appId", "wx-local-app", "mchid", "local-mch", "prepay_id", "wx" + o.num, "nonceStr", nonce,
                    "timeStamp", String.valueOf(now() / 1000), "paySign", Integer.toHexString((o.num + nonce).hashCode()));
        });
        routes.put("/api/vip/buy_status", q -> {
            User u = need(q);
            Order o = orders.get(q.s("order_num"));
            if (o == null || o.user != u) throw new Fail(404, "订单不存在");
            if (o.status != 1) throw new Fail(402, "订单未支付");
            return o("order_num", o.num, "status", 1, "is_vip", vip(u) ? 1 : 0, "expiration_show", fmt(u.vipUntil, "yyyy-MM-dd"));
        });
        routes.put("/api/vip/buy_history", q -> {
            User u = need(q);
            List<Order> l = new ArrayList<>();
            for (Order o : orders.values()) if (o.user == u) l.add(0, o);
            JSONArray a = new JSONArray();
            for (Order o : page(l, q.i("page"), 10)) {
                a.add(o("id", o.num, "order_num", o.num, "title", o.plan.getString("title"), "price", o.plan.getString("price"),
                        "pay_type", o.payType.startsWith("alipay") ? "支付宝" : "微信", "status", o.status,
                        "status_text", o.status == 1 ? "已支付" : "未支付", "create_time", fmt(o.time, "yyyy-MM-dd HH:mm:ss")));
            }
            return a;
        });
        routes.put("/api/vip/code_open", q -> {
            User u = need(q);
            String code = q.s("invite_code").toUpperCase();
            for (Object c : seed.getJSONArray("codes")) {
                if (!((JSONObject) c).getString("code").equals(code)) continue;
                if (!usedCodes.add(code)) throw new Fail(400, "激活码已被使用");
                addVip(u, ((JSONObject) c).getIntValue("days"));
                return ok();
            }
            throw new Fail(400, "激活码无效");
        });

        // welfare tasks
        routes.put("/api/task/list", q -> tasks(need(q)));
        routes.put("/api/task/submit", q -> {
            submit(need(q), q.i("task_id"), q.i("day"), q.i("progress"));
            return ok();
        });
    }

    private JSONObject topic(User u, JSONObject t, int page) {
        List<JSONObject> l = new ArrayList<>();
        for (Object id : t.getJSONArray("dramas")) l.add(dramas.get((Integer) id));
        return o("id", t.getIntValue("id"), "title", t.getString("title"), "list", playlets(u, page(l, page, 6)));
    }

    private List<JSONObject> byIds(List<Integer> ids) {
        List<JSONObject> l = new ArrayList<>();
        for (int id : ids) if (dramas.containsKey(id)) l.add(dramas.get(id));
        return l;
    }

    private static List<Integer> history(User u) {
        List<Integer> l = new ArrayList<>(u.traces.keySet());
        l.sort(Comparator.comparingLong((Integer id) -> u.traces.get(id).time).reversed());
        return l;
    }

    // ---------------------------------------------------------------- tasks

    private JSONObject taskDef(int id) throws Fail {
        JSONObject t = seed.getJSONObject("tasks");
        for (String k : new String[]{"new_user_tasks", "tasks"}) {
            for (Object x : t.getJSONArray(k)) if (((JSONObject) x).getIntValue("task_id") == id) return (JSONObject) x;
        }
        throw new Fail(404, "任务不存在");
    }

    /** First day of the current 7-day sign-in round, counted from the user's creation day. */
    private static long signStart(User u) {
        long start = dayOf(u.created);
        return start + (dayOf(now()) - start) / 7 * 7;
    }

    private int minutes(User u, long day) {
        return u.watchSec.getOrDefault(day, 0) / 60;
    }

    private JSONObject task(JSONObject def, int newUser, int reward, int daily, int status, JSONArray data) {
        return o("task_id", def.getIntValue("task_id"), "name", def.getString("name"), "status", status, "mark", def.getString("mark"),
                "type", def.getIntValue("type"), "sort", def.getIntValue("sort"), "reward_coins", reward, "daily", daily,
                "new_user", newUser, "data", data);
    }

    private static JSONObject dataX(int day, int coins, int reward, int time, int progress) {
        return o("day", day, "reward_coins", coins, "reward_status", reward, "time_status", time, "progress", progress, "icon", "");
    }

    private JSONObject tasks(User u) throws Fail {
        long today = dayOf(now());
        JSONArray newUser = new JSONArray(), daily = new JSONArray();
        // 1 sign-in
        JSONObject def = taskDef(1);
        JSONArray data = new JSONArray();
        long start = signStart(u);
        JSONArray rewards = def.getJSONArray("rewards");
        int done = 0;
        for (int d = 1; d <= rewards.size(); d++) {
            long day = start + d - 1;
            boolean got = u.claims.contains("1:" + day);
            done += got ? 1 : 0;
            data.add(dataX(d, rewards.getIntValue(d - 1), got ? 2 : 0, day < today ? 2 : day == today ? 1 : 0, 0));
        }
        newUser.add(task(def, 1, rewards.getIntValue((int) (today - start)), (int) (today - start) + 1, done == rewards.size() ? 1 : 0, data));
        // 2 new-user watching
        def = taskDef(2);
        data = new JSONArray();
        long first = dayOf(u.created);
        for (int d = 1; d <= def.getIntValue("days"); d++) {
            long day = first + d - 1;
            int reward = u.claims.contains("2:" + day) ? 2 : minutes(u, day) >= def.getIntValue("minutes") ? 1 : 0;
            data.add(dataX(d, def.getIntValue("reward_coins"), reward, day < today ? 2 : day == today ? 1 : 0, def.getIntValue("minutes")));
        }
        newUser.add(task(def, 1, def.getIntValue("reward_coins"), (int) (today - first) + 1, 0, data));
        // 3 ads, 4 subsidy
        def = taskDef(3);
        int ads = u.adCount.getOrDefault(today, 0);
        daily.add(task(def, 0, def.getIntValue("reward_coins"), ads, ads >= def.getIntValue("limit") ? 1 : 0, new JSONArray()));
        def = taskDef(4);
        daily.add(task(def, 0, def.getIntValue("reward_coins"), 0, u.claims.contains("4:" + today) ? 1 : 0, new JSONArray()));
        // 5 today's watching minutes
        def = taskDef(5);
        data = new JSONArray();
        for (Object x : def.getJSONArray("steps")) {
            int p = ((JSONObject) x).getIntValue("progress");
            int reward = u.claims.contains("5:" + today + ":" + p) ? 2 : minutes(u, today) >= p ? 1 : 0;
            data.add(dataX(0, ((JSONObject) x).getIntValue("reward_coins"), reward, 1, p));
        }
        daily.add(task(def, 0, 0, minutes(u, today), 0, data));
        // 6 dramas to watch
        def = taskDef(6);
        data = new JSONArray();
        for (Object id : def.getJSONArray("dramas")) {
            JSONObject d = dramas.get((Integer) id);
            data.add(o("id", d.getIntValue("id"), "title", d.getString("title"), "cover", img("cover_" + d.getIntValue("id"))));
        }
        daily.add(task(def, 0, 0, 0, 0, data));
        int yuan = seed.getJSONObject("tasks").getIntValue("coins_per_yuan");
        return o("user", o("cash", cash(u.coins), "cash_text", "现金余额(元)", "coins", u.coins,
                "coins_text", yuan + "金币=1元"), "new_user_tasks", newUser, "tasks", daily);
    }

    private void submit(User u, int taskId, int day, int progress) throws Fail {
        JSONObject def = taskDef(taskId);
        long today = dayOf(now());
        int coins;
        String key;
        switch (taskId) {
            case 1: {
                JSONArray rewards = def.getJSONArray("rewards");
                if (day < 1 || day > rewards.size()) throw new Fail(400, "签到日期无效");
                long date = signStart(u) + day - 1;
                if (date > today) throw new Fail(400, "还没到签到时间");
                key = "1:" + date;
                coins = rewards.getIntValue(day - 1);
                break;
            }
            case 2: {
                long date = dayOf(u.created) + day - 1;
                if (day < 1 || day > def.getIntValue("days") || date > today) throw new Fail(400, "任务日期无效");
                if (minutes(u, date) < def.getIntValue("minutes")) throw new Fail(400, "看剧时长未达标");
                key = "2:" + date;
                coins = def.getIntValue("reward_coins");
                break;
            }
            case 3: {
                int n = u.adCount.getOrDefault(today, 0);
                if (n >= def.getIntValue("limit")) throw new Fail(400, "今日次数已用完");
                u.adCount.put(today, n + 1);
                u.coins += def.getIntValue("reward_coins");
                return;
            }
            case 4:
                key = "4:" + today;
                coins = def.getIntValue("reward_coins");
                break;
            case 5: {
                JSONObject step = null;
                for (Object x : def.getJSONArray("steps")) if (((JSONObject) x).getIntValue("progress") == progress) step = (JSONObject) x;
                if (step == null) throw new Fail(400, "任务档位无效");
                if (minutes(u, today) < progress) throw new Fail(400, "看剧时长未达标");
                key = "5:" + today + ":" + progress;
                coins = step.getIntValue("reward_coins");
                break;
            }
            default:
                throw new Fail(400, "该任务无需领取");
        }
        if (!u.claims.add(key)) throw new Fail(400, "已领取");
        u.coins += coins;
    }
}
