// Part of the backend stand-in: orders, limits, card, no-card, balance and QR payments, reader sign-in, POS terminals, e-slips.
package com.tallanex.ytmpos.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sim.SimCard;
import com.sim.SimTerminal;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * Amounts arrive in yuan and are kept in fen. A sale paid through any of these actions is a
 * State.Transaction with status "1"; an order made by settleAccount or a QR order stays "0" until
 * paid. Card sales take the money off the card (balance per card number, seed "payment.cardBalance")
 * once a PIN block sent, decrypted with the PIN key of the terminal's sign-in, holds the card's PIN,
 * balance payments off the merchant's balance; collections (A013, QR) add to the merchant's balance, a
 * shop order to its seller's; what a merchant pays for its own promotion or VIP (PromoActions.isFee),
 * also through a WeChat or Alipay order, goes to no balance. The 可用额度 is the merchant's quota.
 */
public final class PaymentActions {

    private static final Map<Backend, PaymentActions> BY_BACKEND = new WeakHashMap<>();

    /** A terminal bound to a merchant: its serial number and the day it was first used. */
    static final class Pos {
        String serialno;
        String startusedate;
    }

    /** A merchant's application for a terminal; paid once its fee order is paid. */
    static final class Application {
        String name;
        String phone;
        String address;
        String orderNum;
        String psoSN;
    }

    private final Backend b;
    private final State s;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Pos>> terminals = new HashMap<>();
    private final Map<String, Application> applications = new HashMap<>();
    private final Map<String, Long> cardBalance = new HashMap<>();
    private final Map<String, byte[]> signatures = new HashMap<>();
    /** Terminal serial number to the PIN key its last sign-in handed out. */
    private final Map<String, byte[]> pinKeys = new HashMap<>();
    /** QR orders by which a merchant pays its own promotion order: the QR order number to that order. */
    private final Map<String, State.Transaction> feeByQr = new HashMap<>();
    /** No-card payments waiting for their SMS code: orderNumber to the phone the code went to. */
    private final Map<String, String> noCardPending = new HashMap<>();
    private final long defaultCardBalance;
    private final String singleMaxAmt;

    private PaymentActions(Backend b) {
        this.b = b;
        this.s = b.state;
        JsonObject seed = s.seed.has("payment") ? s.seed.getAsJsonObject("payment") : new JsonObject();
        defaultCardBalance = fen(seed.has("cardBalance") ? seed.get("cardBalance").getAsString() : "5000.00");
        singleMaxAmt = seed.has("singleMaxAmt") ? seed.get("singleMaxAmt").getAsString() : "20000";
        if (seed.has("terminals")) {
            for (JsonElement e : seed.getAsJsonArray("terminals")) {
                JsonObject t = e.getAsJsonObject();
                bind(t.get("phone").getAsString(), t.get("serialno").getAsString());
            }
        }
    }

    static void register(Backend b) {
        PaymentActions p = new PaymentActions(b);
        BY_BACKEND.put(b, p);
        p.orders();
        p.cardSales();
        p.balancePayments();
        p.qrPayments();
        p.terminalActions();
    }

    // ---- for the stand-in's user (tests) -------------------------------------------------------

    /** The payer pays a QR order (WeChat, Alipay or the terminal fee), as the payment channel would report it. */
    public static void payQrOrder(Backend b, String orderNum) {
        PaymentActions p = BY_BACKEND.get(b);
        synchronized (b.state) {
            State.Transaction t = p.qr(orderNum);
            p.paid(t, "qr", "");
            p.credit(t);
        }
    }

