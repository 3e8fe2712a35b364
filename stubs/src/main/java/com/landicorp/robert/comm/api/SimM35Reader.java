// Stand-in for the Landi M35 card reader itself: answers each command frame (CLA INS P1 P2 LEN TLV 00) from the simulated card in sim/card.properties.
package com.landicorp.robert.comm.api;

import com.landicorp.robert.comm.util.StringUtil;
import com.sim.SimCard;
import com.sim.SimTerminal;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

final class SimM35Reader {

    private static final String MODEL = "M35";
    /** Keys kept by the reader: "M0" master key 0 (the terminal master key), "P0"/"T0"/"A0"/"S0" work keys. */
    private static final Map<String, byte[]> KEYS = new HashMap<>();
    private static byte[] terminalParam = new byte[0];
    private static boolean updateMode;

    static {
        KEYS.put("M0", StringUtil.hexStr2Bytes(SimCard.get("tmk")));
    }

    private SimM35Reader() {
    }

    static synchronized boolean inUpdateMode() {
        return updateMode;
    }

    static synchronized void exchange(byte[] frame, CommunicationCallBack cb) {
        String cmd = StringUtil.byte2HexStr(Arrays.copyOf(frame, 3));
        int p2 = frame[3] & 0xff;
        int len = ((frame[4] & 0xff) << 8) | (frame[5] & 0xff);
        Map<String, byte[]> req = parse(Arrays.copyOfRange(frame, 6, 6 + len));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String sw = answer(cmd, p2, req, out, cb);
        cb.onReceive(concat(out.toByteArray(), StringUtil.hexStr2Bytes(sw)));
    }

