// Stand-in for the app's server (part): friends, likes, groups, blocks, complaints and hi tasks.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.Api.Handler;
import server.Api.Req;
import server.Store.Group;
import server.Store.HiTask;
import server.Store.Member;
import server.Store.User;

import static server.Api.o;

/**
 * Registers handlers by action name that work directly on the in-memory Store: friend requests and
 * likes, remarks, incremental friend and group lists, blocks, complaints, group membership and hi
 * tasks. Incremental lists compare record times with the client's last time, marking entries
 * dealFlag 3 on a full list, 2 when changed and 1 when removed, taken from the gone maps. A hi
 * task goes from WAIT to PLAYING when accepted, and refresh turns an overdue one EXPIRED, with a
 * refund, whenever tasks are listed or fetched by id. Shakes from both sides within SHAKE_WINDOW
 * give SUCCESS and pay the responder.
 */
final class SocialApi {
    /** Config.HiTaskStatus values. */
    static final int WAIT = 1;
    static final int PLAYING = 2;
    static final int SUCCESS = 3;
    static final int CANCEL = 5;
    static final int EXPIRED = 6;
    /** How long a task waits for a taker, and how long a taken task may take. */
    static final long TASK_LIFE = 30 * 60 * 1000L;
    /** Two shakes count as simultaneous within this; a lone shake is given up after SHAKE_LIFE. */
    static final long SHAKE_WINDOW = 3000;
    static final long SHAKE_LIFE = 10000;

    private SocialApi() {
    }

    static void register(Map<String, Handler> m) {
        friends(m);
        groups(m);
        tasks(m);
    }

    /** 2 friends, 1 asked or liked by me, 0 neither. */
    static int likeState(Store s, long me, long other) {
        if (s.areFriends(me, other)) {
            return 2;
        }
        return s.requests.containsKey(me + ">" + other) || like(s, me, other) != null ? 1 : 0;
    }

    static Store.Like like(Store s, long from, long to) {
        for (Store.Like l : s.likes.values()) {
            if (l.from == from && l.to == to) {
                return l;
            }
        }
        return null;
    }

    static String rankWord(String name) {
        char c = name == null || name.isEmpty() ? '_' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "_";
    }

    /** Sends user to a friend request (system message "3") from me. */
    private static void request(Store s, User me, User to, int type, String msg) {
        s.requests.put(me.id + ">" + to.id, System.currentTimeMillis());
        s.im.system(to.id, "3", o("userId", me.id, "nickName", me.nickName, "avatar", me.avatar, "type", type,
                "msg", msg == null ? "" : msg));
    }

    /** Tells the asker, from its new friend, who that friend is (a text whose extra lists the friend). */
    private static void welcome(Store s, User me, User to) {
        JsonObject friend = o("friendId", String.valueOf(me.id), "nickName", me.nickName, "remarkName", me.nickName,
                "avatar", me.avatar, "dealFlag", "2", "reason", "", "rankWord", rankWord(me.nickName));
        List<JsonObject> list = new ArrayList<>();
        list.add(friend);
        s.im.relay(me.id, to.id, "RC:TxtMsg", o("content", me.nickName + "已同意添加你为好友",
                "extra", o("contentJson", o("friendList", list)).toString()));
    }

