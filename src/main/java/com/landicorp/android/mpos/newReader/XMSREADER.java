/*
 * Reader variant built on LandiAbstractReader whose creation hook does nothing and whose
 * implementation hook returns null.
 */
package com.landicorp.android.mpos.newReader;

import android.content.Context;

import com.landicorp.mpos.readerBase.BasicReader;

public class XMSREADER extends LandiAbstractReader {

    public XMSREADER(Context context) {
        super(context);
    }

    @Override
    protected void createReaderImpl(Context context) {
    }

    @Override
    protected BasicReader getReaderImpl() {
        return  null;
    }


}
