// Stand-in for the app's server (part): accounts, sign-in, passwords, SMS codes, invites and the app's settings.
package server;

import com.google.gson.JsonObject;

import java.util.Map;

import server.Api.Fail;
import server.Api.Handler;
import server.Api.Req;
import server.Store.User;

import static server.Api.o;

final class AccountApi {
    private AccountApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put("getSlat", r -> {
            String salt = Long.toHexString(r.s.random.nextLong()).substring(0, 8);
            r.s.salts.addFirst(salt);
            while (r.s.salts.size() > 200) {
                r.s.salts.removeLast();
            }
            return o("salt", salt);
        });
        m.put("sendSms", r -> {
            String phone = phone(r);
            int type = r.num("type", 1);
            User u = r.s.byPhone(phone);
            if (type == 1 && u != null && u.pwd != null) {
                throw new Fail("1002", "该手机号已注册");
            }
            if (type == 2 && u == null) {
                throw new Fail("1005", "该手机号未注册");
            }
            String code = String.format("%06d", r.s.random.nextInt(1000000));
            r.s.smsCodes.put(phone, code);
            System.out.println("[sms] " + phone + " " + code);
            return null;
        });
        m.put("register", r -> {
            String phone = phone(r);
            checkCode(r, phone);
            User u = r.s.byPhone(phone);
            if (u != null && u.pwd != null) {
                throw new Fail("1002", "该手机号已注册");
            }
            String hash = registerHash(r, r.str("password"));
            if (u == null) {
                u = newUser(r.s, phone);
            }
            u.pwd = hash;
            return login(r.s, u, true);
        });
        m.put("resetPassword", r -> {
            String phone = phone(r);
            checkCode(r, phone);
            User u = r.s.byPhone(phone);
            if (u == null) {
                throw new Fail("1005", "该手机号未注册");
            }
            u.pwd = registerHash(r, r.str("password"));
            return login(r.s, u, false);
        });
        m.put("login", r -> {
            User u = r.s.byPhone(phone(r));
            if (u == null) {
                throw new Fail("1005", "该手机号未注册");
            }
            if (!loginMatches(r, r.str("password"), u.pwd)) {
                throw new Fail("1012", "密码错误");
            }
            return login(r.s, u, false);
        });
        m.put("smsLogin", r -> {
            String phone = phone(r);
            checkCode(r, phone);
            User u = r.s.byPhone(phone);
            boolean isNew = u == null || u.pwd == null;
            if (u == null) {
                u = newUser(r.s, phone);
            }
            return login(r.s, u, isNew);
        });
        m.put("bindPhone", r -> {
            User u = r.me();
            String phone = phone(r);
            User other = r.s.byPhone(phone);
            if (other != null && other != u) {
                throw new Fail("1002", "该手机号已注册");
            }
            u.phone = phone;
            u.pwd = registerHash(r, r.str("password"));
            return null;
        });
        m.put("revisePassword", r -> {
            User u = r.me();
            if (!loginMatches(r, r.str("oldPassword"), u.pwd)) {
                throw new Fail("1012", "原密码错误");
            }
            u.pwd = registerHash(r, r.str("newPassword"));
            return null;
        });
        m.put("logout", r -> {
            r.me();
            r.s.sessions.remove(r.str("accessToken"));
            return null;
        });
        m.put("getUserIsFreeze", r -> o("freezeStatus", r.me().freeze));
        m.put("getUserIsFreezeForOther", r -> {
            User me = r.me();
            return o("freezeStatus", me.freeze != 0 ? me.freeze : r.user(r.lng("userId")).freeze != 0 ? 2 : 0);
        });
        m.put("completeUserInfo", r -> {
            User u = r.me();
            String nick = r.str("nickName");
            if (nick == null || nick.trim().isEmpty()) {
                throw new Fail("1020", "请填写昵称");
            }
            u.nickName = nick.trim();
            if (r.has("avatarUrl") && !r.str("avatarUrl").isEmpty()) {
                u.avatar = CommunityApi.url(r.s, r.str("avatarUrl"));
            }
            u.sex = r.num("sex", u.sex);
            u.birthday = r.lng("birthday", u.birthday);
            u.complete = true;
            u.updated = System.currentTimeMillis();
            return o("nickName", u.nickName, "sex", u.sex, "birthday", u.birthday, "avatarUrl", u.avatar,
                    "userLevel", u.level);
        });
        m.put("commitFeedBack", r -> {
            User u = r.me();
            if (r.str("content") == null || r.str("content").trim().isEmpty()) {
                throw new Fail("1021", "请填写反馈内容");
            }
            r.s.feedback.add(o("userId", u.id, "content", r.str("content"), "contact", r.str("contact")));
            return null;
        });
        m.put("checkAppUpdate", r -> {
            // The current release (the seed's, or one the operator published); the app that already runs it is told
            // there is no update (3).
            JsonObject v = r.s.seed.getAsJsonObject("version").deepCopy();
            if (v.get("versionNo").getAsString().equals(r.str("version"))) {
                v.addProperty("isForceUpdate", 3);
            }
            return v;
        });
        m.put("updateActivity", r -> {
            r.me();
            return null;
        });
        m.put("reportUserInfo", r -> {
            User u = r.me();
            if (r.has("city")) {
                u.city = r.str("city");
            }
            return null;
        });
        m.put("getGameCount", r -> {
            r.me();
            // The treasure games opened since the time the app last asked (serverTime).
            long since = r.lng("serverTime");
            int count = 0;
            for (com.google.gson.JsonElement g : r.s.list("treasureGames")) {
                count += g.getAsJsonObject().get("startTime").getAsLong() > since ? 1 : 0;
            }
            long now = System.currentTimeMillis();
            return o("count", count, "serverTime", now, "expirationTime", now + 24L * 3600 * 1000);
        });
        m.put("downAd", r -> o("adList", r.s.list("ads")));
        m.put("getCofnig", r -> o("config", r.s.seed.get("config")));
        m.put("getMyInviteInfo", r -> {
            User u = r.me();
            JsonObject invite = r.s.seed.getAsJsonObject("invite");
            long reward = u.inviteCount * invite.get("installReward").getAsLong();
            return o("myInviteCode", u.inviteCode, "inviteCount", String.valueOf(u.inviteCount), "inviteReward", reward,
                    "installReward", invite.get("installReward").getAsString(),
                    "rewardConfigAmount", invite.get("rewardConfigAmount").getAsString());
        });
        m.put("shareInvite", r -> {
            r.me();
            return null;
        });
        m.put("getUserInfoByCode", r -> {
            User me = r.me();
            String code = r.str("code");
            for (User u : r.s.users.values()) {
                if (code != null && (code.equals(u.inviteCode) || code.equals(u.phone))) {
                    return o("exist", true, "user", o("userId", u.id, "nickName", u.nickName, "avatar", u.avatar,
                            "likeState", SocialApi.likeState(r.s, me.id, u.id)));
                }
            }
            return o("exist", false);
        });
    }

    static String phone(Req r) {
        String phone = r.has("phone") ? r.str("phone") : r.str("userPhone");
        if (phone == null || !phone.trim().matches("1\\d{10}")) {
            throw new Fail("1006", "请输入正确的手机号");
        }
        return phone.trim();
    }

    private static void checkCode(Req r, String phone) {
        String code = r.has("verifyCode") ? r.str("verifyCode") : r.str("code");
        if (code == null || !code.equals(r.s.smsCodes.get(phone))) {
            throw new Fail("1003", "验证码错误");
        }
        r.s.smsCodes.remove(phone);
    }

    /** SHA1(pwd) from the register form, trying the salts handed out. */
    private static String registerHash(Req r, String encoded) {
        for (String salt : r.s.salts) {
            String hash = Crypto.registerHash(encoded, salt);
            if (hash != null) {
                return hash;
            }
        }
        throw new Fail("1011", "密码格式错误");
    }

    private static boolean loginMatches(Req r, String login, String stored) {
        for (String salt : r.s.salts) {
            if (Crypto.loginMatches(login, stored, salt)) {
                return true;
            }
        }
        return false;
    }

    private static User newUser(Store s, String phone) {
        User u = new User();
        u.id = s.next();
        u.phone = phone;
        u.hiId = String.valueOf(u.id);
        u.inviteCode = u.hiId;
        u.nickName = "";
        u.avatar = s.seed.get("defaultAvatar").getAsString();
        u.balance = s.seed.get("newUserBalance").getAsInt();
        u.cityId = s.seed.get("recommendCityId").getAsLong();
        u.rongToken = s.token();
        s.rongTokens.put(u.rongToken, u);
        s.users.put(u.id, u);
        return u;
    }

    /** Opens a new session for u (earlier ones stay open until logout) and answers LoginResult.result. */
    private static JsonObject login(Store s, User u, boolean isNew) {
        String token = s.token();
        s.sessions.put(token, u);
        return o("newFlag", isNew, "loginUser", o("userId", u.id, "accessToken", token, "myHiId", u.hiId,
                "nickName", u.nickName, "avatarUrl", u.avatar, "birthday", u.birthday,
                "isDisplayPosition", u.display ? 0 : 1, "complete", u.complete, "sex", u.sex, "level", u.level,
                "rongToken", u.rongToken));
    }
}
