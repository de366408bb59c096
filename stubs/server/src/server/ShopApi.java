// Stand-in for the app's server (part): gifts (sent, received, sold), balances, wine, the coin mall and recharge orders (left unpaid).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.Api.Handler;
import server.Api.Req;
import server.Store.GiftOrder;
import server.Store.User;

import static server.Api.o;

final class ShopApi {
    /** A gift not taken within this goes back to its giver. */
    static final long GIFT_LIFE = 24 * 3600 * 1000L;

    private ShopApi() {
    }

    static void register(Map<String, Handler> m) {
        gifts(m);
        mall(m);
    }

    private static JsonObject gift(Req r, long giftId) {
        JsonObject g = r.s.find("gifts", "giftId", giftId);
        if (g == null) {
            throw new Fail("4010", "礼物不存在");
        }
        return g;
    }

    private static int price(JsonObject gift) {
        return gift.get("price").getAsInt();
    }

    private static String newOrderNo(Req r) {
        String orderNo = r.str("orderNo");
        if (orderNo == null || !r.s.orderNos.add(orderNo)) {
            throw new Fail("3003", "订单号重复");
        }
        return orderNo;
    }

    private static void charge(Req r, User me, int amount, String what, String op) {
        if (amount <= 0 || amount > me.balance) {
            throw new Fail("3001", "嗨币余额不足");
        }
        r.s.pay(me, -amount, what, op);
    }

    private static GiftOrder order(Req r, boolean group) {
        GiftOrder g = r.s.giftOrders.get(r.lng("orderId"));
        if (g == null || (g.groupId != 0) != group) {
            throw new Fail("4012", "礼物订单不存在");
        }
        if (!group && !g.received && !g.refunded && r.s.now() - g.time > GIFT_LIFE) {
            g.refunded = true;
            r.s.pay(r.s.users.get(g.giver), price(gift(r, g.giftId)), "礼物超时退还", "GIFT_REFUND");
        }
        return g;
    }

    private static void stock(Store s, long user, long giftId, int delta) {
        Map<Long, Integer> m = s.giftStock.get(user);
        if (m == null) {
            m = new HashMap<>();
            s.giftStock.put(user, m);
        }
        Integer n = m.get(giftId);
        m.put(giftId, (n == null ? 0 : n) + delta);
    }

