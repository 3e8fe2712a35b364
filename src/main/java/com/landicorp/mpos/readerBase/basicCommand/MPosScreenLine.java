/*
 * Encodes one line of reader screen text as a three-byte header (line number, alignment code, text
 * length) followed by the text. The text is in GBK, or in the platform charset when GBK is
 * unavailable.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import java.io.UnsupportedEncodingException;

/**
 * 终端屏幕上的一行：行号、对齐方式、长度和 GBK 编码的文字
 */
public class MPosScreenLine {

    public enum AlignPosition {
        MID((byte) 0x01);

        private final byte code;

        AlignPosition(byte code) {
            this.code = code;
        }
    }

    private int line;
    private AlignPosition align;
    private String text;

    public MPosScreenLine(int line, AlignPosition align, String text) {
        this.line = line;
        this.align = align;
        this.text = text;
    }

    public byte[] toBytesArray() {
        byte[] textBytes;
        try {
            textBytes = text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            textBytes = text.getBytes();
        }
        byte[] out = new byte[3 + textBytes.length];
        out[0] = (byte) line;
        out[1] = align.code;
        out[2] = (byte) textBytes.length;
        System.arraycopy(textBytes, 0, out, 3, textBytes.length);
        return out;
    }
}
