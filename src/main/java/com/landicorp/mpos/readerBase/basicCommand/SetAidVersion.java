/*
 * Sends an AID version to the reader. The caller sets aidVersion, and toBytes puts it in hex under
 * the AID-version tag before handing off to the base class.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

public class SetAidVersion extends BaseCommandCell {

    public byte[] aidVersion;
    public BasicReaderListeners.SetAidVersionListener setAidVersionListener = null;

    public SetAidVersion() {
        super("FF81");
        ucP1 = 0x14;
        ucP2 = 0x00;
    }

    @Override
    public byte[] toBytes() {
        // The bytes go out as they are, with no length check or padding here.
        map.put(MPosTag.TAG_AID_VERSION, StringUtil.byte2HexStr(aidVersion));
        return super.toBytes();
    }

    /**
     * The reader's answer carries nothing the listener takes; only errors are reported.
     */
    @Override
    protected void processResponseData() {
    }
}