    private static void friends(Map<String, Handler> m) {
        m.put("addFriend", r -> {
            User me = r.me();
            User other = r.user(r.lng("userId"));
            if (other == me) {
                throw new Fail("2001", "不能添加自己为好友");
            }
            if (r.s.areFriends(me.id, other.id)) {
                return o("likeState", "2", "status", "2", "msg", "你们已经是好友了");
            }
            boolean theyAsked = r.s.requests.containsKey(other.id + ">" + me.id) || like(r.s, other.id, me.id) != null;
            for (Store.GiftOrder g : r.s.giftOrders.values()) {
                theyAsked |= g.giver == other.id && g.receiver == me.id;
            }
            if (theyAsked) {
                r.s.befriend(me.id, other.id);
                welcome(r.s, me, other);
                return o("likeState", "2", "status", "2", "msg", "你们已成为好友");
            }
            if (r.num("type", 1) == 2) {
                if (like(r.s, me.id, other.id) != null) {
                    return o("likeState", "1", "status", "4", "msg", "你已经喜欢过TA了");
                }
                Store.Like l = new Store.Like();
                l.id = r.s.next();
                l.from = me.id;
                l.to = other.id;
                l.time = System.currentTimeMillis();
                r.s.likes.put(l.id, l);
                return o("likeState", "1", "status", "1", "msg", "已喜欢");
            }
            request(r.s, me, other, 1, "");
            return o("likeState", "1", "status", "1", "msg", "已发送好友请求，等待对方同意");
        });
        m.put("inviteCode", r -> {
            User me = r.me();
            User other = r.user(r.lng("userId"));
            if (other == me) {
                throw new Fail("2001", "不能添加自己为好友");
            }
            if (r.s.areFriends(me.id, other.id)) {
                throw new Fail("2002", "你们已经是好友了");
            }
            request(r.s, me, other, 2, r.str("msg"));
            return null;
        });
        m.put("scanCode", r -> {
            User me = r.me();
            if ("1".equals(r.str("isEfficacy"))) {
                throw new Fail("2003", "二维码已过期");
            }
            User other = r.user(r.lng("userId"));
            if (other == me) {
                throw new Fail("2001", "不能添加自己为好友");
            }
            if (r.s.areFriends(me.id, other.id)) {
                return o("status", "2");
            }
            request(r.s, me, other, 1, "");
            return o("status", "3");
        });
        m.put("removeFriend", r -> {
            r.s.unfriend(r.me().id, r.lng("friendId"));
            return null;
        });
        m.put("remarkFriend", r -> {
            Store.Friend f = r.s.friendsOf(r.me().id).get(r.lng("friendId"));
            if (f == null) {
                throw new Fail("2004", "对方不是你的好友");
            }
            f.remark = r.str("remarkName") == null ? "" : r.str("remarkName").trim();
            f.time = System.currentTimeMillis();
            return o("remarkName", f.remark);
        });
        m.put("requestLoverList", r -> {
            User me = r.me();
            List<JsonObject> all = new ArrayList<>();
            for (Store.Like l : r.s.likes.values()) {
                if (l.to == me.id) {
                    User u = r.s.users.get(l.from);
                    all.add(0, o("adamId", u.id, "nickName", u.nickName, "brithDay", u.birthday, "avatar", u.avatar,
                            "status", r.s.areFriends(me.id, u.id) ? 2 : 1, "zanSerialId", l.id));
                }
            }
            return o("loverCount", all.size(), "loverList", r.page(all, 10));
        });
        m.put("getFriendList", r -> {
            User me = r.me();
            long since = r.lng("lastSendTime");
            boolean full = since <= 0;
            List<JsonObject> friends = new ArrayList<>();
            for (Store.Friend f : r.s.friendsOf(me.id).values()) {
                User u = r.s.users.get(f.id);
                if (full || f.time > since || u.updated > since) {
                    String name = f.remark.isEmpty() ? u.nickName : f.remark;
                    friends.add(o("friendId", String.valueOf(u.id), "nickName", u.nickName, "remarkName", name,
                            "avatar", u.avatar, "sex", String.valueOf(u.sex), "birthday", String.valueOf(u.birthday),
                            "dealFlag", full ? "3" : "2", "reason", "", "rankWord", rankWord(name),
                            "displayPosition", u.display ? "0" : "1", "barName", r.s.barName(u.barId)));
                }
            }
            Map<Long, Long> gone = r.s.friendsGone.get(me.id);
            if (!full && gone != null) {
                for (Map.Entry<Long, Long> e : gone.entrySet()) {
                    if (e.getValue() > since) {
                        friends.add(o("friendId", String.valueOf(e.getKey()), "dealFlag", "1"));
                    }
                }
            }
            List<JsonObject> groups = new ArrayList<>();
            for (Group g : r.s.groups.values()) {
                Member mine = g.members.get(me.id);
                if (mine != null && (full || g.updated > since || mine.time > since)) {
                    groups.add(o("groupId", String.valueOf(g.id), "groupName", g.name, "groupImageUrl", g.image,
                            "dealFlag", full ? "3" : "2", "rankWord", rankWord(g.name), "updateTime", "0"));
                }
            }
            Map<Long, Long> left = r.s.groupsGone.get(me.id);
            if (!full && left != null) {
                for (Map.Entry<Long, Long> e : left.entrySet()) {
                    if (e.getValue() > since) {
                        groups.add(o("groupId", String.valueOf(e.getKey()), "dealFlag", "1"));
                    }
                }
            }
            int untreated = 0;
            for (Store.Like l : r.s.likes.values()) {
                untreated += l.to == me.id && !r.s.areFriends(me.id, l.from) ? 1 : 0;
            }
            return o("lastSendTime", String.valueOf(System.currentTimeMillis()), "unTreatedLoveCount", untreated,
                    "friendList", friends, "groupList", groups);
        });
        m.put("getBlockFlag", r -> o("flag", r.s.blocksOf(self(r).id).contains(r.lng("targetUserId"))));
        m.put("setBlockFlag", r -> {
            User me = self(r);
            long target = r.user(r.lng("targetUserId")).id;
            if (r.bool("flag")) {
                r.s.blocksOf(me.id).add(target);
            } else {
                r.s.blocksOf(me.id).remove(target);
            }
            return null;
        });
        m.put("complaint", r -> {
            User me = r.me();
            if (r.str("complaintReason") == null && r.str("complaintContent") == null) {
                throw new Fail("2020", "请选择举报原因");
            }
            JsonObject c = r.b.deepCopy();
            c.remove("accessToken");
            c.addProperty("reporterId", me.id);
            r.s.complaints.add(c);
            return null;
        });
    }

