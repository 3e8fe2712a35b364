/*
 * Builds the FF81 P1 0x10 command that sends one AID entry and, once the reader answers, notifies
 * addAidListener if one is set.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

public class AddAid extends BaseCommandCell {

    /**
     * One AID entry, already TLV-encoded; it is sent as the whole body.
     */
    public byte[] aid;
    public BasicReaderListeners.AddAidListener addAidListener = null;

    public AddAid() {
        super("FF81");
        ucP1 = 0x10;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // The bytes are turned into hex and stored under the raw-send-data key, so aid must be
        // assigned before toBytes is called.
        map.put(TAG_RAW_SEND_DATA, StringUtil.byte2HexStr(aid));
        return super.toBytes();
    }

    @Override
    protected void processResponseData() {
        // The reply body is not read; any successful answer counts as done.
        if (addAidListener != null)
            addAidListener.onAddAidSucc();
    }
}
