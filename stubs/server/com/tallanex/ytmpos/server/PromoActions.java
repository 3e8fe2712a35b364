// Part of the backend stand-in: VIP income and invites, share records, the 欢乐送 promotion, loans and phone recharge products.
package com.tallanex.ytmpos.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Reads the seed key "promo": merchants on promotion models, each merchant's VIP figures, invitees and
 * share records, the 欢乐送 offer per model, and the phone and data recharge products. A merchant has
 * bought 欢乐送 once it has paid an order at one of the offer's prices; it then runs for 180 days.
 * Merchants whose model has no offer go straight on to the payment screens.
 */
public final class PromoActions {

    private static final WeakHashMap<Backend, PromoActions> BY_BACKEND = new WeakHashMap<>();
    private static final long DAY = 24L * 3600 * 1000;

    private final Backend b;
    private final State s;
    private final JsonObject seed;
    /** Loan and credit applications received, as sent. */
    final List<JsonObject> applications = new ArrayList<>();

    private PromoActions(Backend b) {
        this.b = b;
        this.s = b.state;
        seed = s.seed.getAsJsonObject("promo");
        for (JsonElement e : seed.getAsJsonArray("merchants")) {
            State.Merchant m = Backend.GSON.fromJson(e, State.Merchant.class);
            s.merchants.putIfAbsent(m.phone, m);
        }
    }

    static void register(Backend b) {
        PromoActions p = new PromoActions(b);
        BY_BACKEND.put(b, p);
        p.vipActions();
        p.happyActions();
        p.loanActions();
        p.rechargeActions();
    }

    /** The loan and credit applications the backend received (for the stand-in's user). */
    public static List<JsonObject> applications(Backend b) {
        synchronized (b.state) {
            return new ArrayList<>(BY_BACKEND.get(b).applications);
        }
    }

    // ---- VIP and sharing ---------------------------------------------------------------------------

