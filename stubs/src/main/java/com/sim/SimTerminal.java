// Stand-in helper: the key store and PIN pad of the simulated reader used by the YingLian, P27 and AnF01 stand-ins.
package com.sim;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The crypto a reader does for the app: work keys come encrypted under the terminal master key
 * ("tmk" of sim/card.properties) with a check value, and PIN blocks leave it encrypted under the
 * PIN work key (ANSI X9.8: PIN field XOR PAN field).
 */
public final class SimTerminal {

    private SimTerminal() {
    }

    /** Clear work key from its form encrypted under the master key, or null when the check value (its first four bytes) does not match. */
    public static byte[] unwrapWorkKey(byte[] tmk, byte[] encrypted, byte[] check) {
        byte[] key = des3(tmk, encrypted, Cipher.DECRYPT_MODE);
        byte[] kcv = des3(key, new byte[8], Cipher.ENCRYPT_MODE);
        for (int i = 0; i < check.length && i < 4; i++) {
            if (check[i] != kcv[i]) {
                return null;
            }
        }
        return key;
    }

    /** PIN field of ISO format 0: "0", length, digits, F padding (8 bytes). */
    public static byte[] pinField(String pin) {
        StringBuilder s = new StringBuilder("0").append(pin.length()).append(pin);
        while (s.length() < 16) {
            s.append('F');
        }
        return unhex(s.toString());
    }

    /** Encrypted ANSI X9.8 PIN block (hex) of a PIN field and the card's PAN under the PIN key. */
    public static String pinBlock(byte[] pinKey, byte[] pinField, String pan) {
        byte[] panField = panField(pan);
        byte[] block = new byte[8];
        for (int i = 0; i < 8; i++) {
            block[i] = (byte) (pinField[i] ^ panField[i]);
        }
        return hex(des3(pinKey, block, Cipher.ENCRYPT_MODE));
    }

    /** PAN field of ANSI X9.8: "0000" and the twelve digits before the check digit. */
    public static byte[] panField(String pan) {
        String digits = pan.substring(0, pan.length() - 1);
        return unhex("0000" + digits.substring(digits.length() - 12));
    }

    /** ANSI X9.9 MAC (DES-CBC over zero-padded data, last block) under the MAC key, hex. */
    public static String mac(byte[] macKey, byte[] data) {
        byte[] chain = new byte[8];
        for (int off = 0; off < data.length; off += 8) {
            for (int i = 0; i < 8 && off + i < data.length; i++) {
                chain[i] ^= data[off + i];
            }
            chain = des3(macKey, chain, Cipher.ENCRYPT_MODE);
        }
        return hex(chain);
    }

    /** Swiped card as the P27 and AnF01 readers report it: "05" PAN, "06" expiry, "08"/"09" track lengths, "0A"/"0B" tracks. */
    public static Map<String, String> magTags() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("0000", "0000");
        m.put("01", "00");
        m.put("05", padF(SimCard.get("pan")));
        m.put("06", SimCard.get("expiry"));
        m.put("08", String.format("%02X", SimCard.get("track2").length()));
        m.put("09", String.format("%02X", SimCard.get("track3").length()));
        m.put("0A", SimCard.get("track2"));
        m.put("0B", SimCard.get("track3"));
        return m;
    }

    /** Chip read (contact or contactless) as the P27 and AnF01 readers report it, EMV tags by name, "DF75" 09 = go online. */
    public static Map<String, String> chipTags() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("0000", "0000");
        m.put("57", padF(SimCard.get("track2").replace('=', 'D')));
        m.put("5A", padF(SimCard.get("pan")));
        m.put("5F34", "0" + SimCard.get("card_seq"));
        m.put("5F24", SimCard.get("expiry") + "31");
        m.put("DF75", "09");
        m.put("55", SimCard.get("icdata"));
        return m;
    }

    private static String padF(String s) {
        return s.length() % 2 == 0 ? s : s + "F";
    }

    /** Triple DES ECB with an 8, 16 or 24 byte key (8 bytes is single DES). */
    public static byte[] des3(byte[] key, byte[] data, int mode) {
        byte[] k = new byte[24];
        for (int i = 0; i < 24; i++) {
            k[i] = key[(i / 8 % (key.length / 8)) * 8 + i % 8];
        }
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(k, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    public static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x & 0xFF));
        }
        return s.toString();
    }
}
