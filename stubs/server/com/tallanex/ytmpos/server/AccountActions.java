// Part of the backend stand-in: login, session and dictionary actions.
package com.tallanex.ytmpos.server;

import com.google.gson.JsonObject;

final class AccountActions {

    static void register(Backend b) {
        State s = b.state;
        // The pictures login hands out (ad popup, VIP pictures), served by the backend itself:
        // a plain square of the colour the seed gives each.
        JsonObject pictures = s.seed.getAsJsonObject("loginPictures");
        for (String key : pictures.keySet()) {
            b.files.put("login_" + key + ".png", Backend.solidPng(Integer.decode(pictures.get(key).getAsString()), 64, 64));
        }
        b.registerOpen("pmsMerchantInfoAction/merchantLoginPwd.action", req -> {
            State.Merchant m = s.merchants.get(req.str("creationName"));
            if (m == null || !m.password.equalsIgnoreCase(req.str("password"))) {
                return Backend.reply(1, "用户名或密码错误");
            }
            if (m.pwdExpired) {
                return Backend.reply(38, "密码已过期，请重置密码");
            }
            b.openSession(req, m);
            JsonObject o = Backend.ok();
            o.addProperty("mercId", m.mercId);
            o.addProperty("agentNumber", m.agentNumber);
            o.addProperty("creationName", m.phone);
            o.addProperty("shortName", m.shortName);
            o.addProperty("mercSts", m.mercSts);
            o.addProperty("mercLevel", m.mercLevel);
            o.addProperty("mercModel", m.mercModel);
            o.addProperty("backReason", m.backReason);
            o.addProperty("avAmount", (int) (m.balance / 100));
            o.add("list", s.seed.get("list"));
            o.add("business", s.seed.get("business"));
            o.add("homePageNotice", s.seed.get("homePageNotice"));
            o.add("cpmNotice", s.seed.get("cpmNotice"));
            pictures(b, o, pictures.keySet());
            return o;
        });
        b.registerOpen("pmsDictionaryAction/dictionaryLogin.action", req -> {
            JsonObject o = Backend.ok();
            String base = "http://127.0.0.1:" + b.port() + Backend.BASE;
            o.addProperty("loginURL", base.substring(0, base.length() - 1));
            o.addProperty("uploadURL", base);
            return o;
        });
    }

    /** The addresses of the pictures login hands out (seed loginPictures), each under its key. */
    static void pictures(Backend b, JsonObject o, Iterable<String> keys) {
        for (String key : keys) {
            o.addProperty(key, b.url() + "files/login_" + key + ".png");
        }
    }
}
