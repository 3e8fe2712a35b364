// Part of the backend stand-in: binding a card reader to the merchant by its serial number (BoundingActivity).
package com.tallanex.ytmpos.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class PosBindActions {

    static void register(Backend b) {
        // Serial number of each reader bound here to the phone of its merchant.
        Map<String, String> bound = new HashMap<>();
        b.register("PmsPosInfoAction/mercModel.action", req -> {
            String sn = req.str("sn");
            if (sn == null || sn.isEmpty()) {
                return Backend.reply(1, "请选择要绑定的机具");
            }
            if (bound.containsKey(sn)) {
                return Backend.reply(1, "该机具已被绑定");
            }
            bound.put(sn, req.merchant.phone);
            if (req.merchant.mercModel == null) {
                req.merchant.mercModel = new State.Merchant().mercModel;
            }
            JsonObject o = Backend.ok();
            o.addProperty("mercModel", req.merchant.mercModel);
            return o;
        });
    }
}
