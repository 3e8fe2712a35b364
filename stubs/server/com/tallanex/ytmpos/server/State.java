// Part of the backend stand-in: its in-memory state, first filled from the seed data file stubs/server/seed.json.
package com.tallanex.ytmpos.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    /** A merchant account. Amounts are in fen. */
    public static class Merchant {
        public String phone;
        /** MD5 of the password, as the app sends it. */
        public String password;
        public String mercId;
        public String shortName = "";
        public String mercSts = "10";
        public String mercModel = "M2";
        public String agentNumber = "100959";
        public String mercLevel = "1";
        /** How the merchant joined its promotion, as the "Me" tab reads it ("0": not recommended). */
        public String recommendStatus = "0";
        public String backReason = "";
        /** Login answers 38 (change the password first) until the password is changed. */
        public boolean pwdExpired;
        public long balance;
        /** The legal person's ID number and name, from the real-name authentication. */
        public String crpIdNo = "";
        public String crpNm = "";
        /** The collections still open to the merchant (可用额度), in fen. */
        public long quota = 5000000;
        /** The merchant whose invite link it registered with (its mercId), and when it registered. */
        public String invitedBy = "";
        public String registerTime = "";
    }

    /** A sale, recharge or withdrawal that the bills list. Amounts are in fen. */
    public static class Transaction {
        public String orderNum;
        public String mercId;
        public String businessCode;
        public String tradeName;
        public long amount;
        /** 0 created, 1 paid, 2 failed. */
        public String status = "0";
        public String payType = "";
        public String cardNo = "";
        public long time = System.currentTimeMillis();
        public JsonObject detail = new JsonObject();
        /** The merchant (mercId) the paid order goes to when not the payer itself: a shop order's seller. */
        public String payee;
    }

    public final Map<String, Merchant> merchants = new LinkedHashMap<>();
    public final List<Transaction> transactions = new ArrayList<>();
    /** Phone to the last SMS code "sent" to it: the stand-in's outbox. */
    public final Map<String, String> smsOutbox = new LinkedHashMap<>();
    /** The seed file's contents, for the lists the backend owns (home grid, notices, banks, products ...). */
    public JsonObject seed = new JsonObject();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    public static State seeded() throws IOException {
        State s = new State();
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("ytmpos.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8);
        s.seed = JsonParser.parseString(text).getAsJsonObject();
        JsonArray ms = s.seed.getAsJsonArray("merchants");
        for (int i = 0; i < ms.size(); i++) {
            Merchant m = Backend.GSON.fromJson(ms.get(i), Merchant.class);
            s.merchants.put(m.phone, m);
        }
        return s;
    }

    public Merchant byMercId(String mercId) {
        for (Merchant m : merchants.values()) {
            if (m.mercId.equals(mercId)) {
                return m;
            }
        }
        return null;
    }

    /** A new six-digit SMS code, kept in the outbox for the phone. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsOutbox.put(phone, code);
        return code;
    }

    /** True when code is the one last sent to phone; a code is good once. */
    public boolean checkSms(String phone, String code) {
        if (code != null && code.equals(smsOutbox.get(phone))) {
            smsOutbox.remove(phone);
            return true;
        }
        return false;
    }

    public synchronized String newId(String prefix) {
        return prefix + System.currentTimeMillis() + (nextId++);
    }

    public Transaction transaction(String orderNum) {
        for (Transaction t : transactions) {
            if (t.orderNum.equals(orderNum)) {
                return t;
            }
        }
        return null;
    }
}