    private static User self(Req r) {
        User me = r.me();
        if (r.has("selfUserId") && r.lng("selfUserId") != me.id) {
            throw new Fail("2021", "无权操作");
        }
        return me;
    }

    private static Group member(Req r, User me) {
        Group g = r.s.groups.get(r.lng("groupId"));
        if (g == null) {
            throw new Fail("2100", "该群已解散");
        }
        if (!g.members.containsKey(me.id)) {
            throw new Fail("2101", "你不是该群成员");
        }
        return g;
    }

    private static void join(Store s, Group g, long userId) {
        if (!g.members.containsKey(userId) && s.users.containsKey(userId)) {
            Member m = new Member();
            m.id = userId;
            m.time = System.currentTimeMillis();
            g.members.put(userId, m);
            g.gone.remove(userId);
            if (s.groupsGone.containsKey(userId)) {
                s.groupsGone.get(userId).remove(g.id);
            }
        }
    }

    private static void leave(Store s, Group g, long userId) {
        if (g.members.remove(userId) != null) {
            long now = System.currentTimeMillis();
            g.gone.put(userId, now);
            if (!s.groupsGone.containsKey(userId)) {
                s.groupsGone.put(userId, new java.util.HashMap<Long, Long>());
            }
            s.groupsGone.get(userId).put(g.id, now);
        }
        if (g.members.isEmpty()) {
            s.groups.remove(g.id);
        } else if (g.owner == userId) {
            g.owner = g.members.keySet().iterator().next();
        }
        g.updated = System.currentTimeMillis();
    }

