// Stand-in for the app's server (part): the request context, errors and JSON helpers the handlers share.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class Api {
    static final Gson GSON = new Gson();

    interface Handler {
        Object handle(Req r);
    }

    /** An answer with header.code other than "0". */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its body, the store, and the fields the answer carries beside header and result. */
    static final class Req {
        final JsonObject b;
        final Store s;
        final JsonObject top = new JsonObject();

        Req(JsonObject b, Store s) {
            this.b = b;
            this.s = s;
        }

        boolean has(String k) {
            return b.has(k) && !b.get(k).isJsonNull();
        }

        String str(String k) {
            if (!has(k)) {
                return null;
            }
            JsonElement e = b.get(k);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        long lng(String k) {
            return lng(k, 0);
        }

        long lng(String k, long def) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int num(String k, int def) {
            return (int) lng(k, def);
        }

        boolean bool(String k) {
            String v = str(k);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        List<Long> ids(String k) {
            List<Long> out = new ArrayList<>();
            if (has(k) && b.get(k).isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray(k)) {
                    out.add(e.getAsLong());
                }
            } else if (has(k)) {
                for (String p : str(k).split("[,\\s]+")) {
                    if (!p.isEmpty()) {
                        out.add(Long.parseLong(p));
                    }
                }
            }
            return out;
        }

        List<String> strs(String k) {
            List<String> out = new ArrayList<>();
            if (has(k) && b.get(k).isJsonArray()) {
                for (JsonElement e : b.getAsJsonArray(k)) {
                    out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
                }
            }
            return out;
        }

        /** The page the request asks for ("page", from 0, and "pageSize") of all. */
        <T> List<T> page(List<T> all, int defSize) {
            return Api.page(all, num("page", 0), num("pageSize", defSize));
        }

        /** The signed-in user, or a 1001 answer. */
        Store.User me() {
            Store.User u = s.sessions.get(str("accessToken"));
            if (u == null) {
                throw new Fail("1001", "登录已失效，请重新登录");
            }
            return u;
        }

        Store.User user(long id) {
            Store.User u = s.users.get(id);
            if (u == null) {
                throw new Fail("1004", "用户不存在");
            }
            return u;
        }
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray a(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object v : items) {
            a.add(v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return a;
    }

    /** Page pageNumber (from 0, as the app counts) of size items; a size of 0 or less means all. */
    static <T> List<T> page(List<T> all, int pageNumber, int size) {
        if (size <= 0) {
            return all;
        }
        int from = Math.max(0, pageNumber) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The items after the one whose id is lastId (all when lastId is 0 or unknown), at most size. */
    static <T> List<T> after(List<T> all, long lastId, int size, java.util.function.ToLongFunction<T> id) {
        int from = 0;
        if (lastId > 0) {
            for (int i = 0; i < all.size(); i++) {
                if (id.applyAsLong(all.get(i)) == lastId) {
                    from = i + 1;
                    break;
                }
            }
        }
        List<T> rest = all.subList(Math.min(from, all.size()), all.size());
        return new ArrayList<>(size > 0 && rest.size() > size ? rest.subList(0, size) : rest);
    }

    private Api() {
    }
}
