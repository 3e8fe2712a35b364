// Part of the backend stand-in: what the home tabs ask for (notices, start page, version, merchant info, feedback, logout).
package com.tallanex.ytmpos.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

final class HomeActions {

    /** Opinions sent through the feedback screen. */
    final List<String> feedback = new ArrayList<>();
    /** Sizes of the zipped logs uploaded with feedback. */
    final List<Integer> logs = new ArrayList<>();

    static void register(Backend b) {
        HomeActions h = new HomeActions();
        State s = b.state;
        b.registerOpen("pmsAppNoticeAction/startPage.action", req -> {
            JsonObject o = Backend.ok();
            o.addProperty("picUrl", s.seed.getAsJsonObject("startPage").get("picUrl").getAsString());
            return o;
        });
        // The newest version on offer; the app compares versionId with its own versionCode. Its
        // package is served under files/ for the app to download.
        b.registerOpen("PmsVersionUpgradeAction/queryviewKyMerchantinfo.action", req -> {
            JsonObject o = Backend.ok();
            JsonObject version = s.seed.getAsJsonObject("version");
            for (String k : version.keySet()) {
                o.add(k, version.get(k));
            }
            String apk = "ytmpos-" + version.get("versionNo").getAsString() + ".apk";
            b.files.computeIfAbsent(apk, k -> apk(version));
            o.addProperty("downUrl", b.url() + "files/" + apk);
            return o;
        });
        b.registerRaw("pmsAppNoticeAction/pmsAppNotice.action", req -> s.seed.getAsJsonArray("notices"));
        // The counselor of the session merchant's agent.
        b.register("commonAction/getAgentInfo.action", req -> {
            JsonObject agent = s.seed.getAsJsonObject("agents").getAsJsonObject(req.merchant.agentNumber);
            if (agent == null) {
                return Backend.reply(1, "未找到服务顾问");
            }
            JsonObject o = Backend.ok();
            for (String k : agent.keySet()) {
                o.add(k, agent.get(k));
            }
            return o;
        });
        b.register("ViewKyMerchantinfoAction/merchantQuery.action", req -> {
            State.Merchant m = req.merchant;
            JsonObject o = Backend.ok();
            o.addProperty("mercSts", Integer.parseInt(m.mercSts));
            o.addProperty("mercStsMessage", stsMessage(m.mercSts));
            o.addProperty("backReason", m.backReason);
            String yuan = BigDecimal.valueOf(m.balance, 2).toPlainString();
            o.addProperty("balance", yuan);
            o.addProperty("availableBalance", yuan);
            o.addProperty("mercLevel", m.mercLevel);
            o.addProperty("recommendStatus", m.recommendStatus);
            o.addProperty("wechatbalance", BigDecimal.valueOf(noCardBalance(s, m), 2).toPlainString());
            return o;
        });
        b.register("MerchantsFeedbackAction/merchantInsert.action", req -> {
            String opinion = req.str("opinon");
            if (opinion == null || opinion.trim().isEmpty()) {
                return Backend.reply(1, "反馈内容不能为空");
            }
            h.feedback.add(opinion);
            return Backend.ok();
        });
        b.register("fileMobileLog", req -> {
            for (byte[] file : req.files.values()) {
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file))) {
                    if (zip.getNextEntry() == null) {
                        return Backend.reply(1, "日志文件无效");
                    }
                }
                h.logs.add(file.length);
                return Backend.ok();
            }
            return Backend.reply(1, "没有收到日志文件");
        });
        b.registerOpen("sessionDealAction/clearSession.action", req -> {
            b.closeSession(req);
            return Backend.ok();
        });
        b.registerOpen("pmsMerchantInfoAction/merchantLoginOut.action", req -> {
            b.closeSession(req);
            return Backend.ok();
        });
    }

    /** What the merchant's paid no-card payments brought in, less what it drew from that balance and the draws' fees. */
    private static long noCardBalance(State s, State.Merchant m) {
        long fen = 0;
        for (State.Transaction t : s.transactions) {
            if (t.mercId.equals(m.mercId) && "1".equals(t.status)) {
                if ("nocard".equals(t.payType)) {
                    fen += t.amount;
                } else if ("no_card_draw".equals(t.businessCode)) {
                    fen -= t.amount + PaymentActions.fen(t.detail.has("fee") ? t.detail.get("fee").getAsString() : "0");
                }
            }
        }
        return fen;
    }

    /** An installable package of the version: a zip holding the version's record. */
    private static byte[] apk(JsonObject version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/version.json"));
            zip.write(version.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String stsMessage(String mercSts) {
        switch (mercSts) {
            case "10":
                return "未认证";
            case "20":
                return "认证审核中";
            case "30":
                return "认证未通过";
            case "60":
                return "已认证";
            default:
                return "";
        }
    }
}