    private static void groups(Map<String, Handler> m) {
        m.put("createGroup", r -> {
            User me = r.me();
            Group g = new Group();
            g.id = r.s.next();
            g.owner = me.id;
            join(r.s, g, me.id);
            for (long id : r.ids("userIds")) {
                join(r.s, g, id);
            }
            if (g.members.size() < 2) {
                throw new Fail("2103", "请选择群成员");
            }
            StringBuilder name = new StringBuilder();
            for (long id : g.members.keySet()) {
                if (name.length() > 0) {
                    name.append('、');
                }
                name.append(r.s.users.get(id).nickName);
                if (name.length() > 12) {
                    break;
                }
            }
            g.name = name.toString();
            g.updated = System.currentTimeMillis();
            r.s.groups.put(g.id, g);
            return o("group", o("groupImageUrl", g.image, "groupName", g.name, "groupId", g.id, "count", g.members.size()));
        });
        m.put("groupDetails", r -> {
            User me = r.me();
            Group g = member(r, me);
            Member mine = g.members.get(me.id);
            return o("groupDetail", o("groupImageUrl", g.image.isEmpty() ? null : g.image, "groupName", g.name,
                    "userName", mine.nick.isEmpty() ? me.nickName : mine.nick, "role", g.owner == me.id ? "1" : "2"));
        });
        m.put("groupUserList", r -> {
            User me = r.me();
            Group g = member(r, me);
            long since = r.lng("updateTime");
            boolean full = since <= 0;
            List<JsonObject> users = new ArrayList<>();
            for (Member mb : g.members.values()) {
                User u = r.s.users.get(mb.id);
                if (full || mb.time > since || u.updated > since || g.updated > since) {
                    String name = mb.nick.isEmpty() ? u.nickName : mb.nick;
                    users.add(o("groupId", String.valueOf(g.id), "userId", String.valueOf(u.id), "userName", name,
                            "avatar", u.avatar, "role", g.owner == u.id ? "1" : "2", "rankWord", rankWord(name),
                            "dealFlag", full ? "3" : "2"));
                }
            }
            if (!full) {
                for (Map.Entry<Long, Long> e : g.gone.entrySet()) {
                    if (e.getValue() > since) {
                        users.add(o("groupId", String.valueOf(g.id), "userId", String.valueOf(e.getKey()), "dealFlag", "1"));
                    }
                }
            }
            return o("lastSendTime", String.valueOf(System.currentTimeMillis()), "userList", users);
        });
        m.put("joinGroup", r -> {
            User me = r.me();
            Group g = r.s.groups.get(r.lng("groupId"));
            if (g == null) {
                throw new Fail("2100", "该群已解散");
            }
            long inviter = "2".equals(r.str("addWay")) ? r.lng("codeHolderId") : me.id;
            if (!g.members.containsKey(inviter)) {
                throw new Fail("2101", "邀请人不是该群成员");
            }
            for (long id : r.ids("userIds")) {
                join(r.s, g, id);
            }
            g.updated = System.currentTimeMillis();
            return null;
        });
        m.put("groupExit", r -> {
            User me = r.me();
            Group g = member(r, me);
            String way = r.str("exitWay");
            if ("1".equals(way)) {
                long heir = r.lng("newAdminId");
                if (g.owner == me.id && g.members.containsKey(heir) && heir != me.id) {
                    g.owner = heir;
                }
                leave(r.s, g, me.id);
                return null;
            }
            if (g.owner != me.id) {
                throw new Fail("2102", "只有群主可以操作");
            }
            List<Long> out = "3".equals(way) ? new ArrayList<>(g.members.keySet()) : r.ids("userIds");
            out.remove(Long.valueOf(me.id));
            for (long id : out) {
                leave(r.s, g, id);
            }
            if ("3".equals(way)) {
                leave(r.s, g, me.id);
            }
            return null;
        });
        m.put("setGroupName", r -> {
            Group g = member(r, r.me());
            String name = r.str("groupName");
            if (name == null || name.trim().isEmpty()) {
                throw new Fail("2104", "群名称不能为空");
            }
            g.name = name.trim();
            g.updated = System.currentTimeMillis();
            return null;
        });
        m.put("setGroupNickName", r -> {
            User me = r.me();
            Member mine = member(r, me).members.get(me.id);
            mine.nick = r.str("nickName") == null ? "" : r.str("nickName").trim();
            mine.time = System.currentTimeMillis();
            return null;
        });
        m.put("setGroupImageUrl", r -> {
            Group g = member(r, r.me());
            g.image = CommunityApi.url(r.s, r.str("groupImageUrl"));
            g.updated = System.currentTimeMillis();
            return null;
        });
    }

    /** Moves a task whose time is up to EXPIRED, refunding its reward. */
    static HiTask refresh(Store s, HiTask t) {
        long now = s.now();
        if (t.status == WAIT && now - t.time > TASK_LIFE || t.status == PLAYING && now - t.acceptTime > TASK_LIFE) {
            t.status = EXPIRED;
            s.pay(s.users.get(t.requester), t.hiMoney, "Hi任务过期退还", "HI_REFUND");
        }
        return t;
    }

    private static List<HiTask> tasks(Store s) {
        List<HiTask> out = new ArrayList<>();
        for (HiTask t : s.tasks.values()) {
            out.add(0, refresh(s, t));
        }
        return out;
    }

    /** The task me requested and is waiting or playing, or me took and is playing. */
    static HiTask current(Store s, long me) {
        for (HiTask t : tasks(s)) {
            if (t.requester == me && (t.status == WAIT || t.status == PLAYING) || t.responder == me && t.status == PLAYING) {
                return t;
            }
        }
        return null;
    }

