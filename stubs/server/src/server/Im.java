// Stand-in for the app's server (part): the relay behind the io.rong stand-in (connect, send, poll) and the server's system messages.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Im {
    /** The sender and target id of the server's system messages. */
    static final String SYSTEM = "1000";

    private final Store s;
    private final Map<String, List<JsonObject>> queues = new HashMap<>();
    /** The client (device) each user last connected from; an older one is kicked off. */
    private final Map<String, String> clients = new HashMap<>();

    Im(Store s) {
        this.s = s;
    }

    JsonObject handle(String op, JsonObject b) {
        Store.User u = b.has("token") && !b.get("token").isJsonNull() ? s.rongTokens.get(b.get("token").getAsString()) : null;
        if (u == null) {
            return Api.o("code", 31004, "msg", "token incorrect");
        }
        String me = String.valueOf(u.id);
        String client = str(b, "client");
        if ("connect".equals(op)) {
            if (client != null) {
                clients.put(me, client);
            }
            return Api.o("code", 0, "userId", me);
        }
        if (client != null && !client.equals(clients.get(me))) {
            return Api.o("code", 31010, "msg", "kicked offline by another client");
        }
        if ("poll".equals(op)) {
            List<JsonObject> q = queues.remove(me);
            return Api.o("code", 0, "messages", Api.a(q == null ? new ArrayList<JsonObject>() : q));
        }
        if (!"send".equals(op)) {
            return Api.o("code", 404, "msg", "unknown " + op);
        }
        String type = str(b, "conversationType");
        String target = str(b, "targetId");
        JsonObject m = message(me, type, target, str(b, "objectName"), str(b, "content"));
        if ("GROUP".equals(type)) {
            Store.Group g = target == null ? null : s.groups.get(parse(target));
            if (g == null || !g.members.containsKey(u.id)) {
                return Api.o("code", 22406, "msg", "not in group");
            }
            for (long member : g.members.keySet()) {
                if (member != u.id) {
                    enqueue(String.valueOf(member), m);
                }
            }
        } else if (target != null) {
            JsonObject copy = m.deepCopy();
            copy.addProperty("targetId", me);
            enqueue(target, copy);
        }
        return Api.o("code", 0, "messageUId", m.get("messageUId").getAsString(), "sentTime", m.get("sentTime").getAsLong());
    }

    /** A system text message (extra = its kind, content = {"contentJson": contentJson}) from "1000" to user to. */
    void system(long to, String extra, JsonObject contentJson) {
        String text = Api.o("contentJson", contentJson).toString();
        enqueue(String.valueOf(to), message(SYSTEM, "SYSTEM", SYSTEM, "RC:TxtMsg",
                Api.o("content", text, "extra", extra).toString()));
    }

    /** A plain system text (extra = its kind) from "1000" to user to. */
    void systemText(long to, String extra, String text) {
        enqueue(String.valueOf(to), message(SYSTEM, "SYSTEM", SYSTEM, "RC:TxtMsg",
                Api.o("content", text, "extra", extra).toString()));
    }

    /** A message of any type from one user to another, as if the sender had sent it. */
    void relay(long from, long to, String objectName, JsonObject content) {
        String me = String.valueOf(from);
        enqueue(String.valueOf(to), message(me, "PRIVATE", me, objectName, content.toString()));
    }

    private JsonObject message(String sender, String type, String target, String objectName, String content) {
        return Api.o("messageUId", UUID.randomUUID().toString(), "senderUserId", sender,
                "conversationType", type == null ? "PRIVATE" : type, "targetId", target,
                "objectName", objectName, "content", content, "sentTime", System.currentTimeMillis());
    }

    private void enqueue(String to, JsonObject m) {
        List<JsonObject> q = queues.get(to);
        if (q == null) {
            q = new ArrayList<>();
            queues.put(to, q);
        }
        q.add(m);
    }

    private static String str(JsonObject b, String k) {
        return b.has(k) && !b.get(k).isJsonNull() ? b.get(k).getAsString() : null;
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
