/*
 * Lists the products being checked out, using the same order_goods_item layout as the order
 * details but reading DpProduct, where the quantity is held in time. The price is formatted by
 * FormatTools and prefixed with ￥. The quantity appears as "x" and the count, so a time of 2 shows
 * "x2". setDatas swaps the list without redrawing, and a null list gives zero rows.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.DpProduct;
import com.tallanex.ytmpos.utils.FormatTools;

import java.util.List;

/**
 * 结算的商品：名称、单价、数量
 */
public class settlementListAdapter extends BaseAdapter {
    private Context mContext;
    private List<DpProduct> datas;

    public settlementListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatas(List<DpProduct> datas) {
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
        // This lookup and getItem index the list directly, so they depend on positions staying
        // below getCount.
        DpProduct product = datas.get(position);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(product.getName());
        ((TextView) convertView.findViewById(R.id.goods_price)).setText("￥" + FormatTools.getFormatAmt("" + product.getPrice()));
        ((TextView) convertView.findViewById(R.id.goods_num)).setText("x" + product.getTime());
        return convertView;
    }
}