    static JsonObject task(Store s, HiTask t) {
        User q = s.users.get(t.requester);
        User p = t.responder == 0 ? null : s.users.get(t.responder);
        JsonObject topic = s.find("hiTopics", "topicId", t.topicId);
        long end = (t.status == PLAYING ? t.acceptTime : t.time) + TASK_LIFE;
        return o("seatNumber", t.seatNumber, "requesterAvatar", q.avatar, "requesterNickName", q.nickName,
                "requesterId", q.id, "requesterLevel", q.level, "requesterSex", q.sex,
                "responderAvatar", p == null ? null : p.avatar, "responderNickName", p == null ? "" : p.nickName,
                "responderId", t.responder, "responderLevel", p == null ? 0 : p.level,
                "responderSex", p == null ? "" : String.valueOf(p.sex), "taskId", t.id, "barId", t.barId,
                "requestTime", t.time, "message", t.message,
                "remainingSeconds", t.status == WAIT || t.status == PLAYING ? Math.max(0, (end - s.now()) / 1000) : 0,
                "topicId", t.topicId, "topicName", topic == null ? "" : topic.get("topicName").getAsString(),
                "topicIcon", topic == null ? "" : topic.get("topicIcon").getAsString(), "status", t.status,
                "hiMoney", t.hiMoney, "sex", t.sex);
    }

    private static HiTask task(Req r) {
        HiTask t = r.s.tasks.get(r.lng("taskId"));
        if (t == null) {
            throw new Fail("2006", "该Hi任务不存在");
        }
        return refresh(r.s, t);
    }

    private static List<JsonObject> history(Store s, User me, HiTask current) {
        List<JsonObject> out = new ArrayList<>();
        for (HiTask t : tasks(s)) {
            if ((t.requester == me.id || t.responder == me.id) && t != current && !t.deletedBy.contains(me.id)) {
                out.add(task(s, t));
            }
        }
        return out;
    }

