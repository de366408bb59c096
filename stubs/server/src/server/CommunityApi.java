// Stand-in for the app's server (part): profiles, photos and tags, and the community: trends, comments, praise, follows and topics.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.Api.Handler;
import server.Api.Req;
import server.Store.Trend;
import server.Store.User;

import static server.Api.o;

final class CommunityApi {
    static final String MY_FOLLOWS = "communityApp/followinfo/getMyFollowList";

    private CommunityApi() {
    }

    static void register(Map<String, Handler> m) {
        profile(m);
        trends(m);
        actions(m);
    }

    /** A stored object key as the URL it is served at; URLs are kept as they are. */
    static String url(Store s, String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.contains("://")) {
            return keyOrUrl;
        }
        return s.base + "/oss/" + s.seed.getAsJsonObject("config").get("aliyunBucket").getAsString() + "/"
                + (keyOrUrl.startsWith("/") ? keyOrUrl.substring(1) : keyOrUrl);
    }

    private static List<JsonObject> photos(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (Store.Photo p : u.photos) {
            out.add(o("photoId", String.valueOf(p.id), "photoUrl", p.url));
        }
        return out;
    }

    private static List<JsonObject> tags(Store s, List<Integer> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids) {
            JsonObject t = s.find("tags", "tagId", id);
            if (t != null) {
                out.add(o("tagId", id, "tag", t.get("tag").getAsString()));
            }
        }
        return out;
    }

    /** The gifts u received (or gave), counted by kind: {giftId -> [count, price]}. */
    private static Map<Long, int[]> giftTotals(Store s, long u, boolean received) {
        Map<Long, int[]> out = new LinkedHashMap<>();
        for (Store.GiftOrder g : s.giftOrders.values()) {
            int n = received ? (g.receiver == u && g.received ? 1 : g.taken.containsKey(u) ? 1 : 0)
                    : g.giver == u ? g.count : 0;
            if (n > 0) {
                int[] c = out.get(g.giftId);
                if (c == null) {
                    c = new int[]{0, s.find("gifts", "giftId", g.giftId).get("price").getAsInt()};
                    out.put(g.giftId, c);
                }
                c[0] += n;
            }
        }
        return out;
    }

    private static void profile(Map<String, Handler> m) {
        m.put("getUserDetailInfo", r -> {
            User me = r.me();
            User u = r.bool("isSelf") || r.lng("userId") == 0 ? me : r.user(r.lng("userId"));
            int charm = 0;
            for (int[] c : giftTotals(r.s, u.id, true).values()) {
                charm += c[0] * c[1];
            }
            int wealth = 0;
            for (int[] c : giftTotals(r.s, u.id, false).values()) {
                wealth += c[0] * c[1];
            }
            int likes = 0;
            for (Store.Like l : r.s.likes.values()) {
                likes += l.to == u.id ? 1 : 0;
            }
            int activity = 0;
            for (Trend t : r.s.trends.values()) {
                activity += t.author == u.id ? 1 : 0;
            }
            for (Store.Comment c : r.s.comments.values()) {
                activity += c.author == u.id ? 1 : 0;
            }
            int credit = 0;
            for (Store.HiTask t : r.s.tasks.values()) {
                credit += (t.requester == u.id || t.responder == u.id) && t.status == SocialApi.SUCCESS ? 1 : 0;
            }
            JsonObject city = r.s.find("cities", "cityId", u.cityId);
            return o("userId", u.id, "birthday", u.birthday, "activityDegree", activity, "creditDegree", credit,
                    "wealthValue", wealth, "charmValue", charm, "likeCount", likes, "cityId", u.cityId,
                    "cityName", city == null ? u.city : city.get("cityName").getAsString(), "tags", tags(r.s, u.tagIds),
                    "nickName", u.nickName, "avatar", u.avatar, "sex", u.sex, "userLevel", u.level,
                    "personalitySign", u.sign, "photoList", photos(u), "likeState", SocialApi.likeState(r.s, me.id, u.id),
                    "wasIBlocked", r.s.blocksOf(u.id).contains(me.id), "barId", u.barId, "barName", r.s.barName(u.barId));
        });
        m.put("getUserInfoForSpace", r -> {
            User me = r.me();
            User u = r.lng("userId") == 0 ? me : r.user(r.lng("userId"));
            return o("userId", u.id, "nickName", u.nickName, "avatar", u.avatar, "sex", u.sex, "birthday", u.birthday,
                    "userLevel", u.level, "personalitySign", u.sign, "likeState", SocialApi.likeState(r.s, me.id, u.id),
                    "wasIBlocked", r.s.blocksOf(u.id).contains(me.id), "barId", u.barId, "barName", r.s.barName(u.barId));
        });
        m.put("getPhotoList", r -> {
            User u = r.lng("userId") == 0 ? r.me() : r.user(r.lng("userId"));
            return o("photoList", photos(u));
        });
        m.put("getUserGiftInfo", r -> {
            User me = r.me();
            User u = r.bool("isSelf") || r.lng("userId") == 0 ? me : r.user(r.lng("userId"));
            long count = 0;
            long price = 0;
            List<List<JsonObject>> lists = new ArrayList<>();
            for (boolean received : new boolean[]{true, false}) {
                List<JsonObject> list = new ArrayList<>();
                for (Map.Entry<Long, int[]> e : giftTotals(r.s, u.id, received).entrySet()) {
                    JsonObject g = r.s.find("gifts", "giftId", e.getKey());
                    list.add(o("giftId", e.getKey(), "imageUrl", g.get("imageUrl").getAsString(), "name",
                            g.get("name").getAsString(), "price", e.getValue()[1], "giftCount", e.getValue()[0]));
                    if (received) {
                        count += e.getValue()[0];
                        price += (long) e.getValue()[0] * e.getValue()[1];
                    }
                }
                lists.add(list);
            }
            return o("receivedTotalCount", count, "receivedTotalPrice", price, "receivedGift", lists.get(0),
                    "givedGift", lists.get(1));
        });
        m.put("updateUserInfo", r -> {
            User me = r.me();
            if (r.has("nickName")) {
                if (r.str("nickName").trim().isEmpty()) {
                    throw new Fail("1020", "请填写昵称");
                }
                me.nickName = r.str("nickName").trim();
            }
            if (r.has("avatarUrl") && !r.str("avatarUrl").isEmpty()) {
                me.avatar = url(r.s, r.str("avatarUrl"));
            }
            if (r.has("personalitySign")) {
                me.sign = r.str("personalitySign");
            }
            if (r.lng("birthday") != 0) {
                me.birthday = r.lng("birthday");
            }
            if (r.lng("cityId") != 0) {
                me.cityId = r.lng("cityId");
            }
            if (r.has("tagIds")) {
                me.tagIds = new ArrayList<>();
                for (long id : r.ids("tagIds")) {
                    me.tagIds.add((int) id);
                }
            }
            me.updated = System.currentTimeMillis();
            return o("nickName", me.nickName, "sex", me.sex, "birthday", me.birthday, "personalitySign", me.sign,
                    "userLevel", me.level, "cityId", me.cityId, "avatarUrl", me.avatar, "tagIds", me.tagIds);
        });
        m.put("uploadPhoto", r -> {
            User me = r.me();
            List<String> urls = r.strs("photoUrls");
            if (urls.isEmpty()) {
                throw new Fail("6001", "请选择照片");
            }
            for (String key : urls) {
                Store.Photo p = new Store.Photo();
                p.id = r.s.next();
                p.url = url(r.s, key);
                me.photos.add(p);
            }
            return o("photoList", photos(me));
        });
        m.put("removePhoto", r -> {
            User me = r.me();
            for (Store.Photo p : me.photos) {
                if (p.id == r.lng("photoId")) {
                    me.photos.remove(p);
                    return null;
                }
            }
            throw new Fail("6002", "照片不存在");
        });
        m.put("listTag", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : r.s.list("tags")) {
                int type = e.getAsJsonObject().get("tagType").getAsInt();
                // type 1 is for everyone; the app asks for 2 (women's) or 3 (men's)
                if (!r.has("tagType") || type == 1 || type == r.num("tagType", 0)) {
                    out.add(e);
                }
            }
            return o("tags", out);
        });
    }

    private static Trend trend(Req r) {
        Trend t = r.s.trends.get(r.lng("trendId"));
        if (t == null) {
            throw new Fail("9002", "该动态已被删除");
        }
        return t;
    }

    private static JsonObject topic(Store s, long topicId) {
        JsonObject t = s.find("communityTopics", "topicId", topicId);
        if (t == null) {
            return null;
        }
        t = t.deepCopy();
        int join = 0;
        for (Trend tr : s.trends.values()) {
            join += tr.topicId == topicId ? 1 : 0;
        }
        t.addProperty("joinCount", join);
        return t;
    }

    static JsonObject trend(Store s, Trend t, long me) {
        User a = s.users.get(t.author);
        JsonObject topic = topic(s, t.topicId);
        int comments = 0;
        for (Store.Comment c : s.comments.values()) {
            comments += c.trendId == t.id ? 1 : 0;
        }
        List<String> avatars = new ArrayList<>();
        for (long id : t.praises.keySet()) {
            avatars.add(0, s.users.get(id).avatar);
        }
        String cover = "VIDEO".equals(t.type) && t.video != null && t.video.has("image") ? t.video.get("image").getAsString()
                : t.photos.isEmpty() ? "" : t.photos.get(0);
        return o("topicId", t.topicId, "topicName", topic != null ? topic.get("name").getAsString() : t.topicName,
                "trendId", t.id, "cover", cover, "trendType", t.type, "video", t.video, "photos", t.photos,
                "text", t.text, "authorId", a.id, "createTime", t.time, "nickname", a.nickName, "avatar", a.avatar,
                "isFollowed", s.followsOf(me).containsKey(a.id), "praiseCount", t.praises.size(),
                "hasPraised", t.praises.containsKey(me), "barId", t.barId, "barName", s.barName(t.barId),
                "commentCount", comments, "praiseUserAvatars", avatars.subList(0, Math.min(8, avatars.size())),
                "hotSnapshotType", "", "topicType", topic == null ? "" : topic.get("type").getAsString(),
                "beginDate", 0, "endDate", topic == null ? 0 : topic.get("endDate").getAsLong());
    }

    private interface Filter {
        boolean keep(Trend t);
    }

    /** Trends that pass f, newest first, or by praise and comments when hot. */
    private static List<Trend> select(final Store s, Filter f, boolean hot) {
        List<Trend> out = new ArrayList<>();
        for (Trend t : s.trends.values()) {
            if (f.keep(t)) {
                out.add(0, t);
            }
        }
        if (hot) {
            final Map<Long, Integer> score = new java.util.HashMap<>();
            for (Trend t : out) {
                score.put(t.id, t.praises.size());
            }
            for (Store.Comment c : s.comments.values()) {
                if (score.containsKey(c.trendId)) {
                    score.put(c.trendId, score.get(c.trendId) + 1);
                }
            }
            Collections.sort(out, new Comparator<Trend>() {
                @Override
                public int compare(Trend x, Trend y) {
                    return score.get(y.id) - score.get(x.id);
                }
            });
        }
        return out;
    }

    /**
     * One page of list as resultDTO. The cursor (the last trend id handed out) comes in "trendId" or "orderNo";
     * without one, pageNumber picks the page. A hot list is kept as a snapshot so that paging holds still.
     */
    private static JsonObject feed(Req r, List<Trend> list, boolean hot) {
        User me = r.me();
        long snapshot = r.lng("snapshotId");
        if (hot) {
            long[] ids = snapshot == 0 ? null : r.s.snapshots.get("T" + snapshot);
            if (ids == null) {
                ids = new long[list.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = list.get(i).id;
                }
                snapshot = r.s.next();
                r.s.snapshots.put("T" + snapshot, ids);
            }
            list = new ArrayList<>();
            for (long id : ids) {
                if (r.s.trends.containsKey(id)) {
                    list.add(r.s.trends.get(id));
                }
            }
        }
        int size = r.num("pageTotalCount", 15);
        long cursor = r.has("orderNo") ? r.lng("orderNo") : r.lng("trendId");
        List<Trend> page = cursor > 0 ? Api.after(list, cursor, size, t -> t.id)
                : Api.page(list, r.num("pageNumber", 0), size);
        List<JsonObject> items = new ArrayList<>();
        for (Trend t : page) {
            items.add(trend(r.s, t, me.id));
        }
        int newFans = 0;
        int fans = 0;
        for (Map.Entry<Long, Map<Long, long[]>> e : r.s.follows.entrySet()) {
            long[] f = e.getValue().get(me.id);
            if (f != null) {
                fans++;
                newFans += f[1] > me.seen ? 1 : 0;
            }
        }
        int interact = 0;
        for (Trend t : r.s.trends.values()) {
            if (t.author == me.id) {
                for (Map.Entry<Long, long[]> p : t.praises.entrySet()) {
                    interact += p.getKey() != me.id && p.getValue()[1] > me.seen ? 1 : 0;
                }
            }
        }
        for (Store.Comment c : r.s.comments.values()) {
            Trend t = r.s.trends.get(c.trendId);
            interact += t != null && t.author == me.id && c.author != me.id && c.time > me.seen ? 1 : 0;
        }
        me.seen = System.currentTimeMillis();
        return o("resultDTO", o("orderNo", page.isEmpty() ? (cursor > 0 ? (Long) cursor : null) : (Long) page.get(page.size() - 1).id,
                "followMeCount", fans, "recommendList", new ArrayList<JsonObject>(), "trendExInfoList", items,
                "hasFollow", false, "adList", r.s.list("ads"), "followType", "", "hiFollowedCount", newFans,
                "myFollowCount", r.s.followsOf(me.id).size(), "interactCount", interact, "snapshotId", hot ? snapshot : null));
    }

    private static void trends(Map<String, Handler> m) {
        m.put("getTrendList", r -> feed(r, select(r.s, t -> true, false), false));
        m.put("getHotTrendList", r -> feed(r, select(r.s, t -> true, true), true));
        m.put("getFollowTrendList", r -> {
            final User me = r.me();
            final Map<Long, long[]> mine = r.s.followsOf(me.id);
            JsonObject out = feed(r, select(r.s, t -> t.author == me.id || mine.containsKey(t.author), false), false);
            List<JsonObject> rec = new ArrayList<>();
            for (User u : r.s.users.values()) {
                if (u.id != me.id && !mine.containsKey(u.id) && rec.size() < 9) {
                    rec.add(o("userId", u.id, "nickname", u.nickName, "headImg", u.avatar));
                }
            }
            out.getAsJsonObject("resultDTO").add("recommendList", Api.a(rec));
            return out;
        });
        m.put("getTrendListByBarId", r -> {
            final long barId = r.lng("barId");
            return feed(r, select(r.s, t -> t.barId == barId, false), false);
        });
        m.put("getTrendListByTopic", r -> {
            final long topicId = r.lng("topicId");
            return feed(r, select(r.s, t -> t.topicId == topicId, false), false);
        });
        m.put("getTrendListByTopicAndPraise", r -> {
            final long topicId = r.lng("topicId");
            return feed(r, select(r.s, t -> t.topicId == topicId, true), true);
        });
        m.put("getTrendListByUser", r -> {
            User me = r.me();
            final User u = r.lng("userId") == 0 ? me : r.user(r.lng("userId"));
            JsonObject out = feed(r, select(r.s, t -> t.author == u.id, false), false);
            JsonObject dto = out.getAsJsonObject("resultDTO");
            boolean iFollow = r.s.followsOf(me.id).containsKey(u.id);
            boolean heFollows = r.s.followsOf(u.id).containsKey(me.id);
            int fans = 0;
            for (Map<Long, long[]> f : r.s.follows.values()) {
                fans += f.containsKey(u.id) ? 1 : 0;
            }
            dto.addProperty("followType", iFollow && heFollows ? "FOLLOW_EACH_OTHER" : iFollow ? "FOLLOW_HIM"
                    : heFollows ? "FOLLOW_ME" : "NONE");
            dto.addProperty("hasFollow", iFollow);
            dto.addProperty("myFollowCount", r.s.followsOf(u.id).size());
            dto.addProperty("followMeCount", fans);
            return out;
        });
        m.put("getTrendInfo", r -> o("trend", trend(r.s, trend(r), r.me().id)));
        m.put("getCommentList", r -> {
            r.me();
            Trend t = trend(r);
            List<Store.Comment> all = new ArrayList<>();
            for (Store.Comment c : r.s.comments.values()) {
                if (c.trendId == t.id) {
                    all.add(0, c);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (Store.Comment c : Api.after(all, r.lng("lastCommentId"), r.num("pageTotalCount", 15), c -> c.id)) {
                User a = r.s.users.get(c.author);
                out.add(o("commentId", c.id, "avatar", a.avatar, "nickname", a.nickName, "commenterId", a.id,
                        "content", c.text, "createTime", c.time));
            }
            return o("commentList", out);
        });
        m.put("getPraiseList", r -> {
            r.me();
            Trend t = trend(r);
            List<Map.Entry<Long, long[]>> all = new ArrayList<>(t.praises.entrySet());
            Collections.reverse(all);
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<Long, long[]> p : Api.after(all, r.lng("lastPraiseId"), r.num("pageTotalCount", 15), e -> e.getValue()[0])) {
                User u = r.s.users.get(p.getKey());
                out.add(o("praiseId", p.getValue()[0], "userId", u.id, "nickname", u.nickName, "avatar", u.avatar,
                        "createTime", p.getValue()[1], "sign", u.sign));
            }
            return o("list", out);
        });
        m.put("getTopicList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : r.s.list("communityTopics")) {
                JsonObject t = e.getAsJsonObject();
                if (!r.has("topicType") || r.str("topicType").equals(t.get("type").getAsString())) {
                    all.add(topic(r.s, t.get("topicId").getAsLong()));
                }
            }
            return o("topicList", r.page(all, 10));
        });
    }

    private static void actions(Map<String, Handler> m) {
        m.put("releaseTrendInfo", r -> {
            User me = r.me();
            Trend t = new Trend();
            t.id = r.s.next();
            t.author = me.id;
            t.type = r.str("type") == null ? "IMAGE" : r.str("type");
            t.text = r.str("text") == null ? "" : r.str("text");
            t.topicId = r.lng("topicId");
            t.topicName = r.str("topicName") == null ? "" : r.str("topicName");
            t.barId = r.lng("barId");
            t.gpsCity = r.str("gpsCity") == null ? "" : r.str("gpsCity");
            for (String p : r.strs("photos")) {
                t.photos.add(url(r.s, p));
            }
            if (r.has("video") && r.b.get("video").isJsonObject()) {
                t.video = r.b.getAsJsonObject("video").deepCopy();
                for (String k : new String[]{"url", "image"}) {
                    if (t.video.has(k)) {
                        t.video.addProperty(k, url(r.s, t.video.get(k).getAsString()));
                    }
                }
            }
            if ("VIDEO".equals(t.type) ? t.video == null : t.photos.isEmpty() && t.text.trim().isEmpty()) {
                throw new Fail("9001", "请添加内容");
            }
            r.s.trends.put(t.id, t);
            return null;
        });
        m.put("deteleTrend", r -> {
            Trend t = trend(r);
            if (t.author != r.me().id) {
                throw new Fail("9004", "只能删除自己的动态");
            }
            r.s.trends.remove(t.id);
            return null;
        });
        m.put("praiseTrend", r -> {
            User me = r.me();
            Trend t = trend(r);
            if (t.praises.containsKey(me.id)) {
                throw new Fail("9003", "你已经赞过了");
            }
            t.praises.put(me.id, new long[]{r.s.next(), System.currentTimeMillis()});
            return null;
        });
        m.put("submitComment", r -> {
            User me = r.me();
            Trend t = trend(r);
            String text = r.str("content");
            if (text == null || text.trim().isEmpty()) {
                throw new Fail("9005", "请输入评论内容");
            }
            Store.Comment c = new Store.Comment();
            c.id = r.s.next();
            c.trendId = t.id;
            c.author = me.id;
            c.text = text;
            r.s.comments.put(c.id, c);
            return null;
        });
        m.put("deleteComment", r -> {
            User me = r.me();
            Store.Comment c = r.s.comments.get(r.lng("commentId"));
            if (c == null) {
                throw new Fail("9006", "该评论已被删除");
            }
            Trend t = r.s.trends.get(c.trendId);
            if (c.author != me.id && (t == null || t.author != me.id)) {
                throw new Fail("9007", "只能删除自己的评论");
            }
            r.s.comments.remove(c.id);
            return null;
        });
        m.put("followUser", r -> {
            User me = r.me();
            for (long id : r.ids("userIds")) {
                if (id != me.id && r.s.users.containsKey(id) && !r.s.followsOf(me.id).containsKey(id)) {
                    r.s.followsOf(me.id).put(id, new long[]{r.s.next(), System.currentTimeMillis()});
                }
            }
            return null;
        });
        m.put("cancelFollow", r -> {
            r.s.followsOf(r.me().id).remove(r.lng("userId"));
            return null;
        });
        m.put("getMyFollowList", r -> {
            User me = r.me();
            boolean mine = MY_FOLLOWS.equals(r.str("followType"));
            long uid = r.lng("userId") == 0 ? me.id : r.lng("userId");
            List<long[]> rows = new ArrayList<>();
            if (mine) {
                for (Map.Entry<Long, long[]> e : r.s.followsOf(uid).entrySet()) {
                    rows.add(0, new long[]{e.getKey(), e.getValue()[0], e.getValue()[1]});
                }
            } else {
                for (Map.Entry<Long, Map<Long, long[]>> e : r.s.follows.entrySet()) {
                    long[] f = e.getValue().get(uid);
                    if (f != null) {
                        rows.add(new long[]{e.getKey(), f[0], f[1]});
                    }
                }
                Collections.sort(rows, new Comparator<long[]>() {
                    @Override
                    public int compare(long[] x, long[] y) {
                        return Long.compare(y[1], x[1]);
                    }
                });
            }
            List<JsonObject> out = new ArrayList<>();
            List<long[]> page = r.lng("followId") > 0 ? Api.after(rows, r.lng("followId"), r.num("pageSize", 10), x -> x[1])
                    : r.page(rows, 10);
            for (long[] row : page) {
                User u = r.s.users.get(row[0]);
                out.add(o("followId", row[1], "userId", u.id, "avatar", u.avatar, "createTime", row[2],
                        "byFollowed", r.s.followsOf(me.id).containsKey(u.id), "nickname", u.nickName,
                        "personalitySign", u.sign));
            }
            // Only the list asked for: the app reads fansList whenever it is there.
            return mine ? o("followList", out) : o("fansList", out);
        });
    }
}
