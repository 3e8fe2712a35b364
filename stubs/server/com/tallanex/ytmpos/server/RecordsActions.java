// Part of the backend stand-in: bills, red packets, settlement and credit cards, withdrawal terms, real-name authentication.
package com.tallanex.ytmpos.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Bills list the merchant's State.transactions that are paid or failed (status "1"/"2"), newest
 * first, grouped by month; the no-card tab holds those paid with payType "nocard". A red packet
 * earned is a transaction with businessCode "redPacket" (detail.shareMercId: the merchant whose
 * joining earned it; seed "redPackets"), usable once it is in effect (status "1") until a
 * withdrawal uses it (detail.usedBy: that order); a red packet spent is any transaction whose
 * detail.redPacketStatus is "1" (detail.redPacketMoney: the yuan it took). Amounts are kept in fen
 * and shown in yuan.
 * Authentications wait for the stand-in's operator: {@link #approve} or {@link #reject}; a
 * change of settlement card waits for {@link #reviewCardChange}.
 */
public final class RecordsActions {

    private static final Map<Backend, RecordsActions> BY_BACKEND = new WeakHashMap<>();

    /** A bank card of a merchant: settlement (debit) or credit card to repay. */
    static final class Card {
        String number;
        String bankName;
        String bankCode;
        String holder;
        String provinceId;
        String cityId;
        String phone;
        /** For a change of settlement card: "1" under review, "3" rejected. */
        String status;
        String reason;
    }

    /** What a merchant submitted for real-name authentication. */
    static final class Authentication {
        JsonObject form;
        Map<String, byte[]> photos = new HashMap<>();
    }

    private final State s;
    private final Map<String, List<Card>> settlementCards = new HashMap<>();
    private final Map<String, Card> cardChanges = new HashMap<>();
    private final Map<String, List<Card>> creditCards = new HashMap<>();
    private final Map<String, Authentication> authentications = new HashMap<>();

    private RecordsActions(State s) {
        this.s = s;
        JsonArray packets = s.seed.has("redPackets") ? s.seed.getAsJsonArray("redPackets") : new JsonArray();
        for (int i = 0; i < packets.size(); i++) {
            JsonObject p = packets.get(i).getAsJsonObject();
            State.Transaction t = new State.Transaction();
            t.orderNum = s.newId("HB");
            t.mercId = str(p, "mercId");
            t.businessCode = "redPacket";
            t.tradeName = "红包";
            t.amount = fen(str(p, "packetMoney"));
            t.status = str(p, "status");
            t.time -= (packets.size() - i) * 24 * 3600 * 1000L;
            t.detail.addProperty("shareMercId", str(p, "shareMercId"));
            s.transactions.add(t);
        }
        // the settlement cards the seed merchants hold (seed key "settlementCards": phone to cards)
        JsonObject seeded = s.seed.getAsJsonObject("settlementCards");
        if (seeded != null) {
            for (String phone : seeded.keySet()) {
                for (JsonElement e : seeded.getAsJsonArray(phone)) {
                    list(settlementCards, phone).add(Backend.GSON.fromJson(e, Card.class));
                }
            }
        }
        // the authentications the seed merchants submitted (seed key "authentications": phone to form)
        JsonObject forms = s.seed.getAsJsonObject("authentications");
        if (forms != null) {
            for (String phone : forms.keySet()) {
                Authentication a = new Authentication();
                a.form = forms.getAsJsonObject(phone);
                authentications.put(phone, a);
            }
        }
    }

    /** The records actions of a running backend, for its user to review what merchants submitted. */
    public static RecordsActions of(Backend b) {
        return BY_BACKEND.get(b);
    }

    static void register(Backend b) {
        RecordsActions r = new RecordsActions(b.state);
        BY_BACKEND.put(b, r);
        r.bills(b);
        r.redPackets(b);
        r.cards(b);
        r.authentication(b);
    }

    // ---- the stand-in's operator -----------------------------------------------------------------

    /**
     * Approves the merchant's authentication: state 60, the form's holder becomes its legal person,
     * and its debit card becomes the settlement card.
     */
    public void approve(String phone) {
        synchronized (s) {
            State.Merchant m = s.merchants.get(phone);
            JsonObject f = authentications.get(phone).form;
            m.mercSts = "60";
            m.backReason = "";
            m.shortName = str(f, "merc_name");
            m.crpIdNo = str(f, "crpIdNo");
            m.crpNm = str(f, "shortName");
            List<Card> cards = list(settlementCards, phone);
            if (cards.isEmpty()) {
                Card c = new Card();
                c.number = str(f, "bankCardNumber");
                c.bankName = str(f, "headquartersName");
                c.bankCode = str(f, "bankCode");
                c.holder = str(f, "shortName");
                c.provinceId = str(f, "provinceId");
                c.cityId = str(f, "cityId");
                c.phone = str(f, "bankPhone");
                cards.add(c);
            }
        }
    }

    /** Rejects the merchant's authentication; the app shows the reason when it is filled in again. */
    public void reject(String phone, String reason) {
        synchronized (s) {
            State.Merchant m = s.merchants.get(phone);
            m.mercSts = "10";
            m.backReason = reason;
        }
    }

    /** Decides a requested change of settlement card: approved, the new card replaces the old. */
    public void reviewCardChange(String phone, boolean approved, String reason) {
        synchronized (s) {
            Card c = cardChanges.get(phone);
            if (approved) {
                cardChanges.remove(phone);
                List<Card> cards = list(settlementCards, phone);
                cards.clear();
                c.status = null;
                cards.add(c);
            } else {
                c.status = "3";
                c.reason = reason;
            }
        }
    }

    // ---- bills -----------------------------------------------------------------------------------

    private void bills(Backend b) {
        b.register("myBillAction/myBillList.action", req -> {
            boolean noCard = "2".equals(req.str("field1"));
            List<State.Transaction> bills = new ArrayList<>();
            for (State.Transaction t : s.transactions) {
                if (t.mercId.equals(req.merchant.mercId) && !"0".equals(t.status) && !"redPacket".equals(t.businessCode)
                        && noCard == "nocard".equals(t.payType)) {
                    bills.add(t);
                }
            }
            bills.sort((x, y) -> Long.compare(y.time, x.time));
            Map<String, Long> totals = new HashMap<>();
            for (State.Transaction t : bills) {
                totals.merge(month(t), withdrawal(t) ? -t.amount : t.amount, Long::sum);
            }
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (State.Transaction t : page(bills, req)) {
                JsonObject row = new JsonObject();
                row.addProperty("orderId", t.orderNum);
                row.addProperty("tradeName", withdrawal(t) ? "提现" : t.tradeName);
                row.addProperty("tradeCode", tradeCode(t));
                row.addProperty("tradeMoney", (withdrawal(t) ? "-" : "") + yuan(t.amount));
                row.addProperty("tradeTime", time(t.time));
                row.addProperty("tradeState", stateText(t.status));
                groups.computeIfAbsent(month(t), k -> new JsonArray()).add(row);
            }
            JsonArray map = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("month", g.getKey() + "  合计" + yuan(totals.get(g.getKey())) + "元");
                group.add("list", g.getValue());
                map.add(group);
            }
            JsonObject o = Backend.ok();
            o.add("map", map);
            return o;
        });
        b.register("myBillAction/myBillDetails.action", req -> {
            State.Transaction t = own(req, req.str("orderId"));
            if (t == null) {
                return Backend.reply(1, "账单不存在");
            }
            JsonObject o = Backend.ok();
            for (Map.Entry<String, JsonElement> e : t.detail.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            o.addProperty("orderId", t.orderNum);
            o.addProperty("payAmount", yuan(t.amount));
            o.addProperty("tradeType", t.tradeName);
            o.addProperty("tradeTime", time(t.time));
            o.addProperty("tradeStatus", stateText(t.status));
            String code = req.str("tradeCode");
            boolean doneIsOne = "11".equals(code) || "12".equals(code) || "21".equals(code);
            o.addProperty("statusCode", "1".equals(t.status) ? (doneIsOne ? "1" : "2") : "0".equals(t.status) ? (doneIsOne ? "0" : "1") : "3");
            o.addProperty("paymentType", payText(t.payType));
            o.addProperty("mercName", req.merchant.shortName);
            o.addProperty("cardNo", t.cardNo);
            if (withdrawal(t)) {
                if (!o.has("withdrawalStatus")) {
                    o.addProperty("withdrawalStatus", "1");
                }
            }
            String credit = str(t.detail, "creditCardNumber");
            for (Card c : list(creditCards, req.merchant.phone)) {
                if (c.number.equals(credit)) {
                    o.addProperty("bankName", c.bankName);
                    o.addProperty("bankCardName", c.bankName);
                }
            }
            if (!credit.isEmpty()) {
                o.addProperty("shortBankCardNumber", tail(credit));
            }
            return o;
        });
        b.register("pmsNoCardTransInfoAction/cardlessPaymentBillInquiry.action", req -> {
            State.Transaction t = own(req, req.str("orderId"));
            if (t == null) {
                return Backend.reply(1, "账单不存在");
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("orderId", t.orderNum);
            bean.addProperty("payAmount", yuan(t.amount));
            bean.addProperty("paymentType", t.tradeName);
            bean.addProperty("tradeTime", time(t.time));
            bean.addProperty("status", t.status);
            JsonObject o = Backend.ok();
            o.add("map", bean);
            return o;
        });
    }

    // ---- red packets -----------------------------------------------------------------------------

    private void redPackets(Backend b) {
        b.register("TAppRedPacketAction/selectTAppPacketFlow.action", req -> {
            JsonArray list = new JsonArray();
            for (State.Transaction t : page(earned(req.merchant), req)) {
                JsonObject p = new JsonObject();
                p.addProperty("shareMercId", str(t.detail, "shareMercId"));
                p.addProperty("countStatus", "1".equals(t.status) ? "2" : "0".equals(t.status) ? "1" : "0");
                p.addProperty("tradeTime", time(t.time));
                p.addProperty("packetMoney", yuan(t.amount));
                list.add(p);
            }
            return listReply(list);
        });
        b.register("TPacketUseFlowAction/selectPacketUseFlow.action", req -> {
            JsonArray list = new JsonArray();
            for (State.Transaction t : page(spent(req.merchant), req)) {
                JsonObject p = new JsonObject();
                p.addProperty("orderId", t.orderNum);
                p.addProperty("useStatus", "1".equals(t.status) ? "4" : "3");
                p.addProperty("tradeTime", time(t.time));
                p.addProperty("packetMoney", str(t.detail, "redPacketMoney"));
                list.add(p);
            }
            return listReply(list);
        });
        // The merchants who joined through this merchant's share, from the red packets it earned.
        b.register("pmsMerchantAgentInfoAction/selectPmsMerchantAgentInfo.action", req -> {
            Map<String, State.Transaction> shared = new LinkedHashMap<>();
            for (State.Transaction t : earned(req.merchant)) {
                shared.putIfAbsent(str(t.detail, "shareMercId"), t);
            }
            JsonArray list = new JsonArray();
            for (State.Transaction t : page(new ArrayList<>(shared.values()), req)) {
                State.Merchant joined = s.byMercId(str(t.detail, "shareMercId"));
                JsonObject p = new JsonObject();
                p.addProperty("mercId", str(t.detail, "shareMercId"));
                p.addProperty("activatingStatus", joined != null && "60".equals(joined.mercSts) ? "1" : "0");
                p.addProperty("creatDate", time(t.time));
                list.add(p);
            }
            return listReply(list);
        });
        b.register("TAppRedPacketAction/selectRedPacket.action", req -> {
            long left = 0;
            for (State.Transaction t : usable(req.merchant)) {
                left += t.amount;
            }
            JsonObject o = Backend.ok();
            o.addProperty("redPacked", yuan(left));
            return o;
        });
    }

    /** The merchant's red packets in effect and not used yet, oldest first. */
    private List<State.Transaction> usable(State.Merchant m) {
        List<State.Transaction> list = new ArrayList<>();
        for (State.Transaction t : earned(m)) {
            if ("1".equals(t.status) && !t.detail.has("usedBy")) {
                list.add(0, t);
            }
        }
        return list;
    }

    /** The oldest usable red packet of the merchant, or null. */
    State.Transaction redPacket(State.Merchant m) {
        List<State.Transaction> list = usable(m);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Keeps on the withdrawal the merchant's settlement card its request named, as its bill detail shows it. */
    void withdrawnTo(State.Merchant m, State.Transaction withdrawal, String cardNumber) {
        for (Card c : list(settlementCards, m.phone)) {
            if (c.number.equals(cardNumber)) {
                withdrawal.detail.addProperty("bankName", c.bankName);
                withdrawal.detail.addProperty("bankCardName", c.bankName);
                withdrawal.detail.addProperty("shortBankCardNumber", tail(c.number));
            }
        }
    }

    /** The withdrawal uses the red packet: recorded on both, it is spent and no longer offered. */
    static void use(State.Transaction packet, State.Transaction withdrawal) {
        packet.detail.addProperty("usedBy", withdrawal.orderNum);
        withdrawal.detail.addProperty("redPacketStatus", "1");
        withdrawal.detail.addProperty("redPacketMoney", yuan(packet.amount));
    }

    private List<State.Transaction> earned(State.Merchant m) {
        List<State.Transaction> list = new ArrayList<>();
        for (State.Transaction t : s.transactions) {
            if (t.mercId.equals(m.mercId) && "redPacket".equals(t.businessCode)) {
                list.add(0, t);
            }
        }
        return list;
    }

    private List<State.Transaction> spent(State.Merchant m) {
        List<State.Transaction> list = new ArrayList<>();
        for (State.Transaction t : s.transactions) {
            if (t.mercId.equals(m.mercId) && "1".equals(str(t.detail, "redPacketStatus")) && !"2".equals(t.status)) {
                list.add(0, t);
            }
        }
        return list;
    }

    // ---- settlement and credit cards, withdrawal terms -----------------------------------------------

    private void cards(Backend b) {
        b.register("pmsMerchantBindingcardInfoAction/bindingCardList.action", req -> {
            JsonArray list = new JsonArray();
            for (Card c : page(list(settlementCards, req.merchant.phone), req)) {
                JsonObject o = new JsonObject();
                o.addProperty("clrMerc", c.number);
                o.addProperty("headquartersbank", c.bankName);
                o.addProperty("shortbankcardnumber", tail(c.number));
                o.addProperty("settlementname", c.holder);
                list.add(o);
            }
            JsonArray checks = new JsonArray();
            Card change = cardChanges.get(req.merchant.phone);
            if (change != null) {
                JsonObject o = new JsonObject();
                o.addProperty("bankname", change.bankName);
                o.addProperty("clrMerc", change.number);
                o.addProperty("status", change.status);
                o.addProperty("retMessage", change.reason);
                checks.add(o);
            }
            JsonObject o = listReply(list);
            o.add("checkList", checks);
            return o;
        });
        b.register("pmsMerchantBindingcardInfoAction/deleteBindingCard.action", req ->
                remove(list(settlementCards, req.merchant.phone), req.str("bankCardNumber")));
        // The first card is bound at once; with one bound already, the new card waits for review.
        b.register("pmsMerchantBindingcardInfoAction/addBankCard.action", req -> {
            Card c = new Card();
            c.number = req.str("bankCardNumber");
            c.bankName = req.str("headquartersName");
            c.bankCode = req.str("bankCode");
            c.provinceId = req.str("provinceId");
            c.cityId = req.str("cityId");
            c.phone = req.str("bankPhone");
            c.holder = holder(req.merchant);
            if (!luhn(c.number) || c.number.length() < 15) {
                return Backend.reply(1, "银行卡号不正确");
            }
            if (c.bankName == null || c.bankName.isEmpty() || c.cityId == null || c.phone == null || !c.phone.matches("1\\d{10}")) {
                return Backend.reply(1, "请填写完整的银行卡信息");
            }
            return bindOrChange(req.merchant, c, "添加成功");
        });
        b.register("lklMerchantBusinessAction/updateBankCard.action", req -> {
            Card c = new Card();
            c.number = req.str("clrmerc");
            c.bankName = req.str("bankname");
            c.holder = holder(req.merchant);
            if (!luhn(c.number)) {
                return Backend.reply(1, "银行卡号不正确");
            }
            return bindOrChange(req.merchant, c, "变更申请已提交，请等待审核");
        });
        b.register("payCmmtufitAction/searchBankList.action", req -> {
            String name = req.str("bankName");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("banks")) {
                if (name == null || str(e.getAsJsonObject(), "bankname").contains(name)) {
                    list.add(e);
                }
            }
            return listReply(list);
        });
        b.register("pmsTransHistoryRecordAction/transHistoryRecordList.action", req -> {
            JsonArray list = new JsonArray();
            for (Card c : page(list(creditCards, req.merchant.phone), req)) {
                JsonObject o = new JsonObject();
                o.addProperty("bankcardnumber", c.number);
                o.addProperty("bankname", c.bankName);
                o.addProperty("bankid", c.bankCode);
                o.addProperty("cityid", c.cityId);
                o.addProperty("provinceid", c.provinceId);
                o.addProperty("cardholdername", c.holder);
                o.addProperty("shortbankcardnumber", "尾号" + tail(c.number));
                list.add(o);
            }
            return listReply(list);
        });
        b.register("creditCardPaymentsAction/deleteCreditCard.action", req ->
                remove(list(creditCards, req.merchant.phone), req.str("bankCardNumber")));
        b.register("creditCardPaymentsAction/addCreditCard.action", req -> {
            Card c = new Card();
            c.number = req.str("bankCardNumber");
            c.bankCode = req.str("bankId");
            c.bankName = req.str("bankName");
            c.holder = req.str("cardHolderName");
            c.provinceId = req.str("provinceId");
            c.cityId = req.str("cityId");
            if (!luhn(c.number)) {
                return Backend.reply(1, "信用卡号不正确");
            }
            List<Card> cards = list(creditCards, req.merchant.phone);
            for (Card other : cards) {
                if (other.number.equals(c.number)) {
                    return Backend.reply(1, "该信用卡已添加");
                }
            }
            cards.add(c);
            JsonObject o = Backend.ok();
            o.addProperty("cardHolderName", c.holder);
            return o;
        });
        // Three repayments a calendar month to one credit card.
        b.register("pmsTransHistoryRecordAction/getTransNumberOfAvailable.action", req -> {
            String card = req.str("bankCardNumber");
            int used = 0;
            for (State.Transaction t : s.transactions) {
                if (t.mercId.equals(req.merchant.mercId) && "A016".equals(t.businessCode) && "1".equals(t.status)
                        && card != null && card.equals(str(t.detail, "creditCardNumber")) && sameMonth(t.time)) {
                    used++;
                }
            }
            JsonObject o = Backend.ok();
            o.addProperty("count", String.valueOf(Math.max(0, 3 - used)));
            return o;
        });
        // Rates and limits from the seed; the count left today is the day's total less today's withdrawals to a card of that kind.
        b.register("withdrawalsAction/searchWithdrawalsToAccountTimeInfo.action", req -> {
            JsonObject terms = s.seed.getAsJsonObject("withdrawalTerms");
            JsonArray list = new JsonArray();
            for (JsonElement e : terms.getAsJsonArray("list")) {
                JsonObject term = e.getAsJsonObject().deepCopy();
                int today = 0;
                for (State.Transaction t : s.transactions) {
                    if (t.mercId.equals(req.merchant.mercId) && "draw_money".equals(t.businessCode) && "1".equals(t.status)
                            && str(term, "extends1").equals(str(t.detail, "toAccountTime"))
                            && time(t.time).startsWith(time(System.currentTimeMillis()).substring(0, 10))) {
                        today++;
                    }
                }
                int total = Integer.parseInt(str(term, "totalCount"));
                term.addProperty("usableCount", String.valueOf(Math.max(0, total - today)));
                list.add(term);
            }
            JsonObject o = Backend.ok();
            o.addProperty("status", str(terms, "status"));
            o.addProperty("totalMoney", str(terms, "totalMoney"));
            o.add("list", list);
            return o;
        });
    }

    private JsonObject bindOrChange(State.Merchant m, Card c, String message) {
        List<Card> cards = list(settlementCards, m.phone);
        if (cards.isEmpty()) {
            cards.add(c);
            return Backend.reply(0, message);
        }
        if (cards.get(0).number.equals(c.number)) {
            return Backend.reply(1, "该卡已是结算卡");
        }
        c.status = "1";
        cardChanges.put(m.phone, c);
        return Backend.reply(0, "变更申请已提交，请等待审核");
    }

    /** The holder of the merchant's settlement cards: its legal person, else the one its authentication names. */
    private String holder(State.Merchant m) {
        Authentication a = authentications.get(m.phone);
        return !m.crpNm.isEmpty() || a == null ? m.crpNm : str(a.form, "shortName");
    }

    // ---- real-name authentication ----------------------------------------------------------------

    private static final String[] PHOTOS = {"hand.jpg", "positive.jpg", "reverse.jpg", "cardpositive.jpg", "cardreverse.jpg"};

    private void authentication(Backend b) {
        b.register("lklmerchantInfoAction/captchaValidation.action", req -> {
            if (!s.checkSms(req.str("mobilePhone"), req.str("messageAuthenticationCode"))) {
                return Backend.reply(1, "验证码错误");
            }
            return Backend.ok();
        });
        // A credit card is 16 digits and passes the Luhn check.
        b.register("pmsMerchantInfoAction/validateXYKType.action", req -> {
            String card = req.str("creditCard");
            if (card == null || !card.matches("\\d{16}") || !luhn(card)) {
                return Backend.reply(1, "不是有效的信用卡");
            }
            return Backend.ok();
        });
        b.register("loan/upload", req -> {
            for (String photo : PHOTOS) {
                byte[] file = req.files.get(photo);
                if (file == null || file.length == 0) {
                    return Backend.reply(1, "照片不完整，请重新拍摄");
                }
            }
            Authentication a = new Authentication();
            a.photos.putAll(req.files);
            authentications.put(req.merchant.phone, a);
            return Backend.ok();
        });
        b.register("pmsMerchantInfoAction/saveRealNameAuthenticationInformation.action", req -> {
            Authentication a = authentications.get(req.merchant.phone);
            String mercName = req.str("merc_name");
            if (a == null || a.photos.isEmpty()) {
                return Backend.reply(1, "请先上传照片");
            }
            if (mercName == null || mercName.length() < 7 || mercName.length() > 14) {
                return Backend.reply(1, "商户名称长度为7到14个字");
            }
            if (req.str("shortName") == null || req.str("crpIdNo") == null || !luhn(req.str("bankCardNumber"))) {
                return Backend.reply(1, "认证信息不完整");
            }
            a.form = req.data;
            req.merchant.mercSts = "30";
            JsonObject o = Backend.ok();
            o.addProperty("mercId", req.merchant.mercId);
            return o;
        });
        b.register("pmsMerchantInfoAction/searchRealNameAuthenticationInformation.action", req -> {
            Authentication a = authentications.get(req.merchant.phone);
            if (a == null || a.form == null) {
                return Backend.reply(1, "未提交实名认证信息");
            }
            String idNo = str(a.form, "crpIdNo");
            String card = str(a.form, "bankCardNumber");
            JsonObject o = Backend.ok();
            o.addProperty("shortName", str(a.form, "shortName"));
            o.addProperty("crpIdTyp", str(a.form, "crpIdTyp"));
            o.addProperty("crpIdNo", idNo.length() > 8 ? idNo.substring(0, 4) + "**********" + idNo.substring(idNo.length() - 4) : idNo);
            o.addProperty("email", str(a.form, "email"));
            o.addProperty("bankCardNumber", card.substring(0, 6) + "******" + tail(card));
            return o;
        });
    }

    // ---- helpers -----------------------------------------------------------------------------------

    private State.Transaction own(Backend.Request req, String orderNum) {
        State.Transaction t = orderNum == null ? null : s.transaction(orderNum);
        return t != null && t.mercId.equals(req.merchant.mercId) ? t : null;
    }

    private static <T> List<T> page(List<T> all, Backend.Request req) {
        int num = Math.max(1, Integer.parseInt(req.str("pageNum") == null ? "1" : req.str("pageNum")));
        int size = Integer.parseInt(req.str("pageSize") == null ? "10" : req.str("pageSize"));
        int from = Math.min(all.size(), (num - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject listReply(JsonArray list) {
        JsonObject o = Backend.ok();
        o.add("list", list);
        return o;
    }

    private static JsonObject remove(List<Card> cards, String number) {
        for (Card c : cards) {
            if (c.number.equals(number)) {
                cards.remove(c);
                return Backend.reply(0, "删除成功");
            }
        }
        return Backend.reply(1, "银行卡不存在");
    }

    private static <T> List<T> list(Map<String, List<T>> byPhone, String phone) {
        return byPhone.computeIfAbsent(phone, k -> new ArrayList<>());
    }

    private static boolean withdrawal(State.Transaction t) {
        return "A008".equals(t.businessCode) || "draw_money".equals(t.businessCode) || "no_card_draw".equals(t.businessCode);
    }

    /** The code the bill screens route by: 1 repayment, 2 phone, 3 gas card, 4 payments and collections, 5 withdrawal. */
    private static String tradeCode(State.Transaction t) {
        String c = t.businessCode;
        if (withdrawal(t)) {
            return "5";
        }
        return "A016".equals(c) ? "1" : "A006".equals(c) || "A051".equals(c) ? "2" : "A010".equals(c) ? "3" : "4";
    }

    private static String stateText(String status) {
        return "1".equals(status) ? "交易成功" : "2".equals(status) ? "交易失败" : "处理中";
    }

    private static String payText(String payType) {
        switch (payType == null ? "" : payType) {
            case "card":
                return "刷卡支付";
            case "nocard":
                return "无卡支付";
            case "balance":
                return "余额支付";
            case "qr":
                return "扫码支付";
            default:
                return payType;
        }
    }

    private static String month(State.Transaction t) {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date(t.time));
    }

    private static String time(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    private static boolean sameMonth(long time) {
        Calendar a = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        a.setTimeInMillis(time);
        return a.get(Calendar.YEAR) == now.get(Calendar.YEAR) && a.get(Calendar.MONTH) == now.get(Calendar.MONTH);
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    private static long fen(String yuan) {
        try {
            return new BigDecimal(yuan).movePointRight(2).longValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String tail(String number) {
        return number == null || number.length() < 4 ? "" : number.substring(number.length() - 4);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean luhn(String number) {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = number.length() - 1, j = 0; i >= 0; i--, j++) {
            int k = number.charAt(i) - '0';
            if (j % 2 == 1) {
                k = k * 2 > 9 ? k * 2 - 9 : k * 2;
            }
            sum += k;
        }
        return sum % 10 == 0;
    }
}