    private static void tasks(Map<String, Handler> m) {
        m.put("getHiTopic", r -> o("topicList", r.s.list("hiTopics")));
        m.put("getRewardAmountList", r -> o("amountList", r.s.list("rewardAmounts")));
        m.put("getRandMsg", r -> {
            List<JsonObject> pick = new ArrayList<>();
            for (JsonElement e : r.s.list("randMessages")) {
                JsonObject msg = e.getAsJsonObject();
                if (msg.get("topicId").getAsLong() == r.lng("topicId") && msg.get("messageId").getAsLong() != r.lng("messageId")) {
                    pick.add(msg);
                }
            }
            if (pick.isEmpty()) {
                throw new Fail("2030", "没有更多的招呼语了");
            }
            JsonObject msg = pick.get(r.s.random.nextInt(pick.size()));
            return o("messageId", msg.get("messageId").getAsLong(), "content", msg.get("content").getAsString());
        });
        m.put("createNewTask", r -> {
            User me = r.me();
            String orderNo = r.str("orderNo");
            if (orderNo == null || r.s.orderNos.contains(orderNo)) {
                throw new Fail("3003", "订单号重复");
            }
            if (current(r.s, me.id) != null) {
                throw new Fail("2005", "你已有进行中的Hi任务");
            }
            if (r.s.find("bars", "barId", r.lng("barId")) == null) {
                throw new Fail("4001", "酒吧不存在");
            }
            int money = r.num("hiMoney", 0);
            if (money < 0 || money > me.balance) {
                throw new Fail("3001", "嗨币余额不足");
            }
            User target = null;
            if (r.num("type", 1) == 2) {
                target = r.user(r.lng("userId"));
                if (target == me) {
                    throw new Fail("2010", "不能和自己打招呼");
                }
            }
            r.s.orderNos.add(orderNo);
            r.s.pay(me, -money, "发起Hi任务", "HI_CREATE");
            HiTask t = new HiTask();
            t.id = r.s.next();
            t.requester = me.id;
            t.barId = r.lng("barId");
            t.topicId = r.lng("topicId");
            t.hiMoney = money;
            t.sex = r.num("sex", 2);
            t.type = r.num("type", 1);
            t.status = WAIT;
            t.seatNumber = r.str("seatNumber") == null ? "" : r.str("seatNumber");
            t.message = r.str("message") == null ? "" : r.str("message");
            t.time = r.s.now();
            if (target != null) {
                t.target = target.id;
                r.s.im.system(target.id, "5", o("message", t.message, "taskId", String.valueOf(t.id),
                        "requesterAvatar", me.avatar, "requesterNickName", me.nickName, "p2pMessage", t.message,
                        "requestTime", String.valueOf(t.time), "requesterId", String.valueOf(me.id)));
            }
            r.s.tasks.put(t.id, t);
            return o("taskId", String.valueOf(t.id));
        });
        m.put("getHiTaskList", r -> {
            User me = r.me();
            long barId = r.lng("barId");
            long before = r.lng("timestamp");
            List<JsonObject> all = new ArrayList<>();
            for (HiTask t : tasks(r.s)) {
                if (t.barId == barId && t.type == 1 && t.status == WAIT && (before <= 0 || t.time <= before)
                        && (t.sex == 2 || t.sex == me.sex || t.requester == me.id)) {
                    all.add(task(r.s, t));
                }
            }
            return o("hiList", r.page(all, 5));
        });
        m.put("acceptHi", r -> {
            User me = r.me();
            HiTask t = task(r);
            if (t.responder == me.id && t.status == PLAYING) {
                throw new Fail("2013", "你已接受该Hi");
            }
            if (t.status == CANCEL) {
                throw new Fail("2007", "该Hi已被取消");
            }
            if (t.status == EXPIRED) {
                throw new Fail("2011", "该Hi已过期");
            }
            if (t.status != WAIT) {
                throw new Fail("2012", "该Hi已被别人接受");
            }
            if (t.requester == me.id) {
                throw new Fail("2010", "不能接受自己的Hi");
            }
            if (t.type == 2 && t.target != me.id || t.type == 1 && t.sex != 2 && t.sex != me.sex) {
                throw new Fail("2016", "该Hi不是发给你的");
            }
            if (current(r.s, me.id) != null) {
                throw new Fail("2005", "你已有进行中的Hi任务");
            }
            t.responder = me.id;
            t.status = PLAYING;
            t.acceptTime = r.s.now();
            r.s.im.system(t.requester, "12", o("taskId", String.valueOf(t.id), "responderNickName", me.nickName,
                    "responderAvatar", me.avatar, "responderId", String.valueOf(me.id),
                    "responderTime", String.valueOf(t.acceptTime)));
            return null;
        });
        m.put("cancleHi", r -> {
            User me = r.me();
            HiTask t = task(r);
            if (t.requester == me.id && (t.status == WAIT || t.status == PLAYING)) {
                t.status = CANCEL;
                r.s.pay(me, t.hiMoney, "取消Hi任务退还", "HI_REFUND");
            } else if (t.responder == me.id && t.status == PLAYING) {
                t.responder = 0;
                t.status = WAIT;
                t.shakes.clear();
            } else {
                throw new Fail("2008", "该Hi已结束");
            }
            return null;
        });
        m.put("deleteHi", r -> {
            User me = r.me();
            HiTask t = task(r);
            if (t.requester != me.id && t.responder != me.id) {
                throw new Fail("2009", "无权操作");
            }
            if (t.status == WAIT || t.status == PLAYING) {
                throw new Fail("2008", "进行中的Hi不能删除");
            }
            t.deletedBy.add(me.id);
            return null;
        });
        m.put("payHi", r -> {
            User me = r.me();
            HiTask t = task(r);
            if (t.requester != me.id && t.responder != me.id) {
                throw new Fail("2009", "无权操作");
            }
            if (t.status == SUCCESS) {
                return o("payStatus", 2);
            }
            if (t.status == EXPIRED) {
                throw new Fail("2015", "该Hi已超时");
            }
            if (t.status != PLAYING) {
                throw new Fail("2014", "该Hi已结束");
            }
            long now = System.currentTimeMillis();
            if (!r.bool("isPoll")) {
                t.shakes.put(me.id, now);
            }
            Long mine = t.shakes.get(me.id);
            Long theirs = t.shakes.get(t.requester == me.id ? t.responder : t.requester);
            if (mine != null && theirs != null && Math.abs(mine - theirs) <= SHAKE_WINDOW) {
                t.status = SUCCESS;
                r.s.pay(r.s.users.get(t.responder), t.hiMoney, "完成Hi任务奖励", "HI_REWARD");
                return o("payStatus", 2);
            }
            if (mine == null || now - mine > SHAKE_LIFE) {
                t.shakes.remove(me.id);
                return o("payStatus", 4);
            }
            return o("payStatus", 1);
        });
        m.put("getMyHiPage", r -> {
            User me = r.me();
            // a task still waiting for a taker is listed in the history, where it can be cancelled
            HiTask current = current(r.s, me.id);
            current = current != null && current.status == PLAYING ? current : null;
            List<JsonObject> page = r.page(history(r.s, me, current), 5);
            return o("myPlayingHi", current == null ? null : task(r.s, current), "hasHistoryList", !page.isEmpty(),
                    "historyList", page);
        });
        m.put("getMyHistoryTask", r -> {
            User me = r.me();
            HiTask current = current(r.s, me.id);
            return o("hiList", r.page(history(r.s, me, current != null && current.status == PLAYING ? current : null), 5));
        });
    }
}
