/*
 * Builds a wait-for-card command, using tag "FF01" with P1 0x01 and P2 0x00, by filling the
 * inherited tag map before the base class serializes it. When the reply arrives, the FF4E media
 * byte is read and the listener gets either the detected card type or error 65534. Progress
 * messages are passed to the same listener.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class WaitingCard extends BaseCommandCell {

    public int readcardTimeout;
    public BasicReaderListeners.WaitingCardListener waitingCardListener = null;
    public BasicReaderListeners.WaitCardType type;
    public String amount;
    public String displayData;

    public WaitingCard() {
        super("FF01");
        ucP1 = 0x01;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // The timeout is masked to its low byte and written as two uppercase hex digits, so 300
        // becomes 300 & 0xff = 44, which is "2C".
        map.put("FF06", String.format("%02X", (byte) (readcardTimeout & 0xff)));
        map.put("9F02", amount);
        map.put("FF15", amount);
        if (displayData != null) {
            ByteArrayOutputStream disPlayDataOps = new ByteArrayOutputStream();
            MPosScreenLine mposScreenLine = new MPosScreenLine(1, MPosScreenLine.AlignPosition.MID, displayData);
            try {
                disPlayDataOps.write(mposScreenLine.toBytesArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
            map.put("FF15", StringUtil.byte2HexStr(disPlayDataOps.toByteArray()));
        }

        // Stays -1 when type is null or unmatched, and "%02x" then writes "ff". The combined kinds
        // are bit unions: 0x03 = 0x01|0x02 and 0x07 = 0x01|0x02|0x04.
        byte cardMedia = -1;
        if (type == BasicReaderListeners.WaitCardType.MAGNETIC_CARD)
            cardMedia = 0x01;
        else if (type == BasicReaderListeners.WaitCardType.IC_CARD)
            cardMedia = 0x02;
        else if (type == BasicReaderListeners.WaitCardType.MAGNETIC_IC_CARD)
            cardMedia = 0x03;
        else if (type == BasicReaderListeners.WaitCardType.RF_CARD)
            cardMedia = 0x04;
        else if (type == BasicReaderListeners.WaitCardType.MAGNETIC_IC_CARD_RFCARD)
            cardMedia = 0x07;
        map.put("FF4E", String.format("%02x", cardMedia));
        return super.toBytes();
    }

    @Override
    protected void processResponseData() {
        Hashtable<String, BERTLV> hashTable = parseRespDataToMap();
        BERTLV mediaBertlv = hashTable.get("FF4E");
        if (mediaBertlv != null) {
            // The media value must be exactly one byte long.
            if (mediaBertlv.getLength() != 1) {
                this.waitingCardListener.onError(65534, "解析终端应答数据错");
                return;
            }
            byte media = mediaBertlv.getValueBytes()[0];
            BasicReaderListeners.CardType cardTp;
            // Only 0x01, 0x02 and 0x04 map to a card type. Any other byte, such as 0x03, is
            // reported as error 65534.
            if (media == 0x02)
                cardTp = BasicReaderListeners.CardType.IC_CARD;
            else if (media == 0x01)
                cardTp = BasicReaderListeners.CardType.MAGNETIC_CARD;
            else if (media == 0x04)
                cardTp = BasicReaderListeners.CardType.RF_CARD;
            else {
                this.waitingCardListener.onError(65534, "解析终端应答数据错");
                return;
            }
            if (this.waitingCardListener != null)
                this.waitingCardListener.onWaitingCardSucc(cardTp);
        } else
            this.waitingCardListener.onError(65534, "解析终端应答数据错");
    }

    @Override
    protected void processProgressMessage(String msgInfo) {
        // Progress text is dropped when no listener is set.
        if (this.waitingCardListener != null)
            this.waitingCardListener.onProgressMsg(msgInfo);
    }


}
