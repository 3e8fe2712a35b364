/*
 * Binds each product's name, description, price and picture into a list row. The price is turned
 * into a string, formatted by FormatTools, and then prefixed with the yuan sign. The picture is
 * requested through DownLoadImageUtil every time a row is bound. setDatas only swaps the list
 * without notifying, and a null list gives zero rows.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.DpProduct;
import com.tallanex.ytmpos.net.DownLoadImageUtil;
import com.tallanex.ytmpos.utils.FormatTools;

import java.util.List;

/**
 * 商品列表：图片、名称、描述、价格
 */
public class ProductsAdapter extends BaseAdapter {
    private Context mContext;
    private List<DpProduct> datas;

    public ProductsAdapter(Context mContext) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.products_list_item, null);
        }
        DpProduct product = datas.get(position);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(product.getName());
        ((TextView) convertView.findViewById(R.id.goods_describe)).setText(product.getDescribe());
        ((TextView) convertView.findViewById(R.id.goods_price)).setText("￥" + FormatTools.getFormatAmt("" + product.getPrice()));
        // A new DownLoadImageUtil is created on every bind. A recycled row's ImageView therefore
        // gets a fresh request for the current product's URL each time it is shown.
        new DownLoadImageUtil().downloadShopImg(product.getPicUrl(), (ImageView) convertView.findViewById(R.id.goods_pic), mContext);
        return convertView;
    }
}