    private static void gifts(Map<String, Handler> m) {
        m.put("getGiftList", r -> o("giftList", r.s.list("gifts")));
        m.put("giveGift", r -> {
            User me = r.me();
            User to = r.user(r.lng("userId"));
            if (to == me) {
                throw new Fail("4013", "不能给自己送礼物");
            }
            JsonObject gift = gift(r, r.lng("giftId"));
            String orderNo = newOrderNo(r);
            charge(r, me, price(gift), "赠送礼物 " + gift.get("name").getAsString(), "GIFT_GIVE");
            GiftOrder g = new GiftOrder();
            g.id = r.s.next();
            g.giver = me.id;
            g.receiver = to.id;
            g.giftId = gift.get("giftId").getAsLong();
            g.orderNo = orderNo;
            r.s.giftOrders.put(g.id, g);
            if (!r.s.areFriends(me.id, to.id)) {
                r.s.im.system(to.id, "4", o("giftImageUrl", gift.get("imageUrl").getAsString(),
                        "giftName", gift.get("name").getAsString(), "giftPrice", gift.get("price").getAsString(),
                        "userId", String.valueOf(me.id), "nickName", me.nickName, "avatar", me.avatar, "orderId", g.id));
            }
            return o("status", "1", "msg", "赠送成功", "orderId", g.id);
        });
        m.put("giveGroupGift", r -> {
            User me = r.me();
            Store.Group group = r.s.groups.get(r.lng("groupId"));
            if (group == null || !group.members.containsKey(me.id)) {
                throw new Fail("4024", "你不是该群成员");
            }
            int count = r.num("giftCount", 1);
            if (count < 1) {
                throw new Fail("4014", "礼物数量不正确");
            }
            JsonObject gift = gift(r, r.lng("giftId"));
            String orderNo = newOrderNo(r);
            charge(r, me, price(gift) * count, "群礼物 " + gift.get("name").getAsString() + " x" + count, "GIFT_GIVE");
            GiftOrder g = new GiftOrder();
            g.id = r.s.next();
            g.giver = me.id;
            g.groupId = group.id;
            g.giftId = gift.get("giftId").getAsLong();
            g.count = count;
            g.orderNo = orderNo;
            r.s.giftOrders.put(g.id, g);
            return o("status", "1", "msg", "赠送成功", "orderId", g.id);
        });
        m.put("receiveGift", r -> {
            User me = r.me();
            GiftOrder g = order(r, false);
            if (g.receiver != me.id) {
                throw new Fail("4018", "这不是送给你的礼物");
            }
            if (g.refunded) {
                return o("isEmpty", true, "status", 8);
            }
            if (g.received) {
                throw new Fail("4021", "礼物已领取");
            }
            g.received = true;
            stock(r.s, me.id, g.giftId, 1);
            r.s.befriend(g.giver, me.id);
            return o("isEmpty", true, "status", 1);
        });
        m.put("receiveGroupGift", r -> {
            User me = r.me();
            GiftOrder g = order(r, true);
            Store.Group group = r.s.groups.get(g.groupId);
            if (group == null || !group.members.containsKey(me.id)) {
                throw new Fail("4024", "您不是该群成员不能抢礼物");
            }
            if (g.taken.containsKey(me.id)) {
                throw new Fail("4020", "你已经抢过该礼物了");
            }
            if (g.taken.size() >= g.count) {
                throw new Fail("4023", "礼物已被抢完");
            }
            if (r.s.now() - g.time > GIFT_LIFE) {
                throw new Fail("4019", "该礼物已经超过24小时");
            }
            g.taken.put(me.id, System.currentTimeMillis());
            stock(r.s, me.id, g.giftId, 1);
            return o("isEmpty", g.taken.size() >= g.count, "status", 1);
        });
        m.put("checkGiftStatus", r -> {
            User me = r.me();
            GiftOrder g = order(r, false);
            if (g.giver != me.id && g.receiver != me.id) {
                throw new Fail("4018", "这不是你的礼物");
            }
            return o("status", g.received ? 1 : g.refunded ? 3 : 2);
        });
        m.put("checkGroupGiftStatus", r -> {
            User me = r.me();
            GiftOrder g = order(r, true);
            int status = g.taken.containsKey(me.id) ? 3 : r.s.now() - g.time > GIFT_LIFE ? 1
                    : g.taken.size() >= g.count ? 2 : 4;
            return o("status", status);
        });
        m.put("getReceiveGroupGiftList", r -> {
            r.me();
            GiftOrder g = order(r, true);
            List<JsonObject> all = new ArrayList<>();
            for (Map.Entry<Long, Long> e : g.taken.entrySet()) {
                User u = r.s.users.get(e.getKey());
                all.add(o("avatar", u.avatar, "receiverId", u.id, "nickname", u.nickName, "createTime", e.getValue()));
            }
            return o("receiveCount", g.taken.size(), "giftCount", g.count, "list", r.page(all, 10));
        });
        m.put("getMyGiftList", r -> {
            User me = r.me();
            boolean sent = r.num("queryType", 2) == 3;
            List<JsonObject> all = new ArrayList<>();
            for (GiftOrder g : r.s.giftOrders.values()) {
                List<long[]> rows = new ArrayList<>();
                if (sent && g.giver == me.id) {
                    rows.add(new long[]{g.receiver, g.count, g.time});
                } else if (!sent && g.receiver == me.id && g.received) {
                    rows.add(new long[]{g.giver, 1, g.time});
                } else if (!sent && g.taken.containsKey(me.id)) {
                    rows.add(new long[]{g.giver, 1, g.taken.get(me.id)});
                }
                for (long[] row : rows) {
                    JsonObject gift = gift(r, g.giftId);
                    User other = row[0] == 0 ? null : r.s.users.get(row[0]);
                    String name = other != null ? other.nickName : r.s.groups.containsKey(g.groupId)
                            ? r.s.groups.get(g.groupId).name : "";
                    all.add(0, o("giftId", String.valueOf(g.giftId), "imageUrl", gift.get("imageUrl").getAsString(),
                            "name", gift.get("name").getAsString(), "price", gift.get("price").getAsString(),
                            "giverId", String.valueOf(sent ? me.id : g.giver),
                            "receiverId", String.valueOf(sent ? g.receiver : me.id), "giftCount", String.valueOf(row[1]),
                            "tranferTime", String.valueOf(row[2]), "nickName", name));
                }
            }
            return o("giftList", r.page(all, 20));
        });
        m.put("getMySellGiftInfo", r -> {
            User me = r.me();
            List<JsonObject> all = new ArrayList<>();
            Map<Long, Integer> mine = r.s.giftStock.get(me.id);
            if (mine != null) {
                for (Map.Entry<Long, Integer> e : mine.entrySet()) {
                    if (e.getValue() > 0) {
                        JsonObject gift = gift(r, e.getKey());
                        all.add(o("giftId", String.valueOf(e.getKey()), "imageUrl", gift.get("imageUrl").getAsString(),
                                "name", gift.get("name").getAsString(), "price", gift.get("price").getAsString(),
                                "exPrice", String.valueOf(sellPrice(r, gift)), "giftCount", String.valueOf(e.getValue())));
                    }
                }
            }
            return o("giftList", r.page(all, 20));
        });
        m.put("sellMyGift", r -> {
            User me = r.me();
            long giftId = r.lng("giftId");
            int count = r.num("giftCount", 1);
            Map<Long, Integer> mine = r.s.giftStock.get(me.id);
            Integer have = mine == null ? null : mine.get(giftId);
            if (count < 1 || have == null || have < count) {
                throw new Fail("4030", "礼物数量不足");
            }
            JsonObject gift = gift(r, giftId);
            stock(r.s, me.id, giftId, -count);
            r.s.pay(me, sellPrice(r, gift) * count, "出售礼物 " + gift.get("name").getAsString() + " x" + count, "GIFT_SELL");
            return null;
        });
        m.put("getMyBalance", r -> o("balance", r.me().balance));
        m.put("getWineMyStore", r -> {
            List<JsonObject> mine = r.s.wines.get(r.me().id);
            return o("wineMyStore", mine == null ? new ArrayList<JsonObject>() : mine);
        });
        // called by the send-wine page (wine/listsendwine.html): gives bottles of one bar's stored wine to userId
        m.put("giveWine", r -> {
            User me = r.me();
            User to = r.user(r.lng("userId"));
            if (to == me) {
                throw new Fail("4041", "不能给自己送酒");
            }
            int count = r.num("count", 1);
            JsonObject wine = null;
            List<JsonObject> mine = r.s.wines.get(me.id);
            for (JsonObject w : mine == null ? new ArrayList<JsonObject>() : mine) {
                wine = w.get("barId").getAsLong() == r.lng("barId") ? w : wine;
            }
            if (count < 1 || wine == null || wine.get("dueAmount").getAsInt() < count) {
                return o("status", "not-enough");
            }
            String orderNo = newOrderNo(r);
            wine.addProperty("expAmount", String.valueOf(wine.get("expAmount").getAsInt() + count));
            wine.addProperty("dueAmount", String.valueOf(wine.get("dueAmount").getAsInt() - count));
            String content = "送你" + count + "瓶" + wine.get("barN").getAsString() + "的存酒";
            long id = r.s.next();
            r.s.wineOrders.put(id, o("giver", me.id, "receiver", to.id, "barId", wine.get("barId").getAsString(),
                    "count", count, "orderNo", orderNo, "content", content, "wineUrl", wine.get("barLogo").getAsString()));
            return o("status", "success", "orderId", id, "content", content);
        });
        m.put("pushGiveMessage", r -> {
            User me = r.me();
            JsonObject order = r.s.wineOrders.get(r.lng("orderId"));
            if (order == null || order.get("giver").getAsLong() != me.id) {
                throw new Fail("4040", "订单不存在");
            }
            r.s.im.relay(me.id, order.get("receiver").getAsLong(), "HPPresentWineMsg", o("orderId",
                    String.valueOf(r.lng("orderId")), "wineUrl", order.get("wineUrl").getAsString(),
                    "content", order.get("content").getAsString(), "displayTag", "1", "expectAcceptTime", ""));
            return null;
        });
    }

