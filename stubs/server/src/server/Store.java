// Stand-in for the app's server (part): the state kept across requests, and the seed data read from the class path.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    final JsonObject seed;
    final String base;
    final Random random = new Random();
    /** ids of six digits and more: the add-friend screen searches from six characters */
    private long seq = 100000;

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, User> rongTokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Deque<String> salts = new ArrayDeque<>();
    /** user -> friend -> the friendship; and user -> removed friend -> time of removal. */
    final Map<Long, Map<Long, Friend>> friends = new HashMap<>();
    final Map<Long, Map<Long, Long>> friendsGone = new HashMap<>();
    /** "from>to" -> time of a friend request (or gift) not yet answered. */
    final Map<String, Long> requests = new HashMap<>();
    final Map<Long, Like> likes = new LinkedHashMap<>();
    /** follower -> followed -> {follow id, time} */
    final Map<Long, Map<Long, long[]>> follows = new HashMap<>();
    final Map<Long, Set<Long>> blocks = new HashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    /** user -> group left -> time */
    final Map<Long, Map<Long, Long>> groupsGone = new HashMap<>();
    final Map<Long, Trend> trends = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, HiTask> tasks = new LinkedHashMap<>();
    final Set<String> orderNos = new LinkedHashSet<>();
    final Map<Long, GiftOrder> giftOrders = new LinkedHashMap<>();
    final Map<Long, JsonObject> mallOrders = new LinkedHashMap<>();
    final Map<String, JsonObject> tradeOrders = new LinkedHashMap<>();
    final List<JsonObject> complaints = new ArrayList<>();
    /** user -> the wine bars keep for them, one entry a bar (GetWineMyStoreResult.WineMyStore) */
    final Map<Long, List<JsonObject>> wines = new HashMap<>();
    /** wine order id -> a gift of stored wine: giver, receiver, bar, bottles, content, wineUrl */
    final Map<Long, JsonObject> wineOrders = new LinkedHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, byte[]> objects = new HashMap<>();
    /** user-list snapshot id -> the user ids and how many were handed out */
    final Map<String, long[]> snapshots = new HashMap<>();
    final long started = System.currentTimeMillis();
    final Map<Long, List<JsonObject>> ledger = new HashMap<>();
    /** user -> gift id -> how many received gifts of that kind are unsold */
    final Map<Long, Map<Long, Integer>> giftStock = new HashMap<>();
    /** commodity id -> how many are left */
    final Map<Long, Integer> stock = new HashMap<>();
    /** user -> {member exchange code, time it was made} */
    final Map<Long, String[]> exchangeCodes = new HashMap<>();
    final Im im = new Im(this);

    Store(String base) {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("server/seed.json is not on the class path");
            }
            String text = new String(readAll(in), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
            // the files the seed names in the object store ship beside it (server/oss/...) and are there from the start
            for (Matcher m = Pattern.compile("\\{base}/oss/([^\"]+)").matcher(text); m.find(); ) {
                try (InputStream file = Store.class.getResourceAsStream("/server/oss/" + m.group(1))) {
                    if (file == null) {
                        throw new IllegalStateException("server/oss/" + m.group(1) + " is not on the class path");
                    }
                    objects.put(m.group(1), readAll(file));
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    long next() {
        return ++seq;
    }

    /** The server's clock: the real time moved on by the operator's offset (see HiPartyServer.advanceClock). */
    long clockOffset;

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The seed list named key. */
    JsonArray list(String key) {
        return seed.getAsJsonArray(key);
    }

    /** The seed item of list key whose field idField is id, or null. */
    JsonObject find(String key, String idField, long id) {
        for (JsonElement e : list(key)) {
            if (e.getAsJsonObject().get(idField).getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Changes u's balance by amount and writes it in u's trading record. */
    void pay(User u, int amount, String description, String operationType) {
        u.balance += amount;
        List<JsonObject> l = ledger.get(u.id);
        if (l == null) {
            l = new ArrayList<>();
            ledger.put(u.id, l);
        }
        l.add(0, Api.o("amount", amount, "type", amount >= 0 ? 1 : 2, "balance", u.balance, "description", description,
                "createTime", String.valueOf(System.currentTimeMillis()), "operationType", operationType));
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    Map<Long, Friend> friendsOf(long id) {
        Map<Long, Friend> m = friends.get(id);
        if (m == null) {
            m = new LinkedHashMap<>();
            friends.put(id, m);
        }
        return m;
    }

    boolean areFriends(long a, long b) {
        return friendsOf(a).containsKey(b);
    }

    void befriend(long a, long b) {
        long now = System.currentTimeMillis();
        for (long[] p : new long[][]{{a, b}, {b, a}}) {
            if (!friendsOf(p[0]).containsKey(p[1])) {
                Friend f = new Friend();
                f.id = p[1];
                f.time = now;
                friendsOf(p[0]).put(p[1], f);
            }
            if (friendsGone.containsKey(p[0])) {
                friendsGone.get(p[0]).remove(p[1]);
            }
            requests.remove(p[1] + ">" + p[0]);
        }
    }

    void unfriend(long a, long b) {
        long now = System.currentTimeMillis();
        for (long[] p : new long[][]{{a, b}, {b, a}}) {
            if (friendsOf(p[0]).remove(p[1]) != null) {
                if (!friendsGone.containsKey(p[0])) {
                    friendsGone.put(p[0], new HashMap<Long, Long>());
                }
                friendsGone.get(p[0]).put(p[1], now);
            }
        }
    }

    Map<Long, long[]> followsOf(long id) {
        Map<Long, long[]> m = follows.get(id);
        if (m == null) {
            m = new LinkedHashMap<>();
            follows.put(id, m);
        }
        return m;
    }

    Set<Long> blocksOf(long id) {
        Set<Long> m = blocks.get(id);
        if (m == null) {
            m = new LinkedHashSet<>();
            blocks.put(id, m);
        }
        return m;
    }

    /** The name of the bar with this id, or "". */
    String barName(long barId) {
        JsonObject bar = barId == 0 ? null : find("bars", "barId", barId);
        return bar == null ? "" : bar.get("name").getAsString();
    }

    static final class User {
        long id;
        String phone;
        String pwd;
        String nickName = "";
        String avatar = "";
        String sign = "";
        String hiId;
        String inviteCode;
        String rongToken;
        String city = "";
        int sex = 1;
        int level = 1;
        int freeze;
        int balance;
        int inviteCount;
        long birthday;
        long cityId;
        long barId;
        long created = System.currentTimeMillis();
        /** when the community feed last told this user of new followers and interactions */
        long seen = created;
        /** when the profile last changed */
        long updated = created;
        boolean complete;
        boolean display = true;
        List<Integer> tagIds = new ArrayList<>();
        final List<Photo> photos = new ArrayList<>();
        final Set<Long> barsVisited = new LinkedHashSet<>();
    }

    static final class Photo {
        long id;
        String url;
    }

    static final class Friend {
        long id;
        long time;
        String remark = "";
    }

    static final class Like {
        long id;
        long from;
        long to;
        long time;
    }

    static final class Group {
        long id;
        long owner;
        String name = "";
        String image = "";
        long updated;
        final Map<Long, Member> members = new LinkedHashMap<>();
        /** member -> time of leaving */
        final Map<Long, Long> gone = new HashMap<>();
    }

    static final class Member {
        long id;
        String nick = "";
        long time;
    }

    static final class Trend {
        long id;
        long author;
        long topicId;
        String topicName = "";
        String type = "1";
        String text = "";
        long barId;
        String gpsCity = "";
        long time = System.currentTimeMillis();
        List<String> photos = new ArrayList<>();
        JsonObject video;
        /** user -> {praise id, time} */
        final Map<Long, long[]> praises = new LinkedHashMap<>();
    }

    static final class Comment {
        long id;
        long trendId;
        long author;
        String text;
        long time = System.currentTimeMillis();
    }

    static final class HiTask {
        long id;
        long requester;
        long responder;
        /** the one user a one-to-one task (type 2) is for */
        long target;
        long barId;
        long topicId;
        int hiMoney;
        int sex;
        int type;
        int status;
        String seatNumber = "";
        String message = "";
        long time = System.currentTimeMillis();
        long acceptTime;
        /** user -> time of the last shake sent by payHi */
        final Map<Long, Long> shakes = new HashMap<>();
        final Set<Long> deletedBy = new LinkedHashSet<>();
    }

    static final class GiftOrder {
        long id;
        long giver;
        long receiver;
        long groupId;
        long giftId;
        int count = 1;
        String orderNo;
        long time = System.currentTimeMillis();
        /** for a group gift: receiver -> time */
        final Map<Long, Long> taken = new LinkedHashMap<>();
        boolean received;
        boolean refunded;
    }
}
