/*
 * Shows each cart product's name, formatted price and quantity, with minus and plus buttons that
 * change the quantity in place. The quantity lives in the DpProduct's time field. Changes are
 * therefore made on the caller's own objects and are visible to anything else holding that list.
 * After each change the adapter redraws itself but does not report the change anywhere else.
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
 * 购物车：名称、单价和数量，数量可加减（不少于1）
 */
public class ShoppingCartAdapter extends BaseAdapter {
    private Context mContext;
    private List<DpProduct> datas;

    public ShoppingCartAdapter(Context mContext) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_cart_item, null);
        }
        // Declared final so the click listeners below capture this row's product. The listeners
        // are replaced on every bind, so a recycled row always acts on the product it currently
        // shows.
        final DpProduct product = datas.get(position);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(product.getName());
        ((TextView) convertView.findViewById(R.id.goods_price)).setText("￥" + FormatTools.getFormatAmt("" + product.getPrice()));
        ((TextView) convertView.findViewById(R.id.goods_num)).setText("" + product.getTime());
        convertView.findViewById(R.id.goods_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 1: a quantity of 1 stays 1 and nothing redraws. Removing an item
                // is not handled here.
                if (product.getTime() > 1) {
                    product.setTime(product.getTime() - 1);
                    notifyDataSetChanged();
                }
            }
        });
        convertView.findViewById(R.id.goods_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper bound; each click adds one, so 3 becomes 4.
                product.setTime(product.getTime() + 1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
