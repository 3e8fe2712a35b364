// Part of the backend stand-in: SMS codes, registration and the password changes of the account screens.
package com.tallanex.ytmpos.server;

import java.util.HashSet;
import java.util.Set;

final class AccountScreensActions {

    /** Phones whose SMS code passed the forgotten-password check and may now set a new password once. */
    private final Set<String> resetAllowed = new HashSet<>();

    static void register(Backend b) {
        AccountScreensActions a = new AccountScreensActions();
        State s = b.state;
        // mark 0: registration (the phone must be new); 1: password reset; 2: a logged-in operation.
        b.registerOpen("pmsMessageAction/captchaValidation.action", req -> {
            String phone = req.str("mobilePhone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Backend.reply(1, "手机号格式不正确");
            }
            boolean known = s.merchants.containsKey(phone);
            if ("0".equals(req.str("mark")) && known) {
                return Backend.reply(1, "该手机号已注册");
            }
            if (!"0".equals(req.str("mark")) && !known) {
                return Backend.reply(1, "该手机号未注册");
            }
            s.sendSms(phone);
            return Backend.ok();
        });
        // the app's registration, and the invite links' (its page posts the form to the link, whose mercId names the
        // inviter): a merchant invited joins its inviter's agent
        Backend.Action register = req -> {
            String phone = req.str("mobilePhone");
            if (s.merchants.containsKey(phone)) {
                return Backend.reply(1, "该手机号已注册");
            }
            if (!s.checkSms(phone, req.str("messageAuthenticationCode"))) {
                return Backend.reply(1, "验证码错误");
            }
            State.Merchant m = new State.Merchant();
            m.phone = phone;
            m.password = req.str("password");
            m.mercId = s.newId("M");
            // no model until the merchant binds a reader (BoundingActivity)
            m.mercModel = null;
            State.Merchant inviter = req.str("mercId") == null ? null : s.byMercId(req.str("mercId"));
            m.invitedBy = inviter == null ? "" : inviter.mercId;
            m.agentNumber = inviter == null ? m.agentNumber : inviter.agentNumber;
            m.registerTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            s.merchants.put(phone, m);
            return Backend.ok();
        };
        b.registerOpen("pmsMerchantInfoAction/merchantRegister.action", register);
        b.registerOpen("dzgResign.html", register);
        b.registerOpen("cyjResign.html", register);
        b.registerOpen("pmsMerchantInfoAction/retrievePasswordValidationConfirm.action", req -> {
            String phone = req.str("mobilePhone");
            if (!s.merchants.containsKey(phone)) {
                return Backend.reply(1, "该手机号未注册");
            }
            // the ID number may be left blank; one given must be the legal person's on record
            String idNo = req.str("crpIdNo");
            if (idNo != null && !idNo.isEmpty() && !idNo.equalsIgnoreCase(s.merchants.get(phone).crpIdNo)) {
                return Backend.reply(1, "身份证号与注册信息不符");
            }
            if (!s.checkSms(phone, req.str("messageAuthenticationCode"))) {
                return Backend.reply(1, "验证码错误");
            }
            a.resetAllowed.add(phone);
            return Backend.ok();
        });
        b.registerOpen("pmsMerchantInfoAction/changePassword.action", req -> {
            String phone = req.str("mobilePhone");
            if (!a.resetAllowed.remove(phone)) {
                return Backend.reply(1, "请先验证手机号");
            }
            s.merchants.get(phone).password = req.str("newPassword");
            return Backend.ok();
        });
        // The forced change after login answered 38: no session yet, the SMS code proves the phone.
        b.registerOpen("pmsMerchantInfoAction/managePassword.action", req -> {
            String phone = req.str("mobilePhone");
            State.Merchant m = s.merchants.get(phone);
            if (m == null) {
                return Backend.reply(1, "该手机号未注册");
            }
            if (!s.checkSms(phone, req.str("messageAuthenticationCode"))) {
                return Backend.reply(1, "验证码错误");
            }
            m.password = req.str("newPassword");
            m.pwdExpired = false;
            return Backend.ok();
        });
        b.register("pmsMerchantInfoAction/changePasswordValidationConfirm.action", req -> {
            State.Merchant m = req.merchant;
            if (!m.password.equalsIgnoreCase(req.str("oldPassword"))) {
                return Backend.reply(1, "原密码错误");
            }
            if (!s.checkSms(m.phone, req.str("messageAuthenticationCode"))) {
                return Backend.reply(1, "验证码错误");
            }
            m.password = req.str("newPassword");
            return Backend.ok();
        });
    }
}
