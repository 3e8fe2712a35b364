/*
 * Fills each row of an address list with a consignee's name, phone and address, taken from the
 * list passed to setDatas. setDatas only swaps the reference, so the caller must call
 * notifyDataSetChanged for the list to redraw. getCount treats a null list as empty. getItem and
 * getView index the list directly, so they rely on positions below getCount.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.DpTakeGoodsAddress;

import java.util.List;

/**
 * 收货地址：收货人、电话、地址
 */
public class AddressListAdapter extends BaseAdapter {
    private Context mContext;
    private List<DpTakeGoodsAddress> datas;

    public AddressListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatas(List<DpTakeGoodsAddress> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is. All three texts are overwritten below, so no
            // earlier address stays visible.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.address_list_item, null);
        }
        DpTakeGoodsAddress address = datas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(address.getName());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(address.getMobile());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(address.getAddress());
        return convertView;
    }
}
