/*
 * Sends a public key version to the reader in the same way SetAidVersion sends an AID version. It
 * uses P1 0x15 instead of 0x14, under the same FF81 code.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

public class SetPukVersion extends BaseCommandCell {

    public byte[] pubKeyVersion;
    public BasicReaderListeners.SetPubKeyVersionListener setPubKeyVersionListener = null;

    public SetPukVersion() {
        super("FF81");
        ucP1 = 0x15;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // The version bytes go out unchanged, as hex under the public-key-version tag.
        map.put(MPosTag.TAG_PUBLICKEY_VERSION, StringUtil.byte2HexStr(pubKeyVersion));
        return super.toBytes();
    }

    /**
     * The reader's answer carries nothing the listener takes; only errors are reported.
     */
    @Override
    protected void processResponseData() {
    }
}
