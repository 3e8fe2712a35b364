/*
 * Builds the FF81 P1 0x12 command that sends one public key entry and notifies addPubKeyListener,
 * if set, after a successful answer.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

public class AddPuk extends BaseCommandCell {

    /**
     * One CA public key entry, already TLV-encoded; it is sent as the whole body.
     */
    public byte[] puk;
    public BasicReaderListeners.AddPubKeyListener addPubKeyListener = null;

    public AddPuk() {
        super("FF81");
        ucP1 = 0x12;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // The entry is hex-encoded under the raw-send-data key, so puk must be assigned before
        // toBytes runs.
        map.put(TAG_RAW_SEND_DATA, StringUtil.byte2HexStr(puk));
        return super.toBytes();
    }

    @Override
    protected void processResponseData() {
        // No reply data is parsed; a successful answer alone triggers the callback.
        if (addPubKeyListener != null)
            addPubKeyListener.onAddPubKeySucc();
    }
}