    private void vipActions() {
        b.register("pmsVipTransInfoAction/earningsPort.action", req -> {
            JsonObject vip = entry("vip", req.str("mercId"));
            JsonObject o = Backend.ok();
            o.addProperty("renewTime", str(vip, "renewTime", ""));
            o.addProperty("duration", str(vip, "duration", "0"));
            o.addProperty("countDown", str(vip, "countDown", "0"));
            o.addProperty("vipEarnings", str(vip, "vipEarnings", "0"));
            o.addProperty("vipInvite", String.valueOf(list("invites", req.str("mercId")).size()));
            return o;
        });
        b.register("pmsVipTransInfoAction/myVictory.action", req -> {
            JsonArray all = list("invites", req.str("mercId"));
            int pageNum = req.data.get("pageNum").getAsInt();
            int pageSize = req.data.get("pageSize").getAsInt();
            JsonArray page = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i >= 0 && i < all.size() && i < pageNum * pageSize; i++) {
                page.add(all.get(i));
            }
            JsonObject o = Backend.ok();
            o.addProperty("vipNumber", String.valueOf(all.size()));
            o.add("list", page);
            return o;
        });
        b.register("pmsMerchantInfoAction/mercActiveDetail.action", req -> {
            JsonObject o = Backend.ok();
            o.add("mercList", list("shareRecords", req.str("mobilePhone")));
            return o;
        });
    }

    // ---- 欢乐送 ------------------------------------------------------------------------------------

    private void happyActions() {
        b.register("pmsMerchantInfoAction/happyToSend.action", req -> {
            State.Merchant m = s.merchants.get(req.str("mobilePhone"));
            if (m == null) {
                return Backend.reply(1, "商户不存在");
            }
            JsonObject offer = offer(m);
            JsonObject o = Backend.ok();
            o.addProperty("mercModel", m.mercModel);
            // 0 while the merchant's model has an offer it has not bought yet
            o.addProperty("activeStatus", offer.has("images") && bought(m) == null ? 0 : 1);
            o.addProperty("payMoney", str(offer, "payMoney", ""));
            o.addProperty("remark", str(offer, "remark", ""));
            o.addProperty("recommendStatus", str(offer, "recommendStatus", "0"));
            o.addProperty("applyPosStatus", str(offer, "applyPosStatus", "1"));
            JsonArray give = new JsonArray();
            for (JsonElement image : offer.has("images") ? offer.getAsJsonArray("images") : new JsonArray()) {
                JsonObject g = new JsonObject();
                g.addProperty("imageurl", b.url() + image.getAsString());
                give.add(g);
            }
            o.add("happyGive", give);
            return o;
        });
        b.register("pmsMerchantInfoAction/happyToSendDate.action", req -> {
            State.Merchant m = s.merchants.get(req.str("mobilePhone"));
            State.Transaction t = m == null ? null : bought(m);
            if (t == null) {
                return Backend.reply(1, "尚未开通欢乐送");
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            boolean running = System.currentTimeMillis() < t.time + 180 * DAY;
            JsonObject o = Backend.ok();
            o.addProperty("activeDate", day.format(new Date(t.time)));
            o.addProperty("activeEndDate", day.format(new Date(t.time + 180 * DAY)));
            o.addProperty("overdue", running ? 1 : 0);
            o.addProperty("balance", str(entry("happyBalance", m.phone), "balance", "720"));
            return o;
        });
    }

    /** The offer of the merchant's model (seed promo.offers), or an empty one. */
    private JsonObject offer(State.Merchant m) {
        JsonObject offers = seed.getAsJsonObject("offers");
        return offers.has(m.mercModel) ? offers.getAsJsonObject(m.mercModel) : new JsonObject();
    }

    /** The merchant's paid order at one of its offer's prices (or 158, the 欢乐送 price), or null. */
    private State.Transaction bought(State.Merchant m) {
        List<String> prices = new ArrayList<>();
        prices.add("158");
        for (String p : str(offer(m), "payMoney", "").split("~")) {
            prices.add(p);
        }
        for (State.Transaction t : s.transactions) {
            if (t.mercId.equals(m.mercId) && "1".equals(t.status)) {
                for (String p : prices) {
                    if (!p.isEmpty() && new java.math.BigDecimal(p).movePointRight(2).longValue() == t.amount) {
                        return t;
                    }
                }
            }
        }
        return null;
    }

    // ---- loans -------------------------------------------------------------------------------------

    private void loanActions() {
        b.register("loan/loanOrder", req -> {
            if (req.str("idCard") == null || req.str("phoneNumber") == null || req.str("loanType") == null) {
                return Backend.reply(1, "申请信息不完整");
            }
            applications.add(req.data);
            return Backend.reply(0, "申请已提交，客户经理将尽快与您联系");
        });
        b.register("forYouAlsoAction/addAlsoForYouToApplyFor.action", req -> {
            String credit = req.str("creditcardnumber");
            String debit = req.str("debitcardnumber");
            if (req.str("amount") == null || credit == null || debit == null) {
                return Backend.reply(1, "申请信息不完整");
            }
            applications.add(req.data);
            JsonObject o = Backend.ok();
            o.addProperty("cardholdername", req.str("cardholdername"));
            o.addProperty("creditcardnumber", mask(credit));
            o.addProperty("debitcardnumber", mask(debit));
            return o;
        });
    }

    // ---- phone and data recharge --------------------------------------------------------------------

    private void rechargeActions() {
        JsonObject products = seed.getAsJsonObject("phoneProducts");
        b.register("prepaidphoneAction/themRoughlyQuery.action", req -> {
            String phone = req.str("mobilePhone");
            String isp = phone == null || phone.length() < 3 ? null : isp(phone.substring(0, 3));
            if (isp == null) {
                return Backend.reply(1, "无法识别的手机号");
            }
            JsonObject o = Backend.ok();
            o.addProperty("provincename", seed.get("province").getAsString());
            o.addProperty("isptype", isp);
            return o;
        });
        b.register("prepaidphoneAction/phoneMoneyQuery.action", req -> {
            JsonArray list = products.getAsJsonObject("phone").getAsJsonArray(req.str("prodisptype"));
            if (list == null) {
                return Backend.reply(1, "暂无可充值的面额");
            }
            JsonObject o = Backend.ok();
            o.add("list", list);
            return o;
        });
        b.register("flowPhoneAction/flowRateQuery.action", req -> {
            String phone = req.str("mobilePhone");
            String isp = phone == null || phone.length() < 3 ? null : isp(phone.substring(0, 3));
            if (isp == null) {
                return Backend.reply(1, "无法识别的手机号");
            }
            JsonObject o = Backend.ok();
            o.add("list", products.getAsJsonObject("flow").getAsJsonArray(isp));
            return o;
        });
    }

    /** The carrier of a number by its first three digits (seed promo.isp), or null. */
    private String isp(String prefix) {
        JsonObject isp = seed.getAsJsonObject("isp");
        for (String name : isp.keySet()) {
            for (JsonElement p : isp.getAsJsonArray(name)) {
                if (p.getAsString().equals(prefix)) {
                    return name;
                }
            }
        }
        return null;
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private JsonObject entry(String key, String id) {
        JsonObject all = seed.getAsJsonObject(key);
        return id != null && all.has(id) ? all.getAsJsonObject(id) : new JsonObject();
    }

    private JsonArray list(String key, String id) {
        JsonObject all = seed.getAsJsonObject(key);
        return id != null && all.has(id) ? all.getAsJsonArray(id) : new JsonArray();
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) ? o.get(key).getAsString() : def;
    }

    private static String mask(String card) {
        return card.length() > 8 ? card.substring(0, 4) + "********" + card.substring(card.length() - 4) : card;
    }
}
