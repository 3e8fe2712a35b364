/*
 * Lists the items of an order. Each row shows the name, the price formatted by FormatTools with a
 * ￥ prefix, and the quantity as "x" plus the count. It shares the order_goods_item layout with
 * settlementListAdapter but reads DpOrderDetail, whose quantity comes from getNum. setDatas only
 * swaps the reference, so callers must notify, and a null list gives zero rows.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.DpOrderDetail;
import com.tallanex.ytmpos.utils.FormatTools;

import java.util.List;

/**
 * 订单中的商品：名称、单价、数量
 */
public class orderDeialAdapter extends BaseAdapter {
    private Context mContext;
    private List<DpOrderDetail> datas;

    public orderDeialAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatas(List<DpOrderDetail> datas) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_goods_item, null);
        }
        DpOrderDetail detail = datas.get(position);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(detail.getName());
        ((TextView) convertView.findViewById(R.id.goods_price)).setText("￥" + FormatTools.getFormatAmt("" + detail.getPrice()));
        ((TextView) convertView.findViewById(R.id.goods_num)).setText("x" + detail.getNum());
        return convertView;
    }
}
