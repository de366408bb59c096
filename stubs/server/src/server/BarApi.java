// Stand-in for the app's server (part): cities, bars, who is at which bar, and the cloud search of bars by distance.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.Api.Handler;
import server.Store.User;

import static server.Api.a;
import static server.Api.o;

final class BarApi {
    private BarApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put("listBaseBarInfo", r -> {
            long since = r.lng("barTime");
            return o("baseBarInfoList", since < r.s.started ? r.s.list("bars") : new JsonArray(),
                    "lastRequestBarTime", String.valueOf(System.currentTimeMillis()));
        });
        m.put("listDynamicBarInfo", r -> {
            List<Long> ids = r.ids("barIds");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : r.s.list("bars")) {
                long barId = e.getAsJsonObject().get("barId").getAsLong();
                if (!ids.isEmpty() && !ids.contains(barId)) {
                    continue;
                }
                List<User> here = usersAt(r.s, barId);
                List<String> avatars = new ArrayList<>();
                for (User u : here) {
                    if (avatars.size() < 9 && u.avatar != null && !u.avatar.isEmpty()) {
                        avatars.add(u.avatar);
                    }
                }
                int hiCount = 0;
                for (Store.HiTask t : r.s.tasks.values()) {
                    hiCount += t.barId == barId && t.status <= SocialApi.PLAYING ? 1 : 0;
                }
                int activity = 0;
                for (Store.Trend t : r.s.trends.values()) {
                    activity += t.barId == barId ? 1 : 0;
                }
                out.add(o("barId", barId, "userCount", here.size(), "hiCount", hiCount, "activityCount", activity,
                        "avatars", avatars, "heatDegree", Math.min(100, here.size() * 20 + hiCount * 10)));
            }
            return o("dynamicBarInfoList", out);
        });
        m.put("listRunBarCity", r -> {
            long cityId = r.s.seed.get("recommendCityId").getAsLong();
            User u = r.s.sessions.get(r.str("accessToken"));
            if (u != null && u.cityId != 0 && r.s.find("cities", "cityId", u.cityId) != null) {
                cityId = u.cityId;
            }
            return o("runBarCity", r.s.list("cities"), "recommendCity", r.s.find("cities", "cityId", cityId));
        });
        m.put("getListCity", r -> o("cityList", r.s.list("cities")));
        m.put("getHotBar", r -> {
            List<JsonObject> bars = bars(r.s);
            final Store s = r.s;
            Collections.sort(bars, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject x, JsonObject y) {
                    int c = usersAt(s, y.get("barId").getAsLong()).size() - usersAt(s, x.get("barId").getAsLong()).size();
                    return c != 0 ? c : x.get("displayOrder").getAsInt() - y.get("displayOrder").getAsInt();
                }
            });
            List<Long> ids = new ArrayList<>();
            for (JsonObject b : bars.subList(0, Math.min(3, bars.size()))) {
                ids.add(b.get("barId").getAsLong());
            }
            return o("hotBarList", ids);
        });
        m.put("listBarUser", r -> {
            User me = r.me();
            long barId = r.lng("barId");
            String snap = r.str("snapShotId");
            long[] ids = snap == null ? null : r.s.snapshots.get(snap);
            if (ids == null) {
                List<Long> list = new ArrayList<>();
                int sex = r.num("sex", 2);
                boolean localOnly = r.num("localFlag", 0) == 1;
                for (User u : r.s.users.values()) {
                    boolean here = u.barId == barId;
                    if (u.id != me.id && u.display && (here || !localOnly && u.barsVisited.contains(barId))
                            && (sex != 0 && sex != 1 || u.sex == sex)) {
                        list.add(u.id);
                    }
                }
                ids = new long[list.size() + 1];
                for (int i = 0; i < list.size(); i++) {
                    ids[i + 1] = list.get(i);
                }
                snap = "S" + r.s.next();
                r.s.snapshots.put(snap, ids);
            }
            int size = r.num("pageTotalCount", 10);
            List<JsonObject> page = new ArrayList<>();
            int from = (int) ids[0] + 1;
            for (int i = from; i < ids.length && i < from + size; i++) {
                User u = r.s.users.get(ids[i]);
                page.add(o("userId", u.id, "avatar", u.avatar, "nickName", u.nickName, "sex", u.sex,
                        "birthday", u.birthday, "isLocal", u.barId == barId,
                        "likeState", SocialApi.likeState(r.s, me.id, u.id)));
            }
            ids[0] += page.size();
            long since = r.lng("hiLastQueryTime");
            boolean newHi = false;
            for (Store.HiTask t : r.s.tasks.values()) {
                newHi |= t.barId == barId && t.requester != me.id && t.time > since && t.status == SocialApi.WAIT;
            }
            return o("barUserInfoList", page, "snapShotId", snap, "emptyFlag", page.isEmpty() ? 1 : 0,
                    "hasNewHi", newHi, "hiLastQueryTime", String.valueOf(System.currentTimeMillis()));
        });
        m.put("userEnterSceneBar", r -> {
            User me = r.me();
            long barId = r.lng("barId");
            if (barId == 0 && r.has("wifi")) {
                for (JsonElement e : r.s.list("wifi")) {
                    if (e.getAsJsonObject().get("identity").getAsString().equals(r.str("wifi"))) {
                        barId = e.getAsJsonObject().get("barId").getAsLong();
                    }
                }
            }
            if (r.s.find("bars", "barId", barId) == null) {
                throw new Fail("4001", "酒吧不存在");
            }
            me.barId = barId;
            me.barsVisited.add(barId);
            return null;
        });
        m.put("userLeaveSceneBar", r -> {
            r.me().barId = 0;
            return null;
        });
        m.put("sendOnTheSence", r -> {
            User me = r.me();
            boolean show = r.bool("state");
            if (!show) {
                for (Store.HiTask t : r.s.tasks.values()) {
                    if ((t.requester == me.id || t.responder == me.id) && t.status == SocialApi.PLAYING) {
                        throw new Fail("4011", "你有进行中的Hi任务，暂时不能隐身");
                    }
                }
            }
            me.display = show;
            return null;
        });
        m.put("getWifiList", r -> o("wifiList", r.lng("time") < r.s.started ? r.s.list("wifi") : new JsonArray(),
                "lastRequestTime", String.valueOf(System.currentTimeMillis())));
        m.put("getBarName", r -> {
            User me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (long id : r.s.friendsOf(me.id).keySet()) {
                User f = r.s.users.get(id);
                if (f.barId != 0 && f.display) {
                    out.add(o("friendId", String.valueOf(id), "barName", r.s.barName(f.barId)));
                }
            }
            return o("friendBarList", out);
        });
    }

    static List<JsonObject> bars(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("bars")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static List<User> usersAt(Store s, long barId) {
        List<User> out = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u.barId == barId && u.display) {
                out.add(u);
            }
        }
        return out;
    }

    /** POST /cloud/search {lat, lng, radius, tableId}: the bars within radius metres, nearest first. */
    static JsonObject cloudSearch(Store s, JsonObject b) {
        double lat = b.has("lat") ? b.get("lat").getAsDouble() : 0;
        double lng = b.has("lng") ? b.get("lng").getAsDouble() : 0;
        double radius = b.has("radius") ? b.get("radius").getAsDouble() : 0;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject bar : bars(s)) {
            double blat = bar.get("lat").getAsDouble();
            double blng = bar.get("lng").getAsDouble();
            long d = Math.round(distance(lat, lng, blat, blng));
            if (radius <= 0 || d <= radius) {
                items.add(o("barId", bar.get("barId").getAsLong(), "name", bar.get("name").getAsString(),
                        "address", bar.get("address").getAsString(), "lat", blat, "lng", blng, "distance", d));
            }
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Long.compare(x.get("distance").getAsLong(), y.get("distance").getAsLong());
            }
        });
        return o("code", 0, "items", a(items));
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