    /** Writes the answer's TLVs to out and returns the status word. */
    private static String answer(String cmd, int p2, Map<String, byte[]> req, ByteArrayOutputStream out,
                                 CommunicationCallBack cb) {
        String mode = SimCard.mode();
        String pan = SimCard.get("pan");
        switch (cmd) {
            case "FF0001": // device information
                tlv(out, "FF76", SimCard.get("sn").getBytes());
                tlv(out, "FF21", SimCard.get("sn").getBytes());
                tlv(out, "FF3B", SimCard.get("tusn").getBytes());
                tlv(out, "FF1F", MODEL.getBytes());
                tlv(out, "FF28", version().getBytes());
                tlv(out, "FF27", version().getBytes());
                tlv(out, "FF26", version().getBytes());
                tlv(out, "FF30", new byte[]{100});
                return "9000";
            case "FF0004": // terminal parameters, as last set
                out.write(terminalParam, 0, terminalParam.length);
                return "9000";
            case "FF0005":
                terminalParam = rebuild(req);
                return "9000";
            case "FF0006": // firmware update mode
                updateMode = true;
                return "9000";
            case "FF0008": { // TUSN, and its cipher over the random factor under the master key
                byte[] random = Arrays.copyOf(req.get("FF40"), 8);
                tlv(out, "FF3B", SimCard.get("tusn").getBytes());
                tlv(out, "FF3C", des(KEYS.get("M0"), random, true));
                return "9000";
            }
            case "FF0101": { // wait for a card: the simulated one is swiped, inserted or tapped
                cb.onProgress(StringUtil.hexStr2Bytes("CE11"));
                int wanted = req.get("FF4E")[0];
                int media = "mag".equals(mode) ? 0x01 : "ic".equals(mode) ? 0x02 : "nfc".equals(mode) ? 0x04 : 0;
                if ((wanted & media) == 0) {
                    return "8E10"; // no card presented before the timeout
                }
                tlv(out, "FF4E", new byte[]{(byte) media});
                return "9000";
            }
            case "FF0102": // PAN of the card
                tlv(out, "FF03", pan.getBytes());
                return "9000";
            case "FF8A01": { // load a key; P2 00 master, 01 PIN, 02 track, 03 MAC, 04 session
                String slot = "MPTAS".charAt(p2) + String.valueOf(req.get(p2 == 0 ? "FF41" : "DF24")[0]);
                byte[] data = req.get("FF72");
                byte[] key = Arrays.copyOf(data, data.length - 4);
                byte[] check = Arrays.copyOfRange(data, data.length - 4, data.length);
                if (p2 != 0) {
                    byte[] master = KEYS.get("M" + req.get("FF41")[0]);
                    if (master == null) {
                        return "CA04";
                    }
                    // A single-length key comes as 8 cipher bytes padded with 8 zero bytes.
                    boolean single = key.length == 16 && Arrays.equals(Arrays.copyOfRange(key, 8, 16), new byte[8]);
                    key = des(master, single ? Arrays.copyOf(key, 8) : key, false);
                    if (single) {
                        key = concat(key, key);
                    }
                }
                if (!Arrays.equals(Arrays.copyOf(des(key, new byte[8], true), 4), check)) {
                    return "CA02";
                }
                KEYS.put(slot, key);
                return "9000";
            }
            case "FF8A02": { // MAC under the MAC key: 3DES-CBC over the zero-padded data
                byte[] macKey = KEYS.get("A" + req.get("FF43")[0]);
                if (macKey == null) {
                    return "CA04";
                }
                byte[] data = req.get("FF10");
                byte[] mac = new byte[8];
                for (int i = 0; i < data.length; i += 8) {
                    byte[] block = Arrays.copyOfRange(data, i, i + 8);
                    for (int k = 0; k < 8; k++) {
                        block[k] ^= mac[k];
                    }
                    mac = des(macKey, block, true);
                }
                tlv(out, "FF0E", mac);
                return "9000";
            }
            case "FF8A03": // PIN keyed by the cardholder on the reader
            case "FF8A05": { // PIN handed in by the app
                byte[] pinKey = KEYS.get("P" + req.get("FF42")[0]);
                if (pinKey == null) {
                    return "CA04";
                }
                String pin = req.containsKey("FF07") ? new String(req.get("FF07")) : SimCard.keyedPin();
                tlv(out, "FF07", des(pinKey, pinBlock(pin, new String(req.get("FF03"))), true));
                return "9000";
            }
            case "FF8A04": { // track data; P2 01 encrypted under the track key, 00 plain
                if (p2 == 0) {
                    tlv(out, "FF0B", SimCard.get("track1").getBytes());
                    tlv(out, "FF0C", SimCard.get("track2").getBytes());
                    tlv(out, "FF0D", SimCard.get("track3").getBytes());
                    return "9000";
                }
                byte[] tdk = KEYS.get("T" + (req.containsKey("FF44") ? req.get("FF44")[0] : 0));
                if (tdk == null) {
                    return "CA04";
                }
                tlv(out, "5F24", SimCard.get("expiry").getBytes());
                tlv(out, "FF24", des(tdk, bcdTrack(SimCard.get("track2")), true));
                tlv(out, "FF25", des(tdk, bcdTrack(SimCard.get("track3")), true));
                return "9000";
            }
            case "FF8101": { // EMV start: application selected, track 2 equivalent read
                if (!"ic".equals(mode)) {
                    return "8E50";
                }
                byte[] tdk = KEYS.get("T0");
                if (tdk == null) {
                    return "CA04";
                }
                tlv(out, "FF03", pan.getBytes());
                tlv(out, "57", bcdTrack(SimCard.get("track2")));
                tlv(out, "FF24", des(tdk, bcdTrack(SimCard.get("track2")), true));
                return "9000";
            }
            case "FF8102": // EMV process: application data
                tlv(out, "FF03", pan.getBytes());
                tlv(out, "5F24", SimCard.get("expiry").getBytes());
                tlv(out, "5F34", SimCard.get("card_seq").getBytes());
                return "9000";
            case "FF8103": // EMV continue: the card asks to go online, with its field 55 data
                tlv(out, "FF71", new byte[]{0x02});
                tlv(out, "FF56", StringUtil.hexStr2Bytes(SimCard.get("icdata")));
                return "9000";
            case "FF8104": { // EMV complete: approved when the issuer answered "00"
                byte[] resp = req.get("8A");
                tlv(out, "FF71", new byte[]{(byte) (resp != null && "00".equals(new String(resp)) ? 0 : 1)});
                return "9000";
            }
            case "FF8105":
            case "FF8110":
            case "FF8111":
            case "FF8112":
            case "FF8113":
                return "9000";
            case "FF8120": { // qPBOC: the tapped card's data, all as text; the track 2 cipher as hex text
                if (!"nfc".equals(mode)) {
                    return "8E50";
                }
                byte[] tdk = KEYS.get("T0");
                if (tdk == null) {
                    return "CA04";
                }
                tlv(out, "FF71", new byte[]{0x02});
                tlv(out, "FF56", StringUtil.hexStr2Bytes(SimCard.get("icdata")));
                tlv(out, "FF03", pan.getBytes());
                tlv(out, "57", SimCard.get("track2").getBytes());
                tlv(out, "FF24", StringUtil.byte2HexStr(des(tdk, bcdTrack(SimCard.get("track2")), true)).getBytes());
                tlv(out, "5F34", SimCard.get("card_seq").getBytes());
                tlv(out, "5F24", SimCard.get("expiry").getBytes());
                return "9000";
            }
            default:
                return "8E03"; // not supported by this reader
        }
    }

