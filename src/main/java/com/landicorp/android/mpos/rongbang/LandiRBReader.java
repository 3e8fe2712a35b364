/*
 * Process-wide reader that plugs a LandiCustomer into LandiAbstractReader: createReaderImpl builds
 * it and getReaderImpl hands it back, so getReaderImpl yields null until createReaderImpl has run.
 */
package com.landicorp.android.mpos.rongbang;

import android.content.Context;

import com.landicorp.android.mpos.customer.LandiCustomer;
import com.landicorp.android.mpos.newReader.LandiAbstractReader;
import com.landicorp.mpos.readerBase.BasicReader;

public class LandiRBReader extends LandiAbstractReader {
    private static LandiRBReader mLandiRBReader = null;
    private LandiRBReader(Context context) {
        super(context);
    }

    private LandiCustomer mLandiCustomer;
    /**
     * Synchronized lazy singleton: only the Context of the first call is used, and later calls
     * return the same instance and ignore their argument.
     */
    public synchronized static LandiRBReader getInstance(Context context){
        if(mLandiRBReader!=null){
            return mLandiRBReader;
        }
        mLandiRBReader = new LandiRBReader(context);
        return mLandiRBReader;
    }



    /**
     * 创建不同者各自的阅读器
     */
    @Override
    protected void createReaderImpl(Context context) {
        mLandiCustomer = new LandiCustomer(context);
    }


    /**
     * 返回 BasicReader
     */
    @Override
    protected BasicReader getReaderImpl() {
        return mLandiCustomer;
    }
}
