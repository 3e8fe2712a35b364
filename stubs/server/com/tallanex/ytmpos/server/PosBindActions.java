// Part of the backend stand-in: binding a card reader to the merchant by its serial number (BoundingActivity).
package com.tallanex.ytmpos.server;

import com.google.gson.JsonObject;

final class PosBindActions {

    static void register(Backend b) {
        // a reader bound here joins the merchant's terminals that the payment actions list and check
        b.register("PmsPosInfoAction/mercModel.action", req -> {
            String sn = req.str("sn");
            if (sn == null || sn.isEmpty()) {
                return Backend.reply(1, "请选择要绑定的机具");
            }
            if (PaymentActions.boundTo(b, sn) != null) {
                return Backend.reply(1, "该机具已被绑定");
            }
            PaymentActions.bindPos(b, req.merchant.phone, sn);
            if (req.merchant.mercModel == null) {
                req.merchant.mercModel = new State.Merchant().mercModel;
            }
            JsonObject o = Backend.ok();
            o.addProperty("mercModel", req.merchant.mercModel);
            // the VIP pictures, which BoundingActivity stores as login does
            AccountActions.pictures(b, o, java.util.Arrays.asList("img1", "newVipRedImage"));
            return o;
        });
    }
}
