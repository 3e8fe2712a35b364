// Stand-in for the Landi SDK's LandiCustomer: the vendor's own BasicReader subclass, adding nothing the app uses.
package com.landicorp.android.mpos.customer;

import android.content.Context;

import com.landicorp.mpos.readerBase.BasicReader;

public class LandiCustomer extends BasicReader {
    public LandiCustomer(Context context) {
        super(context);
    }
}