    private static int sellPrice(Req r, JsonObject gift) {
        return (int) Math.floor(price(gift) * r.s.seed.get("sellRate").getAsDouble());
    }

    private static JsonObject commodity(Req r, long objId) {
        JsonObject c = r.s.find("commodities", "objId", objId);
        if (c == null) {
            throw new Fail("5001", "商品不存在");
        }
        c = c.deepCopy();
        if (!r.s.stock.containsKey(objId)) {
            r.s.stock.put(objId, c.get("proCnt").getAsInt());
        }
        c.addProperty("proCnt", r.s.stock.get(objId));
        return c;
    }

    private static void mall(Map<String, Handler> m) {
        m.put("getCommodity", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : r.s.list("commodities")) {
                all.add(commodity(r, e.getAsJsonObject().get("objId").getAsLong()));
            }
            return o("commodityList", r.page(all, 10));
        });
        m.put("getCommodityInfo", r -> commodity(r, r.lng("objId")));
        m.put("exchangeCommodity", r -> {
            User me = r.me();
            JsonObject c = commodity(r, r.lng("objId"));
            int count = r.num("proCnt", 1);
            if (r.str("addr") == null || r.str("memberN") == null || r.str("tel") == null) {
                throw new Fail("5003", "请填写收货信息");
            }
            if (count < 1 || count > c.get("proCnt").getAsInt()) {
                throw new Fail("5002", "库存不足");
            }
            int cost = c.get("proPrice").getAsInt() * count;
            if (cost > me.balance) {
                throw new Fail("3001", "嗨币余额不足");
            }
            String orderNo = newOrderNo(r);
            r.s.pay(me, -cost, "兑换 " + c.get("proN").getAsString() + " x" + count, "MALL");
            long objId = c.get("objId").getAsLong();
            r.s.stock.put(objId, r.s.stock.get(objId) - count);
            long id = r.s.next();
            r.s.mallOrders.put(id, o("objId", id, "userId", me.id, "memberN", r.str("memberN"),
                    "proN", c.get("proN").getAsString(), "contactN", r.str("memberN"), "proUrl", c.get("proUrl").getAsString(),
                    "tel", r.str("tel"), "proCnt", count, "addr", r.str("addr"), "proPrice", c.get("proPrice").getAsInt(),
                    "orderNo", orderNo, "remark", r.str("remark") == null ? "" : r.str("remark"),
                    "exchangeTime", System.currentTimeMillis()));
            r.s.im.systemText(me.id, "6", "你用" + cost + "嗨币兑换了" + c.get("proN").getAsString() + " x" + count);
            return o("objId", id);
        });
        m.put("getCommodityHistory", r -> {
            User me = r.me();
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject order : r.s.mallOrders.values()) {
                if (order.get("userId").getAsLong() == me.id) {
                    all.add(0, order);
                }
            }
            return o("convertList", r.page(all, 10));
        });
        m.put("getBuyCommodityDetail", r -> {
            JsonObject order = r.s.mallOrders.get(r.lng("objId"));
            if (order == null || order.get("userId").getAsLong() != r.me().id) {
                throw new Fail("5004", "兑换记录不存在");
            }
            return order;
        });
        m.put("getProductList", r -> o("productList", r.s.list("products")));
        m.put("createTradeOrder", r -> {
            User me = r.me();
            JsonObject product = r.s.find("products", "templateId", r.lng("templateId"));
            if (product == null) {
                throw new Fail("3010", "充值产品不存在");
            }
            String orderNo = newOrderNo(r);
            String channel = r.str("tradeChannel");
            r.s.tradeOrders.put(orderNo, o("orderNo", orderNo, "userId", me.id, "channel", channel,
                    "templateId", product.get("templateId").getAsLong(), "rmbAmt", product.get("rmbAmt").getAsString(),
                    "payStatus", 1));
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            if ("weixin".equals(channel)) {
                Map<String, String> p = new java.util.LinkedHashMap<>();
                p.put("appid", "hiparty");
                p.put("partnerid", "local");
                p.put("prepayid", orderNo);
                p.put("package", "Sign=WXPay");
                p.put("noncestr", r.s.token());
                p.put("timestamp", time);
                p.put("sign", Crypto.hex("MD5", p.toString()).toUpperCase());
                return o("submitParams", p);
            }
            return o("submitUrl", "out_trade_no=\"" + orderNo + "\"&total_fee=\"" + product.get("rmbAmt").getAsString()
                    + "\"&subject=\"" + product.get("hiMoney").getAsString() + "嗨币\"");
        });
        m.put("tradeSearch", r -> {
            r.me();
            JsonObject order = r.s.tradeOrders.get(r.str("orderNo"));
            if (order == null) {
                throw new Fail("3011", "订单不存在");
            }
            return o("payStatus", order.get("payStatus").getAsInt(), "outTradeNo", r.str("orderNo"), "tradeNo", "",
                    "payAmount", 0);
        });
        m.put("getTradingRecord", r -> {
            List<JsonObject> l = r.s.ledger.get(r.me().id);
            return o("tradingRecordList", r.page(l == null ? new ArrayList<JsonObject>() : l, 20));
        });
        m.put("getMemberInfo", r -> {
            User me = r.me();
            return o("memberId", me.id, "hiMoney", me.balance, "mobile", me.phone);
        });
        m.put("getMemberExchangeCode", r -> {
            User me = r.me();
            long now = System.currentTimeMillis();
            String[] code = r.s.exchangeCodes.get(me.id);
            if (code == null || now - Long.parseLong(code[1]) > 300000) {
                code = new String[]{String.format("%08d", r.s.random.nextInt(100000000)), String.valueOf(now)};
                r.s.exchangeCodes.put(me.id, code);
            }
            return o("exchangeCode", code[0], "remainingTime", (300000 - (now - Long.parseLong(code[1]))) / 1000);
        });
    }
}
