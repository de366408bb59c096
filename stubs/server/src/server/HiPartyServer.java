// Stand-in for the app's server (not to be had): accounts, bars, chat relay, uploads and H5 bundles on this machine.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HiPartyServer {
    /** The H5 apps and their pages: file -> title. */
    private static final Map<String, String[]> H5 = new LinkedHashMap<>();

    static {
        H5.put("app-static", new String[]{"index.html", "HiParty", "agreement.html", "用户协议", "help.html", "帮助"});
        H5.put("homepage", new String[]{"index.html", "酒吧主页"});
        H5.put("treasure", new String[]{"index.html", "夺宝"});
        H5.put("coupon", new String[]{"index.html", "优惠券"});
        H5.put("wine", new String[]{"index.html", "存酒", "mywine.html", "我的存酒", "receivewine.html", "收酒",
                "listsendwine.html", "送酒记录"});
    }

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    final Map<String, Api.Handler> api = new HashMap<>();

    private HiPartyServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        AccountApi.register(api);
        BarApi.register(api);
        SocialApi.register(api);
        ShopApi.register(api);
        CommunityApi.register(api);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hiparty-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on port (0 = a free port). */
    public static HiPartyServer start(int port) {
        try {
            return new HiPartyServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to phone (the SMS gateway's side: what the phone would show). */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /**
     * Publishes release versionNo (the operator's side): the app's update check offers it, forced or not, to
     * every other version; its file goes into the object store (null: not uploaded yet, so a download fails).
     */
    public void publishRelease(String versionNo, boolean forced, byte[] file) {
        synchronized (store) {
            String key = "hiparty/app/hiparty-" + versionNo + ".apk";
            JsonObject v = store.seed.getAsJsonObject("version");
            v.addProperty("versionNo", versionNo);
            v.addProperty("isForceUpdate", forced ? 0 : 1);
            v.addProperty("downloadUrl", store.base + "/oss/" + key);
            if (file != null) {
                store.objects.put(key, file);
            }
        }
    }

    /** The complaints received, as sent (the operator's side: what a moderator would read). */
    public List<JsonObject> complaints() {
        synchronized (store) {
            return new ArrayList<>(store.complaints);
        }
    }

    /** A bar keeps bottles for a guest (the bar's side: its staff records what a guest leaves). */
    public void storeWine(long userId, long barId, int bottles) {
        synchronized (store) {
            JsonObject bar = store.find("bars", "barId", barId);
            if (!store.wines.containsKey(userId)) {
                store.wines.put(userId, new ArrayList<JsonObject>());
            }
            store.wines.get(userId).add(Api.o("barId", String.valueOf(barId), "barN", bar.get("name").getAsString(),
                    "totAmount", String.valueOf(bottles), "expAmount", "0", "dueAmount", String.valueOf(bottles),
                    "barLogo", bar.get("logo").getAsString()));
        }
    }

    /** Moves the server's clock on by ms (the operator's side: lets a gift's 24 hours pass). */
    public void advanceClock(long ms) {
        synchronized (store) {
            store.clockOffset += ms;
        }
    }

    /** Sends user toUserId a system broadcast (kind "31"): text, and a button opening buttonUrl. */
    public void broadcast(long toUserId, String text, String buttonText, String buttonUrl) {
        synchronized (store) {
            store.im.system(toUserId, "31", Api.o("text", text, "buttonText", buttonText, "buttonUrl", buttonUrl));
        }
    }

    /** Sets a user's freeze status: 0 free, 1 or 3 frozen (the operator's side: a moderator's ban). */
    public void freeze(long userId, int status) {
        synchronized (store) {
            store.users.get(userId).freeze = status;
        }
    }

    /** Prohibits a user's account (kind "9"): the app signs the user out and shows reason (the operator's side). */
    public void prohibit(long userId, String reason) {
        synchronized (store) {
            store.im.systemText(userId, "9", reason);
        }
    }

    /** Rejects a user's avatar in review (kind "11"): the default picture replaces it and the user is told why (the operator's side). */
    public void rejectAvatar(long userId, String reason) {
        synchronized (store) {
            Store.User u = store.users.get(userId);
            u.avatar = store.seed.get("defaultAvatar").getAsString();
            u.updated = System.currentTimeMillis();
            store.im.systemText(userId, "11", reason);
        }
    }

    /** Rejects a group's avatar in review (kind "34"): it is cleared and the group's owner told why. */
    public void rejectGroupAvatar(long groupId, String reason) {
        synchronized (store) {
            Store.Group g = store.groups.get(groupId);
            g.image = "";
            g.updated = System.currentTimeMillis();
            store.im.system(g.owner, "34", Api.o("text", reason, "groupId", String.valueOf(groupId)));
        }
    }

    public static void main(String[] args) throws InterruptedException {
        HiPartyServer server = start(Integer.getInteger("hiparty.port", 8686));
        System.out.println("HiParty server stand-in at " + server.url());
        new CountDownLatch(1).await();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/oss/")) {
                oss(ex, path.substring(5), method);
            } else if (path.startsWith("/h5/") && "GET".equals(method)) {
                h5(ex, path.substring(4));
            } else if (path.startsWith("/api/") && "POST".equals(method)) {
                send(ex, 200, "application/json", call(path.substring(5), body(ex)).toString());
            } else if (path.startsWith("/im/") && "POST".equals(method)) {
                JsonObject out;
                synchronized (store) {
                    out = store.im.handle(path.substring(4), body(ex));
                }
                send(ex, 200, "application/json", out.toString());
            } else if (path.equals("/cloud/search") && "POST".equals(method)) {
                send(ex, 200, "application/json", BarApi.cloudSearch(store, body(ex)).toString());
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t));
        }
    }

    /** Runs the API method name; the answer is {header, result} plus any top-level fields. */
    JsonObject call(String name, JsonObject body) {
        Api.Handler h = api.get(name);
        JsonObject out = new JsonObject();
        Api.Req r = new Api.Req(body, store);
        if (h == null) {
            out.add("header", Api.o("code", "9999", "msg", "未知的请求: " + name));
            return out;
        }
        try {
            Object result;
            synchronized (store) {
                result = h.handle(r);
            }
            out.add("header", Api.o("code", "0", "msg", "成功"));
            if (result != null) {
                out.add("result", result instanceof JsonElement ? (JsonElement) result : Api.GSON.toJsonTree(result));
            }
            for (Map.Entry<String, JsonElement> e : r.top.entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
        } catch (Api.Fail f) {
            out.add("header", Api.o("code", f.code, "msg", f.getMessage()));
        }
        return out;
    }

    private void oss(HttpExchange ex, String key, String method) throws IOException {
        if ("PUT".equals(method) || "POST".equals(method)) {
            byte[] bytes = Store.readAll(ex.getRequestBody());
            synchronized (store) {
                store.objects.put(key, bytes);
            }
            send(ex, 200, "text/plain", "");
            return;
        }
        byte[] bytes;
        synchronized (store) {
            // "key@600h_600w" asks the image service for a resized copy: the stand-in serves the original
            bytes = store.objects.get(key.indexOf('@') > 0 ? key.substring(0, key.indexOf('@')) : key);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "no object " + key);
        } else {
            String type = key.endsWith(".png") ? "image/png" : key.endsWith(".mp4") ? "video/mp4"
                    : key.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            send(ex, 200, type, bytes);
        }
    }

    private void h5(HttpExchange ex, String rest) throws IOException {
        int slash = rest.indexOf('/');
        String[] pages = slash < 0 ? null : H5.get(rest.substring(0, slash));
        String file = slash < 0 ? "" : rest.substring(slash + 1);
        if (pages == null) {
            send(ex, 404, "text/plain", "no app");
            return;
        }
        List<String> files = new ArrayList<>();
        for (int i = 0; i < pages.length; i += 2) {
            files.add(pages[i]);
            if (pages[i].equals(file)) {
                send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + pages[i + 1]
                        + "</title></head>\n<body><h3>" + pages[i + 1] + "</h3><p>" + rest.substring(0, slash)
                        + "/" + file + "</p></body></html>\n");
                return;
            }
        }
        if ("manifest.json".equals(file)) {
            send(ex, 200, "application/json", Api.o("startupPage", "index.html", "files", files).toString());
        } else {
            send(ex, 404, "text/plain", "no file " + Arrays.toString(pages));
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(Store.readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type.contains("charset") || !type.startsWith("application/json") && !type.startsWith("text")
                ? type : type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