    /** Firmware "1.0.0" is reported as the six digits "010000". */
    private static String version() {
        String[] parts = SimCard.get("firmware").split("\\.");
        StringBuilder v = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            v.append(String.format("%02d", i < parts.length ? Integer.parseInt(parts[i]) : 0));
        }
        return v.toString();
    }

    /** ISO 9564 format 0 PIN block. */
    private static byte[] pinBlock(String pin, String pan) {
        String pinField = String.format("0%X%s", pin.length(), pin);
        while (pinField.length() < 16) {
            pinField += "F";
        }
        String digits = "000000000000" + pan.substring(0, pan.length() - 1);
        byte[] block = StringUtil.hexStr2Bytes(pinField);
        byte[] panField = StringUtil.hexStr2Bytes("0000" + digits.substring(digits.length() - 12));
        for (int i = 0; i < 8; i++) {
            block[i] ^= panField[i];
        }
        return block;
    }

    /** Track digits packed two to a byte, '=' as D, padded with F to whole 8-byte blocks. */
    private static byte[] bcdTrack(String track) {
        StringBuilder hex = new StringBuilder(track.replace('=', 'D'));
        while (hex.length() % 16 != 0) {
            hex.append('F');
        }
        return StringUtil.hexStr2Bytes(hex.toString());
    }

    /** Triple DES (ECB) with a double-length key, or a single-length one used three times. */
    private static byte[] des(byte[] key, byte[] data, boolean encrypt) {
        return SimTerminal.des3(key, data, encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE);
    }

    private static Map<String, byte[]> parse(byte[] body) {
        Map<String, byte[]> map = new HashMap<>();
        int i = 0;
        while (i < body.length) {
            int start = i;
            if ((body[i++] & 0x1F) == 0x1F) {
                while ((body[i++] & 0x80) != 0) {
                }
            }
            String tag = StringUtil.byte2HexStr(Arrays.copyOfRange(body, start, i));
            int len = body[i++] & 0xff;
            if (len > 0x80) {
                int n = len - 0x80;
                len = 0;
                while (n-- > 0) {
                    len = (len << 8) | (body[i++] & 0xff);
                }
            }
            map.put(tag, Arrays.copyOfRange(body, i, i + len));
            i += len;
        }
        return map;
    }

    private static byte[] rebuild(Map<String, byte[]> items) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, byte[]> e : items.entrySet()) {
            tlv(out, e.getKey(), e.getValue());
        }
        return out.toByteArray();
    }

    private static void tlv(ByteArrayOutputStream out, String tag, byte[] value) {
        byte[] t = StringUtil.hexStr2Bytes(tag);
        out.write(t, 0, t.length);
        if (value.length >= 0x100) {
            out.write(0x82);
            out.write(value.length >> 8);
        } else if (value.length >= 0x80) {
            out.write(0x81);
        }
        out.write(value.length & 0xff);
        out.write(value, 0, value.length);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