    /** The phone of the merchant the terminal serialno is bound to, or null. */
    static String boundTo(Backend b, String serialno) {
        for (Map.Entry<String, List<Pos>> e : BY_BACKEND.get(b).terminals.entrySet()) {
            for (Pos p : e.getValue()) {
                if (p.serialno.equals(serialno)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /** Ships a terminal to the merchant: it is bound and listed from now on. */
    public static void bindPos(Backend b, String phone, String serialno) {
        PaymentActions p = BY_BACKEND.get(b);
        synchronized (b.state) {
            p.bind(phone, serialno);
        }
    }

    /** The latest QR order the backend made, or null. */
    public static String lastQrOrder(Backend b) {
        synchronized (b.state) {
            for (int i = b.state.transactions.size() - 1; i >= 0; i--) {
                State.Transaction t = b.state.transactions.get(i);
                if ("qr".equals(t.payType)) {
                    return t.orderNum;
                }
            }
        }
        return null;
    }

    // ---- orders and limits -----------------------------------------------------------------------

    private void orders() {
        b.register("lqcmyShopAction/settleAccount.action", req -> {
            long amount = fen(req.str("factAmount"));
            if (amount <= 0) {
                return Backend.reply(1, "订单金额不正确");
            }
            String fee = PromoActions.feeName(b, req.merchant, amount);
            State.Transaction t = order(req.merchant, "A013", fee == null ? "快速收款" : fee, amount);
            JsonObject o = Backend.ok();
            o.addProperty("orderId", t.orderNum);
            o.addProperty("recommendStatus", "M9".equals(req.merchant.mercModel) ? "1" : "0");
            return o;
        });
        b.register("commonAction/singleMaxAmtAction.action", req -> {
            JsonObject o = Backend.ok();
            o.addProperty("money", singleMaxAmt);
            return o;
        });
        b.register("withdrawalsAction/searchWithdrawalsToAccountTimeInfo1.action", req -> {
            JsonObject o = Backend.ok();
            o.addProperty("maxMoney", yuan(req.merchant.quota));
            return o;
        });
        // the 优选行业 categories (myShopAction/searchShopByMobile) are the shop actions'
        b.register("commonAction/legalPersonInformationAction.action", req -> {
            if (req.merchant.crpIdNo == null || req.merchant.crpIdNo.isEmpty()) {
                return Backend.reply(1, "商户未实名认证");
            }
            JsonObject o = Backend.ok();
            o.addProperty("crpIdNo", req.merchant.crpIdNo);
            o.addProperty("crpNm", req.merchant.crpNm);
            return o;
        });
        b.register("personalPaymentAction/slotNoCardTopayUpdate.action", req -> {
            JsonObject card = req.data.getAsJsonObject("dto");
            String cardNo = str(card, "cardNo");
            if (!luhn(cardNo) || !str(card, "cvv2").matches("\\d{3}")) {
                return Backend.reply(1, "卡信息有误");
            }
            String code = str(card, "ficationCode");
            if (code.isEmpty()) {
                String phone = str(card, "phoneNumber").isEmpty() ? req.merchant.phone : str(card, "phoneNumber");
                String orderNumber = s.newId("NC");
                noCardPending.put(orderNumber, phone);
                s.sendSms(phone);
                JsonObject o = Backend.reply(42, "验证码已发送");
                o.addProperty("orderNumber", orderNumber);
                o.addProperty("reference", s.newId("R"));
                return o;
            }
            String phone = noCardPending.get(str(card, "orderNumber"));
            if (phone == null || !s.checkSms(phone, code)) {
                return Backend.reply(1, "验证码错误");
            }
            noCardPending.remove(str(card, "orderNumber"));
            State.Transaction t = orderFor(req, "A013", "无卡支付", fen(req.str("amount")));
            paid(t, "nocard", cardNo);
            credit(t);
            return sale(t, req.merchant);
        });
    }

    // ---- card sales through a reader -------------------------------------------------------------

    private void cardSales() {
        b.register("PmsPosInfoAction/querySnTBusinessPos.action", req -> {
            String sn = req.str("sn");
            if (req.merchant.phone.equals(boundTo(b, sn))) {
                JsonObject o = Backend.ok();
                o.addProperty("usestatus", 1);
                return o;
            }
            return Backend.reply(51, "该终端未绑定");
        });
        b.register("commonAction/signInAction.action", req -> {
            byte[] tmk = SimTerminal.unhex(SimCard.get("tmk"));
            byte[] pinKey = new byte[16];
            byte[] macKey = new byte[8];
            random.nextBytes(pinKey);
            random.nextBytes(macKey);
            pinKeys.put(req.str("sn"), pinKey);
            String workKeys = des(tmk, pinKey) + des(pinKey, new byte[8]) + des(tmk, macKey) + des(macKey, new byte[8]);
            JsonObject o = Backend.ok();
            // the master key the terminal holds (clear in the stand-in) with its check value
            o.addProperty("theSecretKey", SimCard.get("tmk") + des(tmk, new byte[8]).substring(0, 8));
            o.addProperty("reservedPrivate", workKeys);
            o.addProperty("workKeyFormat", workKeys);
            return o;
        });
        b.register("commonAction/conditionAction.action", req -> Backend.ok());
        b.register("fileautograph", req -> {
            byte[] sign = req.files.get("sign.jpg");
            if (sign == null || sign.length == 0) {
                return Backend.reply(1, "签名上传失败");
            }
            signatures.put(req.merchant.phone, sign);
            return Backend.ok();
        });
        b.register("balanceInquiryAction/searchBalance.action", req -> {
            JsonObject card = req.data.getAsJsonObject("dto");
            String cardNo = card == null ? "" : str(card, "cardNo");
            if (!luhn(cardNo)) {
                return Backend.reply(1, "卡信息有误");
            }
            if (wrongPin(card, cardNo)) {
                return Backend.reply(1, "查询失败：密码错误");
            }
            JsonObject o = Backend.ok();
            o.addProperty("orderNumber", s.newId("Q"));
            o.addProperty("tradingHours", now());
            o.addProperty("merchatName", req.merchant.shortName);
            o.addProperty("balanceAmount", yuan(cardBalance(cardNo)));
            o.addProperty("cardNo", mask(cardNo));
            return o;
        });
        b.register("creditCardPaymentsAction/payCreditCardSlotCard.action",
                req -> cardSale(req, "A016", "信用卡还款", req.str("payAmount")));
        b.register("prepaidphoneAction/payPhoneConsumption.action", req -> {
            JsonObject o = cardSale(req, "A006", "手机充值", req.str("payamount"));
            if (o.get("retCode").getAsInt() == 0) {
                o.addProperty("mobilePhone", req.str("mobilePhone"));
                o.addProperty("amount", req.str("amount"));
            }
            return o;
        });
        b.register("refuelingCardPrepaidPhoneAction/comeOnPaymetCardConsumption.action",
                req -> cardSale(req, "A010", "加油卡充值", req.str("payAmount")));
        b.register("personalPaymentAction/searchCardTopayUpdatemation.action", req -> {
            JsonObject o = cardSale(req, "A013", "快速收款", req.str("amount"));
            if (o.get("retCode").getAsInt() == 0) {
                State.Transaction t = s.transaction(o.get("orderNumber").getAsString());
                credit(t);
                byte[] sign = signatures.remove(req.merchant.phone);
                if (sign != null) {
                    b.files.put(t.orderNum + ".png", slip(o, sign));
                    o.addProperty("salesSlipPath", b.url() + "files/" + t.orderNum + ".png");
                }
            }
            return o;
        });
    }

    /** A card sale: the card pays amount, the order (orderId, or a new one) is paid. */
    private JsonObject cardSale(Backend.Request req, String code, String name, String amountYuan) {
        JsonObject card = req.data.getAsJsonObject("dto");
        String cardNo = card == null ? "" : str(card, "cardNo");
        if (!luhn(cardNo) || str(card, "twoTrack").isEmpty()) {
            return Backend.reply(1, "卡信息有误，请重新刷卡");
        }
        long amount = fen(amountYuan);
        if (amount <= 0) {
            return Backend.reply(1, "交易金额不正确");
        }
        if (wrongPin(card, cardNo)) {
            return Backend.reply(1, "交易失败：密码错误");
        }
        if (cardBalance(cardNo) < amount) {
            return Backend.reply(1, "交易失败：卡内余额不足");
        }
        cardBalance.put(cardNo, cardBalance(cardNo) - amount);
        State.Transaction t = orderFor(req, code, name, amount);
        paid(t, "card", cardNo);
        return sale(t, req.merchant);
    }

    /** True when the card read carries a PIN block that does not hold the card's PIN. */
    private boolean wrongPin(JsonObject card, String cardNo) {
        String pinBlock = str(card, "password");
        return !pinBlock.isEmpty() && !pinMatches(pinKeys.get(str(card, "sn")), pinBlock, cardNo);
    }

    /** True when the PIN block, decrypted with the terminal's PIN key, holds the card's PIN (ANSI X9.8). */
    private static boolean pinMatches(byte[] pinKey, String pinBlock, String cardNo) {
        if (pinKey == null || !pinBlock.matches("[0-9A-Fa-f]{16}")) {
            return false;
        }
        byte[] field = SimTerminal.des3(pinKey, SimTerminal.unhex(pinBlock), Cipher.DECRYPT_MODE);
        byte[] pan = SimTerminal.panField(cardNo);
        for (int i = 0; i < 8; i++) {
            field[i] ^= pan[i];
        }
        return Arrays.equals(field, SimTerminal.pinField(SimCard.get("pin")));
    }

    /**
     * The e-slip of a sale: the reply's merchant, order number, amount, masked card and time above the
     * uploaded signature, as a PNG that also carries those values as its text entries.
     */
    private static byte[] slip(JsonObject sale, byte[] signature) throws IOException {
        String[][] rows = {
                {"商户名称(MERCHANT)", str(sale, "merchatName")},
                {"订单号(ORDER NO.)", str(sale, "orderNumber")},
                {"金额(AMOUNT)", "RMB " + str(sale, "payAmount")},
                {"卡号(CARD NO.)", str(sale, "cardNo")},
                {"时间(DATE/TIME)", str(sale, "tradingHours")},
                {"持卡人签名(SIGNATURE)", ""}};
        BufferedImage sign = ImageIO.read(new ByteArrayInputStream(signature));
        int width = 480;
        int signHeight = sign == null ? 0 : sign.getHeight() * width / sign.getWidth();
        BufferedImage img = new BufferedImage(width, 40 + rows.length * 30 + signHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
        IIOMetadataNode text = new IIOMetadataNode("iTXt");
        for (int i = 0; i < rows.length; i++) {
            g.drawString(rows[i][0] + "  " + rows[i][1], 16, 40 + i * 30);
            IIOMetadataNode entry = new IIOMetadataNode("iTXtEntry");
            entry.setAttribute("keyword", rows[i][0].replaceAll(".*\\((.*)\\)", "$1"));
            entry.setAttribute("compressionFlag", "FALSE");
            entry.setAttribute("compressionMethod", "0");
            entry.setAttribute("languageTag", "");
            entry.setAttribute("translatedKeyword", "");
            entry.setAttribute("text", rows[i][1]);
            text.appendChild(entry);
        }
        if (sign != null) {
            g.drawImage(sign, 0, 40 + rows.length * 30 - 20, width, signHeight, null);
        }
        g.dispose();
        ImageWriter w = ImageIO.getImageWritersByFormatName("png").next();
        IIOMetadata meta = w.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), null);
        IIOMetadataNode root = new IIOMetadataNode("javax_imageio_png_1.0");
        root.appendChild(text);
        meta.mergeTree("javax_imageio_png_1.0", root);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            w.setOutput(ios);
            w.write(new IIOImage(img, null, meta));
        }
        w.dispose();
        return out.toByteArray();
    }

    // ---- payments from the merchant's balance ----------------------------------------------------

    private void balancePayments() {
        // the SMS code itself (pmsMessageAction/captchaValidation, mark 2) is the account actions'
        b.register("creditCardPaymentsAction/payCreditCardAccount.action", req -> {
            JsonObject o = balancePay(req, true, req.str("payAmount"), "A016", "信用卡还款");
            return o;
        });
        // a no-card draw is charged its fixed fee (seed withdrawalTerms.noCardFee) beside the amount
        b.register("withdrawalsAction/separatePayment.action", req -> {
            String fee = str(s.seed.getAsJsonObject("withdrawalTerms"), "noCardFee");
            if (fen(req.str("balance")) > 0 && req.merchant.balance < fen(req.str("balance")) + fen(fee)) {
                return Backend.reply(1, "账户余额不足");
            }
            JsonObject o = balancePay(req, false, req.str("balance"), "no_card_draw", "无卡提款", req.str("password"));
            if (o.get("retCode").getAsInt() == 0) {
                req.merchant.balance -= fen(fee);
                s.transaction(o.get("orderNumber").getAsString()).detail.addProperty("fee", fee);
            }
            return o;
        });
        b.register("prepaidphoneAction/payPhoneAccount.action", req -> phonePay(req, req.str("payamount"), "A006", "手机充值"));
        b.register("flowPhoneAction/flowRateRecharge.action", req -> phonePay(req, req.str("payAmount"), "A051", "流量充值"));
        b.register("withdrawalsAction/withdrawalsAccountToMiaoshua.action", req -> withdrawal(req, req.str("amount")));
        b.register("withdrawalsAction/withdrawalsAccountToPay.action", req -> withdrawal(req, req.str("ammount")));
        b.register("refuelingCardPrepaidPhoneAction/comeOnPaymentCardAccount.action",
                req -> balancePay(req, true, req.str("payAmount"), "A010", "加油卡充值"));
        b.register("personalPaymentAction/accountToPay.action", req -> {
            JsonObject o = balancePay(req, true, req.str("amount"), "A013", "个人付款");
            if (o.get("retCode").getAsInt() == 0) {
                o.addProperty("amount", o.get("payAmount").getAsString());
                o.addProperty("shortName", req.merchant.shortName);
            }
            return o;
        });
    }

    /** A phone or data recharge: the result shows the product's face value. */
    private JsonObject phonePay(Backend.Request req, String amount, String code, String name) {
        JsonObject o = balancePay(req, false, amount, code, name);
        if (o.get("retCode").getAsInt() == 0) {
            o.addProperty("mobilePhone", req.str("mobilePhone"));
            o.addProperty("amount", str(s.transaction(o.get("orderNumber").getAsString()).detail, "amount"));
        }
        return o;
    }

    /** A withdrawal; with redPacketStatus "1" it uses the merchant's oldest usable red packet. */
    private JsonObject withdrawal(Backend.Request req, String amount) {
        // an SMS code is asked for from 5000 yuan on
        boolean sms = fen(amount) >= 500000;
        boolean usesPacket = "1".equals(req.str("redPacketStatus"));
        State.Transaction packet = usesPacket ? RecordsActions.of(b).redPacket(req.merchant) : null;
        if (usesPacket && packet == null) {
            return Backend.reply(1, "没有可用的红包");
        }
        JsonObject o = balancePay(req, sms, amount, "draw_money", "提款");
        if (o.get("retCode").getAsInt() == 0) {
            State.Transaction t = s.transaction(o.get("orderNumber").getAsString());
            t.detail.addProperty("fee", withdrawalFee(req.str("toAccountTime"), amount));
            keep(t, "toAccountTime", req.str("toAccountTime"));
            RecordsActions.of(b).withdrawnTo(req.merchant, t, req.str("bankCardNumber"));
            if (packet != null) {
                RecordsActions.use(packet, t);
            }
            o.addProperty("amount", o.get("payAmount").getAsString());
            o.addProperty("shortName", req.merchant.shortName);
        }
        return o;
    }

    /** The fee of a withdrawal: its kind's rate (seed "withdrawalTerms", the part before "-") times the amount, rounded up to the fen, as the withdrawal screen shows it. */
    private String withdrawalFee(String kind, String amount) {
        for (JsonElement e : s.seed.getAsJsonObject("withdrawalTerms").getAsJsonArray("list")) {
            JsonObject term = e.getAsJsonObject();
            if (str(term, "extends1").equals(kind)) {
                return new BigDecimal(str(term, "rate").split("-")[0]).multiply(new BigDecimal(amount))
                        .setScale(2, RoundingMode.UP).toPlainString();
            }
        }
        return "0.00";
    }

    private JsonObject balancePay(Backend.Request req, boolean sms, String amount, String code, String name) {
        return balancePay(req, sms, amount, code, name, req.str("payPassword"));
    }

    /** Pays amount from the merchant's balance: pay password (MD5), SMS code when asked, enough balance. */
    private JsonObject balancePay(Backend.Request req, boolean sms, String amountYuan, String code, String name, String password) {
        State.Merchant m = req.merchant;
        long amount = fen(amountYuan);
        if (amount <= 0) {
            return Backend.reply(1, "金额不正确");
        }
        if (password == null || !password.equalsIgnoreCase(m.password)) {
            return Backend.reply(1, "支付密码错误");
        }
        if (sms && !s.checkSms(m.phone, req.str("messageAuthenticationCode"))) {
            return Backend.reply(1, "验证码错误");
        }
        if (m.balance < amount) {
            return Backend.reply(1, "账户余额不足");
        }
        m.balance -= amount;
        State.Transaction t = orderFor(req, code, name, amount);
        paid(t, "balance", "");
        if (t.payee != null) {
            credit(t);
        }
        return sale(t, m);
    }

    // ---- QR payments ---------------------------------------------------------------------------

    private void qrPayments() {
        b.register("cyjMhtmentAction/cyjMhtPay.action", req -> {
            JsonObject o = new JsonObject();
            long amount = fen(req.str("payAmount"));
            if (amount <= 0 || req.str("orderNum") == null) {
                o.addProperty("return_code", "FAIL");
                o.addProperty("retMessage", "订单信息有误");
                return o;
            }
            qrOrder(req, req.str("orderNum"), "A022", "微信收款", amount);
            o.addProperty("return_code", "SUCCESS");
            o.addProperty("code_url", "weixin://wxpay/bizpayurl?pr=" + req.str("orderNum"));
            return o;
        });
        b.register("pmsNoCardTransInfoAction/zfbNocardInfo.action", req -> {
            JsonObject o = new JsonObject();
            long amount = fen(req.str("payAmount"));
            if (amount <= 0 || req.str("orderNum") == null) {
                o.addProperty("code", "40004");
                o.addProperty("msg", "订单信息有误");
                return o;
            }
            qrOrder(req, req.str("orderNum"), "A024", "支付宝收款", amount);
            o.addProperty("code", "10000");
            o.addProperty("msg", "Success");
            o.addProperty("qr_code", b.url() + "alipay/" + req.str("orderNum"));
            return o;
        });
        Backend.Action result = req -> {
            State.Transaction t = qr(req.str("orderNum"));
            JsonObject o = new JsonObject();
            if (t == null) {
                o.addProperty("retCode", "1");
                o.addProperty("retMessage", "订单不存在");
            } else if ("1".equals(t.status)) {
                o.addProperty("retCode", "0");
                o.addProperty("retMessage", "支付成功");
            } else {
                o.addProperty("retCode", "11");
                o.addProperty("retMessage", "等待支付");
            }
            return o;
        };
        b.register("cyjMhtmentAction/paymentRes.action", result);
        b.register("pmsNoCardTransInfoAction/zfbPaymentRes.action", result);
        b.register("quickpay/pay/wechatOrder/unifineOrder", req -> {
            long amount = fen(req.str("payAmount"));
            if (amount <= 0) {
                JsonObject o = Backend.ok();
                o.addProperty("responseCode", 1);
                o.addProperty("responseMsg", "金额不正确");
                return o;
            }
            String orderNum = s.newId("WX");
            qrOrder(req, orderNum, "A030", "机具费", amount);
            JsonObject r = new JsonObject();
            r.addProperty("codeUrl", "weixin://wxpay/bizpayurl?pr=" + orderNum);
            r.addProperty("orderNum", orderNum);
            JsonObject o = Backend.ok();
            o.addProperty("responseCode", 0);
            o.add("result", r);
            return o;
        });
        b.register("quickpay/pay/wechatOrder/queryUnifineOrder", req -> {
            State.Transaction t = s.transaction(req.str("orderNum"));
            JsonObject o = Backend.ok();
            o.addProperty("responseCode", t != null && "1".equals(t.status) ? 0 : 1);
            o.addProperty("responseMsg", t != null && "1".equals(t.status) ? "支付成功" : "等待支付");
            return o;
        });
        b.register("quickpay/pay/wechatOrder/closeorder", req -> {
            State.Transaction t = s.transaction(req.str("orderNum"));
            if (t != null && "0".equals(t.status)) {
                t.status = "2";
            }
            JsonObject o = Backend.ok();
            o.addProperty("responseCode", 0);
            o.addProperty("responseMsg", "订单已关闭");
            return o;
        });
    }

    // ---- POS terminals: apply, pay the fee, list --------------------------------------------------

    private void terminalActions() {
        b.register("pmsPosApplyAction/applyPos.action", req -> {
            if (empty(req.str("merchantName")) || empty(req.str("phoneNum")) || empty(req.str("address"))) {
                return Backend.reply(1, "请填写完整的申请信息");
            }
            Application a = new Application();
            a.name = req.str("merchantName");
            a.phone = req.str("phoneNum");
            a.address = req.str("address");
            a.orderNum = req.str("orderNum");
            a.psoSN = s.newId("SQ");
            applications.put(req.merchant.phone, a);
            return Backend.ok();
        });
        b.register("pmsPosApplyAction/updateApplyInfo.action", req -> {
            Application a = applications.get(req.merchant.phone);
            if (a == null) {
                return Backend.reply(1, "没有机具申请记录");
            }
            a.orderNum = req.str("orderNum");
            return Backend.ok();
        });
        b.register("pmsMerchantPosAction/searchMerchantPosInfo.action", req -> {
            List<Pos> bound = terminals.getOrDefault(req.merchant.phone, new ArrayList<>());
            Application a = applications.get(req.merchant.phone);
            JsonObject o = Backend.ok();
            String binding = "1";
            if (bound.isEmpty()) {
                binding = a == null ? "0" : feePaid(a) ? "3" : "2";
                if (a == null) {
                    o.addProperty("retMessage", "您还没有机具，请先申请");
                }
            }
            o.addProperty("posBinding", binding);
            o.add("pmsPosInfo", Backend.GSON.toJsonTree(bound));
            return o;
        });
        b.register("pmsMerchantPosAction/searchM9MerchantPosInfo.action", req -> {
            List<Pos> bound = terminals.getOrDefault(req.merchant.phone, new ArrayList<>());
            Application a = applications.get(req.merchant.phone);
            JsonObject o;
            if (!bound.isEmpty()) {
                o = Backend.reply(1, "已绑定机具");
                o.add("bindingPos", Backend.GSON.toJsonTree(bound.get(0)));
            } else if (a != null) {
                o = Backend.reply(3, "机具申请中");
                o.addProperty("psoSN", a.psoSN);
                o.addProperty("applyStatus", "0");
            } else {
                o = Backend.reply(0, "可以申请机具");
            }
            if (a != null) {
                o.addProperty("applyName", a.name);
                o.addProperty("applyPhone", a.phone);
            }
            return o;
        });
    }

    private boolean feePaid(Application a) {
        State.Transaction t = a.orderNum == null ? null : s.transaction(a.orderNum);
        return t != null && "1".equals(t.status);
    }

    private void bind(String phone, String serialno) {
        Pos p = new Pos();
        p.serialno = serialno;
        p.startusedate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        terminals.computeIfAbsent(phone, k -> new ArrayList<>()).add(p);
    }

    // ---- transactions ----------------------------------------------------------------------------

    private State.Transaction order(State.Merchant m, String code, String name, long amount) {
        State.Transaction t = new State.Transaction();
        t.orderNum = s.newId("D");
        t.mercId = m.mercId;
        t.businessCode = code;
        t.tradeName = name;
        t.amount = amount;
        s.transactions.add(t);
        return t;
    }

    /**
     * A new QR order; but a WeChat or Alipay order of a merchant whose promotion ModelNinePayActivity
     * pays by QR (OtherModelActivity sends M9 and M17 there), for the amount of its latest order, its
     * unpaid promotion order (the promotion screen made it just before), pays that promotion order.
     */
    private void qrOrder(Backend.Request req, String orderNum, String code, String name, long amount) {
        State.Transaction latest = null;
        for (State.Transaction t : s.transactions) {
            latest = t.mercId.equals(req.merchant.mercId) ? t : latest;
        }
        if (("A022".equals(code) || "A024".equals(code)) && ("M9".equals(req.merchant.mercModel) || "M17".equals(req.merchant.mercModel))
                && latest != null && PromoActions.PROMOTION.equals(latest.tradeName) && "0".equals(latest.status) && latest.amount == amount) {
            latest.payType = "qr";
            feeByQr.put(orderNum, latest);
            return;
        }
        State.Transaction t = order(req.merchant, code, name, amount);
        t.orderNum = orderNum;
        t.payType = "qr";
    }

    /** The order a QR order number stands for: the fee order it pays, or the QR order itself. */
    private State.Transaction qr(String orderNum) {
        return feeByQr.containsKey(orderNum) ? feeByQr.get(orderNum) : s.transaction(orderNum);
    }

    /** The order the request names (orderId) if it is the merchant's and unpaid, else a new one. */
    private State.Transaction orderFor(Backend.Request req, String code, String name, long amount) {
        State.Transaction t = req.str("orderId") == null ? null : s.transaction(req.str("orderId"));
        if (t == null || !t.mercId.equals(req.merchant.mercId) || !"0".equals(t.status)) {
            t = order(req.merchant, code, name, amount);
        }
        t.amount = amount;
        keep(t, req);
        return t;
    }

    /** Keeps the request fields that the order's bill detail shows. */
    private void keep(State.Transaction t, Backend.Request req) {
        switch (t.businessCode) {
            case "A006":
            case "A051":
                keep(t, "prepaidPhoneNumber", req.str("mobilePhone"));
                keep(t, "phoneNumberType", req.str("phoneNumberType"));
                keep(t, "amount", req.str("A006".equals(t.businessCode) ? "amount" : "faceValue"));
                break;
            case "A010":
                keep(t, "comeOnKaka", req.str("comeOnKaka"));
                keep(t, "prepaidComeOnCardCompany", gasCompany(req.str("comeOnKaka")));
                break;
            case "A016":
                keep(t, "creditCardNumber", req.str("creditCardNumber"));
                break;
            case "A013":
                keep(t, "reasonOfPayment", req.str("reason"));
                break;
            default:
                break;
        }
    }

    private static void keep(State.Transaction t, String key, String value) {
        if (value != null) {
            t.detail.addProperty(key, value);
        }
    }

    /** The company of a gas card, by the number's prefix (seed "gasCardCompanies"), or null. */
    private String gasCompany(String card) {
        JsonObject companies = s.seed.has("gasCardCompanies") ? s.seed.getAsJsonObject("gasCardCompanies") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : companies.entrySet()) {
            if (card != null && card.startsWith(e.getKey())) {
                return e.getValue().getAsString();
            }
        }
        return null;
    }

    private void paid(State.Transaction t, String payType, String cardNo) {
        t.status = "1";
        t.payType = payType;
        t.cardNo = mask(cardNo);
        t.time = System.currentTimeMillis();
        t.detail.addProperty("orderId", t.orderNum);
        t.detail.addProperty("tradeType", t.tradeName);
        t.detail.addProperty("payAmount", yuan(t.amount));
        t.detail.addProperty("tradeTime", now());
        t.detail.addProperty("paymentType", payType);
        t.detail.addProperty("cardNo", t.cardNo);
    }

    /**
     * A collection (quick collection, WeChat, Alipay) pays the money into the merchant's balance, a shop
     * order into its seller's; a fee the merchant pays for its own promotion or VIP goes to no balance.
     */
    private void credit(State.Transaction t) {
        State.Merchant m = s.byMercId(t.payee != null ? t.payee : t.mercId);
        if (m != null && !PromoActions.isFee(t) && ("A013".equals(t.businessCode) || "A022".equals(t.businessCode) || "A024".equals(t.businessCode))) {
            m.balance += t.amount;
        }
    }

    private JsonObject sale(State.Transaction t, State.Merchant m) {
        JsonObject o = Backend.ok();
        o.addProperty("orderNumber", t.orderNum);
        o.addProperty("payAmount", yuan(t.amount));
        o.addProperty("tradingHours", now());
        o.addProperty("merchatName", m.shortName);
        if (!t.cardNo.isEmpty()) {
            o.addProperty("cardNo", t.cardNo);
        }
        return o;
    }

    private long cardBalance(String cardNo) {
        return cardBalance.getOrDefault(cardNo, defaultCardBalance);
    }

    // ---- helpers ---------------------------------------------------------------------------------

    static long fen(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String mask(String cardNo) {
        return cardNo == null || cardNo.length() < 10 ? "" : cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4);
    }

    private static boolean luhn(String n) {
        if (n == null || !n.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = n.length() - 1, j = 0; i >= 0; i--, j++) {
            int k = n.charAt(i) - '0';
            if (j % 2 == 1) {
                k = k * 2 > 9 ? k * 2 - 9 : k * 2;
            }
            sum += k;
        }
        return sum % 10 == 0;
    }

    /** DES (8-byte key) or two-key 3DES (16-byte key), ECB, of whole blocks, as hex. */
    private static String des(byte[] key, byte[] data) {
        return SimTerminal.hex(SimTerminal.des3(key, data, Cipher.ENCRYPT_MODE));
    }
}
