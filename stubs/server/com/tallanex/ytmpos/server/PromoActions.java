// Part of the backend stand-in: VIP income and invites, share records, the 欢乐送 promotion, loans and phone recharge products.
package com.tallanex.ytmpos.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Reads the seed key "promo": merchants on promotion models (invitedBy: the merchant whose invite link
 * they registered with), the fees they paid before (paidFees), the 欢乐送 offer per model (its banners
 * are served as plain placeholder pictures), the VIP prices, and the phone and data recharge products.
 * A settleAccount order is a promotion order or a VIP fee by the merchant's model and its amount (feeName). VIP figures and
 * invites come from the paid VIP fees of the merchant and of the merchants it invited. A merchant has
 * bought 欢乐送 once its promotion order is paid; it then runs for 180 days and gives withdrawal fees
 * (the offer's gift) that each withdrawal since uses up. Merchants whose model has no offer go straight
 * on to the payment screens.
 */
public final class PromoActions {

    private static final WeakHashMap<Backend, PromoActions> BY_BACKEND = new WeakHashMap<>();
    private static final long DAY = 24L * 3600 * 1000;
    /** The trade names of the orders by which a merchant pays its own promotion (欢乐送) or VIP fee. */
    static final String PROMOTION = "欢乐送";
    static final String VIP_FEE = "会员费";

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
        for (JsonElement e : seed.getAsJsonArray("paidFees")) {
            JsonObject f = e.getAsJsonObject();
            State.Transaction t = new State.Transaction();
            t.orderNum = s.newId("D");
            t.mercId = s.merchants.get(f.get("phone").getAsString()).mercId;
            t.businessCode = "A013";
            t.tradeName = f.get("name").getAsString();
            t.amount = PaymentActions.fen(f.get("price").getAsString());
            t.status = "1";
            t.payType = "balance";
            t.time = parse(f.get("time").getAsString());
            s.transactions.add(t);
        }
        JsonObject offers = seed.getAsJsonObject("offers");
        for (String model : offers.keySet()) {
            for (JsonElement image : offers.getAsJsonObject(model).getAsJsonArray("images")) {
                b.files.put(image.getAsString(), Backend.solidPng(image.getAsString().hashCode() & 0xFFFFFF, 64, 32));
            }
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
            State.Merchant m = s.byMercId(req.str("mercId"));
            State.Transaction first = m == null ? null : paidFee(m, VIP_FEE);
            long days = 0;
            long left = 0;
            if (first != null) {
                // each paid fee adds its price's days (seed promo.vipDays) to the membership
                long end = first.time;
                for (State.Transaction t : s.transactions) {
                    if (t.mercId.equals(m.mercId) && VIP_FEE.equals(t.tradeName) && "1".equals(t.status)) {
                        end = Math.max(end, t.time) + vipDays(t.amount) * DAY;
                    }
                }
                days = (System.currentTimeMillis() - first.time) / DAY + 1;
                left = Math.max(0, (end - System.currentTimeMillis() + DAY - 1) / DAY);
            }
            // the inviter's share (seed promo.vipShare) of each VIP fee its invitees paid
            long earnings = 0;
            for (State.Merchant invitee : invitees(m)) {
                for (State.Transaction t : s.transactions) {
                    if (t.mercId.equals(invitee.mercId) && VIP_FEE.equals(t.tradeName) && "1".equals(t.status)) {
                        earnings += new BigDecimal(str(seed, "vipShare", "0")).multiply(BigDecimal.valueOf(t.amount)).longValue();
                    }
                }
            }
            JsonObject o = Backend.ok();
            o.addProperty("renewTime", first == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(first.time)));
            o.addProperty("duration", String.valueOf(days));
            o.addProperty("countDown", String.valueOf(left));
            o.addProperty("vipEarnings", PaymentActions.yuan(earnings));
            o.addProperty("vipInvite", String.valueOf(invitees(m).size()));
            return o;
        });
        b.register("pmsVipTransInfoAction/myVictory.action", req -> {
            List<State.Merchant> all = invitees(s.byMercId(req.str("mercId")));
            int pageNum = req.data.get("pageNum").getAsInt();
            int pageSize = req.data.get("pageSize").getAsInt();
            JsonArray page = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i >= 0 && i < all.size() && i < pageNum * pageSize; i++) {
                State.Transaction vip = paidFee(all.get(i), VIP_FEE);
                JsonObject v = new JsonObject();
                v.addProperty("mobilephone", all.get(i).phone);
                v.addProperty("status", vip == null ? "未开通" : "已开通");
                v.addProperty("establishTime", all.get(i).registerTime);
                v.addProperty("openTime", vip == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(vip.time)));
                page.add(v);
            }
            JsonObject o = Backend.ok();
            o.addProperty("vipNumber", String.valueOf(all.size()));
            o.add("list", page);
            return o;
        });
        b.register("pmsMerchantInfoAction/mercActiveDetail.action", req -> {
            JsonArray list = new JsonArray();
            for (State.Merchant invitee : invitees(s.merchants.get(req.str("mobilePhone")))) {
                State.Transaction t = bought(invitee);
                JsonObject r = new JsonObject();
                r.addProperty("crpNm", invitee.crpNm.isEmpty() ? invitee.phone : invitee.crpNm);
                r.addProperty("creationdate", invitee.registerTime.length() < 10 ? invitee.registerTime : invitee.registerTime.substring(0, 10));
                r.addProperty("activeStatus", t == null ? "0" : "1");
                r.addProperty("activeDate", t == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(t.time)));
                list.add(r);
            }
            JsonObject o = Backend.ok();
            o.add("mercList", list);
            return o;
        });
    }

    /** The merchants that registered with m's invite link, in the order they registered. */
    private List<State.Merchant> invitees(State.Merchant m) {
        List<State.Merchant> out = new ArrayList<>();
        for (State.Merchant x : s.merchants.values()) {
            if (m != null && m.mercId.equals(x.invitedBy)) {
                out.add(x);
            }
        }
        return out;
    }

    /** The days a VIP fee of amount buys (seed promo.vipDays by price). */
    private long vipDays(long amount) {
        JsonObject days = seed.getAsJsonObject("vipDays");
        return days.has(price(amount)) ? days.get(price(amount)).getAsLong() : 0;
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
                g.addProperty("imageurl", b.url() + "files/" + image.getAsString());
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
            o.addProperty("balance", price(Math.max(0, gift(m, t) - used(m, t))));
            return o;
        });
    }

    /** The offer of the merchant's model (seed promo.offers), or an empty one. */
    private JsonObject offer(State.Merchant m) {
        JsonObject offers = seed.getAsJsonObject("offers");
        return offers.has(m.mercModel) ? offers.getAsJsonObject(m.mercModel) : new JsonObject();
    }

    /** The merchant's paid promotion order, or null. */
    private State.Transaction bought(State.Merchant m) {
        return paidFee(m, PROMOTION);
    }

    /** The merchant's first paid order of the fee named name, or null. */
    private State.Transaction paidFee(State.Merchant m, String name) {
        for (State.Transaction t : s.transactions) {
            if (t.mercId.equals(m.mercId) && name.equals(t.tradeName) && "1".equals(t.status)) {
                return t;
            }
        }
        return null;
    }

    /** The prices of the merchant's offer ("~" between them). */
    private List<String> prices(State.Merchant m) {
        return Arrays.asList(str(offer(m), "payMoney", "").split("~"));
    }

    /** The withdrawal fees that the promotion bought by t gives (offer "gift", at the bought price's place), in fen. */
    private long gift(State.Merchant m, State.Transaction t) {
        String[] gifts = str(offer(m), "gift", "0").split("~");
        int i = prices(m).indexOf(price(t.amount));
        return PaymentActions.fen(gifts[Math.max(0, Math.min(i, gifts.length - 1))]);
    }

    /** The fees of the withdrawals paid since the promotion was bought, less what red packets paid of them, in fen. */
    private long used(State.Merchant m, State.Transaction bought) {
        long used = 0;
        for (State.Transaction t : s.transactions) {
            if (t.mercId.equals(m.mercId) && "1".equals(t.status) && t.time >= bought.time
                    && ("draw_money".equals(t.businessCode) || "no_card_draw".equals(t.businessCode))) {
                used += Math.max(0, PaymentActions.fen(str(t.detail, "fee", "0")) - PaymentActions.fen(str(t.detail, "redPacketMoney", "0")));
            }
        }
        return used;
    }

    /**
     * What a settleAccount order of amount is for the merchant: PROMOTION at its offer's price while it
     * has not bought it, VIP_FEE at a VIP price (seed promo.vipDays) for a model the home screen shows
     * 申请VIP to (HomePayActivity: M6), else null (a collection). The fee screens and quick collection
     * send the same request, so the merchant's model and the amount are all that tell them apart.
     */
    static String feeName(Backend b, State.Merchant m, long amount) {
        PromoActions p = BY_BACKEND.get(b);
        if (p.prices(m).contains(price(amount)) && p.bought(m) == null) {
            return PROMOTION;
        }
        return "M6".equals(m.mercModel) && p.seed.getAsJsonObject("vipDays").has(price(amount)) ? VIP_FEE : null;
    }

    /** True for an order by which a merchant pays its own promotion or VIP fee. */
    static boolean isFee(State.Transaction t) {
        return PROMOTION.equals(t.tradeName) || VIP_FEE.equals(t.tradeName);
    }

    /** An amount in fen as the offers write prices: "158", "12.5". */
    private static String price(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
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
            // the province of the number's segment (its first seven digits, seed promo.segments)
            JsonObject segments = seed.getAsJsonObject("segments");
            String segment = phone.length() < 7 ? "" : phone.substring(0, 7);
            o.addProperty("provincename", segments.has(segment) ? segments.get(segment).getAsString() : "");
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

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) ? o.get(key).getAsString() : def;
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private static String mask(String card) {
        return card.length() > 8 ? card.substring(0, 4) + "********" + card.substring(card.length() - 4) : card;
    }
}
