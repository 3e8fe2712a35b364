/*
 * Backs a grid of recharge products from PmsPhoneProducts, where one cell can be marked selected.
 * Callers set the list with setDatas, which does not refresh the view itself. They choose a cell
 * with selectPosition, which stores the index and triggers a rebind. getView inflates
 * phone_recharge_gridview_item through a lazily cached LayoutInflater and lets ButterKnife fill
 * the ViewHolder. It then writes the amount and price texts and paints the cell pressed or normal,
 * depending on whether its position matches the stored one.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.PmsPhoneProducts;

import java.util.List;

public class RechargeGridViewAdapter extends BaseAdapter {

    /**
     * Starts outside every valid position, so no cell looks selected until selectPosition is
     * called.
     */
    private int lastPosition = -11;

    private LayoutInflater mInflater;
    private Context mContext;
    private List<PmsPhoneProducts> mPmsPhoneProducts;

    public RechargeGridViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Creates the inflater on first use from the given context and reuses it after that.
     */
    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    @Override
    public int getCount() {
        return mPmsPhoneProducts != null ? mPmsPhoneProducts.size() : 0;
    }

    public void setDatas(List<PmsPhoneProducts> PmsPhoneProducts) {
        this.mPmsPhoneProducts = PmsPhoneProducts;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the product.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Any int is accepted. A value that no cell has, such as -1, clears the highlight on the
     * rebind.
     */
    public void selectPosition(int position) {
        this.lastPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A recycled view without a tag is treated like a new one and inflated again.
        if (convertView != null && convertView.getTag() != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.phone_recharge_gridview_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        // Each text is written only when its field is non-empty. The flow-number and pay-amount
        // checks come later, so when a product fills both kinds, the flow values win: with
        // prodcontent "50" and flowNum "1G", the cell shows "1G".
        if (!TextUtils.isEmpty(mPmsPhoneProducts.get(position).getProdcontent())) {
            vh.tvRecharge.setText(mPmsPhoneProducts.get(position).getProdcontent() + "元");
            }
        if (!TextUtils.isEmpty(mPmsPhoneProducts.get(position).getProdprice())) {
            vh.tvPrice.setText("优惠价：" + mPmsPhoneProducts.get(position).getProdprice() + "元");
        }
        if (!TextUtils.isEmpty(mPmsPhoneProducts.get(position).getFlowNum())) {
            vh.tvRecharge.setText(mPmsPhoneProducts.get(position).getFlowNum());
        }
        if (!TextUtils.isEmpty(mPmsPhoneProducts.get(position).getPayAmount())) {
            vh.tvPrice.setText("优惠价：" + mPmsPhoneProducts.get(position).getPayAmount() + "元");
        }

        // Background and colours are set in both branches, so a recycled cell never keeps an old
        // highlight.
        if (this.lastPosition == position) {
            convertView.setBackgroundResource(R.drawable.recharge_press);
            vh.tvRecharge.setTextColor(mContext.getResources().getColor(R.color.app_title));
            vh.tvPrice.setTextColor(mContext.getResources().getColor(R.color.app_title));
        } else {
            convertView.setBackgroundResource(R.drawable.recharge_normal);
            vh.tvRecharge.setTextColor(mContext.getResources().getColor(R.color.main_content));
            vh.tvPrice.setTextColor(mContext.getResources().getColor(R.color.main_content));
        }
        return convertView;
    }

    class ViewHolder {

        @InjectView(R.id.gridview_tv_recharge)
        TextView tvRecharge;

        @InjectView(R.id.gridview_tv_price)
        TextView tvPrice;


        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
