/*
 * Stand-in for the app's backend server (stubs/): the real one can't be had, so this small HTTP server answers the
 * app's form POSTs ("cmd" + signature fields) with {"code","message","data"} JSON and serves /files/<name> from
 * stubs/server/files and from images uploaded with publishCircle. Accounts, posts, materials, products and pay
 * types come from data.json; all state lives in memory. Billing never completes here and the activation cmd always
 * refuses; only setVipTime (for tests) makes an account VIP.
 * Start: see README (mvn ... exec:java -Dexec.mainClass=backend.BackendServer -Dexec.arguments=<port>)
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    /**
     * Cmds that need a signed-in account: answer() looks up the uid field and compares the token
     * field with the one wxLogin last issued, else answers code 1000. Any other cmd runs with no
     * account, so me stays null for it.
     */
    private static final Set<String> SESSION_CMDS = Set.of("getAccount", "aliAppPay", "wxAppPay", "miaoDaoPay",
            "activation", "myCircleList", "publishCircle", "deleteCircle", "feedback");
    /**
     * HTML escaping is off so that the = and & in the aliAppPay order string reach the app as
     * written, not as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Read by Gson from data.json's accounts. code is the auth code that wxLogin matches, token
     * stays null until a login, and vipTime is in milliseconds; account() strips code and token
     * before anything is sent.
     */
    static class Account { int uid; String code, name, image, token; int vipType; long vipTime; }
    /**
     * Gson builds these through the default constructor, so type stays 1 unless data.json gives
     * one, and status is 0 when absent, which getCircleList does not list.
     */
    static class Post { int id, uid, status, type = 1; String createTime, content, address; }
    /**
     * One multipart part that carried a filename; parts without one go into the form map instead.
     */
    record Part(String name, String filename, byte[] data) {}

    private final HttpServer server;
    private final Path filesDir;
    private final JsonObject data;
    /**
     * Keyed by uid, in data.json order and then in order of creation.
     */
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    /**
     * Upload name to bytes; GET /files/ checks these before the files on disk, so an upload hides
     * a disk file of the same name.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * Order number to "uid:productId:unpaid".
     */
    private final Map<String, String> orders = new LinkedHashMap<>();
    private final List<String> feedback = new ArrayList<>();
    /**
     * Counted per cmd before the signature check, so refused requests count too; a request with no
     * cmd counts under "null".
     */
    private final Map<String, Integer> calls = new HashMap<>();
    private int nextUid, nextPostId, uploadSeq;

    /**
     * data.json must hold the arrays accounts and posts, else construction throws; files are
     * served from the folder named files beside it.
     */
    public BackendServer(int port, Path dataFile) throws IOException {
        filesDir = dataFile.toAbsolutePath().getParent().resolve("files");
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        data.getAsJsonArray("accounts").forEach(e -> accounts.put(e.getAsJsonObject().get("uid").getAsInt(),
                GSON.fromJson(e, Account.class)));
        data.getAsJsonArray("posts").forEach(e -> posts.add(GSON.fromJson(e, Post.class)));
        // The next ids continue past the highest loaded one: uids 1, 2 and 5 give 6, and no
        // accounts give 1.
        nextUid = accounts.keySet().stream().mapToInt(i -> i).max().orElse(0) + 1;
        nextPostId = posts.stream().mapToInt(p -> p.id).max().orElse(0) + 1;
        // Bound to the loopback address only; port 0 lets the system choose, and port() reads back
        // the one bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /**
     * Sets vipType 1 and the given expiry, which getAccount and wxLogin then report through
     * account(); an unknown uid throws.
     */
    public synchronized void setVipTime(int uid, long vipTimeMs) {
        Account a = accounts.get(uid);
        if (a == null) throw new IllegalArgumentException("no account " + uid);
        a.vipType = 1;
        a.vipTime = vipTimeMs;
    }

    public synchronized List<String> feedback() { return new ArrayList<>(feedback); }

    /** How many requests have named this cmd. */
    public synchronized int calls(String cmd) { return calls.getOrDefault(cmd, 0); }

    /**
     * Synchronized, so requests run one at a time and share the in-memory state with setVipTime,
     * feedback() and calls(). GET serves files and every other method is read as a form post; the
     * exchange is closed on every path.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                // "/files/a.png" gives "a.png"; any other path gives an empty name and so a 404.
                String name = path.startsWith("/files/") ? path.substring(7) : "";
                Path file = filesDir.resolve(name);
                byte[] body = uploads.containsKey(name) ? uploads.get(name)
                        : !name.isEmpty() && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
                // With no dot, lastIndexOf gives -1 and the whole name is taken as the extension,
                // which then maps to application/octet-stream.
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                if (body == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(ex, 200, Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "mp4",
                        "video/mp4").getOrDefault(ext, "application/octet-stream"), body);
                return;
            }
            Map<String, String> form = new HashMap<>();
            List<Part> files = new ArrayList<>();
            parseForm(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes(), form, files);
            JsonObject out;
            // A RuntimeException from answer, such as an unparsable number or a missing data.json
            // key, becomes code 400 instead of dropping the request.
            try {
                out = answer(form, files);
            } catch (RuntimeException e) {
                out = result(400, "参数错误", null);
            }
            // Posts always get HTTP 200; success or failure is only in the JSON code.
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(Map<String, String> f, List<Part> files) {
        String cmd = f.get("cmd");
        calls.merge(String.valueOf(cmd), 1, Integer::sum);
        // Only these five fields are signed, in this fixed order, so uid, token and every cmd's
        // own fields are not covered; commonsign must be the 32-character lower-case hex MD5 of
        // this string.
        String signed = "cmd=" + cmd + "&channel=" + f.get("channel") + "&imei=" + f.get("imei") + "&time="
                + f.get("time") + "&version=" + f.get("version");
        // Without this check a missing field would be signed as the text "null".
        boolean present = f.keySet().containsAll(List.of("cmd", "channel", "imei", "time", "version", "commonsign"));
        if (!present || !md5(signed).equals(f.get("commonsign"))) return result(401, "签名错误", null);
        Account me = null;
        if (SESSION_CMDS.contains(cmd)) {
            me = accounts.get(intParam(f, "uid", -1));
            if (me == null || me.token == null || !me.token.equals(f.get("token"))) {
                return result(1000, "登录已失效,请重新登录", null);
            }
        }
        // Read by wxLogin and getOpenId; an absent code is empty and refused there.
        String code = f.getOrDefault("code", "");
        switch (cmd) {
            // The first account with the same code is reused and an unknown code creates one with
            // the next uid. Every login issues a new token, so an earlier token stops working for
            // session cmds.
            case "wxLogin": {
                if (code.isEmpty()) return result(400, "授权失败", null);
                Account a = accounts.values().stream().filter(x -> code.equals(x.code)).findFirst().orElse(null);
                if (a == null) {
                    a = new Account();
                    a.uid = nextUid++;
                    a.code = code;
                    a.name = "用户" + a.uid;
                    a.image = "avatar.png";
                    accounts.put(a.uid, a);
                }
                a.token = UUID.randomUUID().toString().replace("-", "");
                JsonObject d = account(a);
                d.addProperty("token", a.token);
                // totalCount is the number of accounts the server knows, created ones included.
                d.addProperty("totalCount", accounts.size());
                d.addProperty("imgUrl", baseUrl() + "files/");
                d.addProperty("videoUrl", baseUrl() + "files/");
                d.add("contactPhone", data.get("contactPhone"));
                d.add("isShowJh", data.get("isShowJh"));
                return result(200, "登录成功", d);
            }
            case "getOpenId":
                if (code.isEmpty()) return result(400, "授权失败", null);
                // The same code always gives the same openid: "o" followed by the first 16 hex
                // digits of its MD5.
                return ok(GSON.toJsonTree("o" + md5(code).substring(0, 16)));
            case "getAccount": {
                JsonObject d = account(me);
                d.addProperty("totalCount", accounts.size());
                return ok(d);
            }
            case "getRechargeList":
                return ok(data.get("recharge"));
            case "getDeploy":
                return ok(data.get("payTypes"));
            case "allListVideo": {
                // The subtype is matched as text against each material's subtype; a missing one
                // becomes -1, which matches only a material whose subtype reads "-1".
                int subtype = intParam(f, "subtype", -1);
                return ok(GSON.toJsonTree(page(find("materials", "subtype", String.valueOf(subtype)), f)));
            }
            // The three pay cmds share product lookup and order numbering. me is set here because
            // all three are session cmds.
            case "aliAppPay":
            case "wxAppPay":
            case "miaoDaoPay": {
                List<JsonElement> found = find("recharge", "productId", f.get("productId"));
                if (found.isEmpty()) return result(400, "商品不存在", null);
                JsonObject product = found.get(0).getAsJsonObject();
                if (cmd.equals("miaoDaoPay") && f.getOrDefault("openId", "").isEmpty()) {
                    return result(400, "缺少openId", null);
                }
                // Current milliseconds followed by a four-digit count: with two orders stored, the
                // suffix is 0003.
                String orderNo = System.currentTimeMillis() + String.format("%04d", orders.size() + 1);
                orders.put(orderNo, me.uid + ":" + product.get("productId").getAsString() + ":unpaid");
                // Alipay gets a query-style string; the WeChat-style cmds get an object whose
                // paySign is the MD5 of that object's JSON as it stood before paySign was added.
                if (cmd.equals("aliAppPay")) {
                    return ok(GSON.toJsonTree("out_trade_no=" + orderNo + "&total_amount="
                            + product.get("price").getAsString() + "&subject=" + product.get("name").getAsString()));
                }
                JsonObject pay = new JsonObject();
                pay.addProperty("appid", "wx0000000000000000");
                pay.addProperty("partnerid", "1900000000");
                pay.addProperty("prepayid", "wx" + orderNo);
                pay.addProperty("packageValue", "Sign=WXPay");
                pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.addProperty("paySign", md5(pay.toString()));
                return ok(pay);
            }
            case "activation":
                return result(500, "激活码无效", null);
            case "getCircleList":
                // Status 1 posts of every author, newest first, then paged.
                return ok(posts(page(postsWhere(-1, 1), f)));
            case "myCircleList":
                // The caller's own posts with the requested status, not paged; a missing status
                // becomes -1.
                return ok(posts(postsWhere(me.uid, intParam(f, "status", -1))));
            case "publishCircle": {
                String content = f.getOrDefault("content", "");
                List<String> names = new ArrayList<>();
                for (Part p : files) {
                    // Only parts named "file" are kept. The first upload of "cat.jpg" is stored as
                    // "up1_" plus the current milliseconds plus ".jpg"; a name without a dot keeps
                    // no extension.
                    if (!"file".equals(p.name())) continue;
                    int dot = p.filename().lastIndexOf('.');
                    String name = "up" + (++uploadSeq) + "_" + System.currentTimeMillis()
                            + (dot < 0 ? "" : p.filename().substring(dot));
                    uploads.put(name, p.data());
                    names.add(name);
                }
                // Files are already stored before this check, so a refused request can still leave
                // uploads behind.
                if (content.isEmpty() && names.isEmpty()) return result(400, "内容不能为空", null);
                Post p = new Post();
                p.id = nextPostId++;
                p.uid = me.uid;
                p.createTime = String.valueOf(System.currentTimeMillis());
                p.content = content;
                p.address = String.join(",", names);
                // New posts keep status 0, so getCircleList shows them only once their status is
                // 1.
                posts.add(p);
                return result(200, "发布成功,等待审核", null);
            }
            case "deleteCircle": {
                int id = intParam(f, "id", -1), uid = me.uid;
                // Only a post of the caller's own is removed; another author's id answers 400.
                return posts.removeIf(p -> p.id == id && p.uid == uid) ? result(200, "删除成功", null)
                        : result(400, "帖子不存在", null);
            }
            case "feedback": {
                String content = f.getOrDefault("content", "");
                // isBlank also refuses text that is only whitespace.
                if (content.isBlank()) return result(400, "请输入反馈内容", null);
                feedback.add(content);
                return result(200, "提交成功", null);
            }
            default:
                return result(404, "未知接口", null);
        }
    }

    /** The items of that data.json array whose key reads as that value. */
    private List<JsonElement> find(String array, String key, String value) {
        List<JsonElement> list = new ArrayList<>();
        data.getAsJsonArray(array).forEach(e -> {
            // An item lacking the key throws, which handle turns into code 400; a null value
            // matches nothing, so pay cmds with no productId get an empty list.
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) list.add(e);
        });
        return list;
    }

    private JsonObject account(Account a) {
        // A fresh tree each call; image becomes a full URL, e.g. "avatar.png" turns into baseUrl()
        // + "files/avatar.png".
        JsonObject d = GSON.toJsonTree(a).getAsJsonObject();
        d.remove("code");
        d.remove("token");
        d.addProperty("image", baseUrl() + "files/" + a.image);
        return d;
    }

    /** Posts of that author (any when uid is -1) with that status, newest first. */
    private List<Post> postsWhere(int uid, int status) {
        // createTime must parse as a long, else the whole request answers 400.
        return posts.stream().filter(p -> (uid == -1 || p.uid == uid) && p.status == status)
                .sorted(Comparator.comparingLong((Post p) -> Long.parseLong(p.createTime)).reversed())
                .collect(Collectors.toList());
    }

    /** A post with its author's name and avatar url. */
    private JsonObject post(Post p) {
        // A post whose uid has no account throws, which fails the whole list with code 400.
        JsonObject o = GSON.toJsonTree(p).getAsJsonObject(), author = account(accounts.get(p.uid));
        o.add("name", author.get("name"));
        o.add("image", author.get("image"));
        return o;
    }

    private JsonArray posts(List<Post> list) {
        JsonArray a = new JsonArray();
        list.forEach(p -> a.add(post(p)));
        return a;
    }

    /** The "page" (from 1, default 1) of "size" (default 20) items. */
    private static <T> List<T> page(List<T> list, Map<String, String> f) {
        // With size 20, page 2 gives items 20 to 39; page 0 or less, or a start past the end,
        // gives an empty list, and so does size 0.
        int size = intParam(f, "size", 20), from = (intParam(f, "page", 1) - 1) * size;
        return from < 0 || from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static int intParam(Map<String, String> f, String key, int fallback) {
        String v = f.get(key);
        // The value is trimmed first; non-numeric text throws NumberFormatException, which handle
        // answers with 400.
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v.trim());
    }

    private static JsonObject ok(JsonElement d) { return result(200, "成功", d); }

    private static JsonObject result(int code, String message, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        // With no data the key is left out of the answer.
        if (d != null) o.add("data", d);
        return o;
    }

    /** Reads an urlencoded or multipart/form-data body into fields and file parts. */
    private static void parseForm(String type, byte[] body, Map<String, String> form, List<Part> files) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        // Without a multipart type carrying a boundary the body is read as urlencoded: a pair
        // without "=" gets an empty value, and a repeated key keeps its last value.
        if (type == null || !type.toLowerCase().startsWith("multipart/form-data") || !b.find()) {
            for (String pair : new String(body, UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
            return;
        }
        // next is CRLF, "--" and the boundary; the first boundary may open the body, so it is
        // searched for without the CRLF.
        byte[] next = ("\r\n--" + b.group(1)).getBytes(ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(next, 2, next.length), 0);
        while (pos >= 0) {
            // start is just past the boundary; "--" there marks the closing boundary, and a body
            // that ends before two more bytes also stops the loop.
            int start = pos + next.length - 2;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            // The search for the next delimiter includes its leading CRLF, so the part's content
            // never ends with the line break before the boundary.
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) break;
            // The two bytes skipped are the CRLF that ends the boundary line.
            String head = new String(body, start + 2, headEnd - start - 2, UTF_8);
            String name = headerAttr(head, "name"), filename = headerAttr(head, "filename");
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            // A part with neither a name nor a filename is dropped.
            if (filename != null) files.add(new Part(name, filename, content));
            else if (name != null) form.put(name, new String(content, UTF_8));
            // end + 2 skips the CRLF, leaving pos on "--boundary" as the loop expects.
            pos = end + 2;
        }
    }

    private static String headerAttr(String head, String key) {
        // The value must be quoted and preceded by ";" or whitespace, so asking for "name" does
        // not match inside "filename".
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8));
            // %032x pads with leading zeros so the result is always 32 lower-case hex digits, as
            // the signature comparison needs.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is given up front; the body stream is closed by ex.close() in handle.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    public static void main(String[] args) throws IOException {
        // The port argument is required; the data file path is optional and defaults as the tests
        // use it.
        BackendServer s = new BackendServer(Integer.parseInt(args[0]),
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json"));
        s.start();
        System.out.println("backend stand-in on " + s.baseUrl());
    }
}
