/*
 * Loads an encrypted key into the reader. The caller fills the public fields; toBytes turns the
 * key type into P2, puts the key slot IDs and the key data into the tag map, and hands off to
 * BaseCommandCell.toBytes. processResponseData then reports success to the listener.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

public class LoadKeyOperation extends BaseCommandCell {

    /**
     * Key value followed by its check value, encrypted under the master key at masterKeyID.
     */
    public byte[] keyData;
    /**
     * Boxed so it can be left null, and a null ID is not sent.
     */
    public Byte masterKeyID;
    public Byte workKeyID;
    public BasicReaderListeners.KeyType keyType;
    public BasicReaderListeners.LoadKeyListener loadKeyListener = null;

    /**
     * Same command code as GetTrackData and CalculateMac; P1 0x01 loads a key, P2 names its type.
     */
    public LoadKeyOperation() {
        super("FF8A");
        ucP1 = 0x01;
    }

    @Override
    public byte[] toBytes() {
        // P2 comes from the key type: MASTER is 0x00, PIN 0x01, TDK 0x02 and MAC 0x03. Any other
        // value, null included, gives 0x04.
        if (keyType == BasicReaderListeners.KeyType.MASTER_KEY)
            ucP2 = 0x00;
        else if (keyType == BasicReaderListeners.KeyType.PIN_KEY)
            ucP2 = 0x01;
        else if (keyType == BasicReaderListeners.KeyType.TDK_KEY)
            ucP2 = 0x02;
        else if (keyType == BasicReaderListeners.KeyType.MAC_KEY)
            ucP2 = 0x03;
        else
            ucP2 = 0x04;
        if (masterKeyID != null) {
            // %02X on a Byte prints two hex digits, and a negative value prints as its unsigned
            // byte, so (byte) 0x81 goes out as "81".
            map.put(MPosTag.TAG_MASTERKEY128_ID, String.format("%02X", masterKeyID));
        }
        if (workKeyID != null) {
            map.put(MPosTag.TAG_WORKKEY_ID, String.format("%02X", workKeyID));
        }
        map.put(MPosTag.TAG_SETCIPHER_DATA, StringUtil.byte2HexStr(keyData));
        return super.toBytes();
    }

    @Override
    protected void processResponseData() {
        // Nothing in the reply is read; reaching this point is what counts as success.
        if (loadKeyListener != null)
            loadKeyListener.onLoadKeySucc();
    }
}
