/*
 * Feeds a list view with order rows, each built from a DpOrderMain. The caller hands over the
 * backing list with setDatas and may append pages with addDatas, and getView fills one
 * my_bill1_item row per position. ViewHolder finds the row's text views once and stores itself as
 * the row's tag, so later binds only read the tag. The list is held by reference and is never
 * created here, so setDatas must run before the view asks for a count.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.DpOrderMain;
import com.tallanex.ytmpos.utils.FormatTools;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context mContext;
    private List<DpOrderMain> datas;

    public OrderAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatas(List<DpOrderMain> datas) {
        this.datas=datas;
    }
    /**
     * Appends the next page and then empties the caller's listMore, so that same list object can
     * be refilled for the following page. datas must already be set or this throws.
     */
    public void addDatas(List<DpOrderMain> listMore) {
        datas.addAll(listMore);
        listMore.removeAll(listMore);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Returns the list size. A null list throws here rather than giving zero.
        return datas.size()!=0?  datas.size():0;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_bill1_item, null);
            // the holder stores itself as the view's tag
            new ViewHolder(convertView);
        }
        // Both paths leave a tag: a fresh row got it in the ViewHolder constructor, and a recycled
        // row kept it.
        ViewHolder holder = (ViewHolder) convertView.getTag();    //取出Tag中存储的ViewHolder
        DpOrderMain dpOrderMain=datas.get(position);
        // All four text views are written on every bind, so nothing from a recycled row's earlier
        // position stays visible.
        holder.mbussiness_name.setText(dpOrderMain.getShopName());
        holder.mtime.setText(dpOrderMain.getPaymentMobile());
        holder.mtv_money.setText(dpOrderMain.getOrderTime());
        // The amount is joined with "" before formatting, so a null amount reaches FormatTools as
        // the text "null".
        holder.mtv_state.setText("￥" + FormatTools.getFormatAmt("" + dpOrderMain.getFactAmount()));

        return convertView;
    }
    class ViewHolder {
        private TextView mbussiness_name;
        private TextView mtv_money;
        private TextView mtime;
        private TextView mtv_state;
        public ViewHolder(View view) {
            mbussiness_name = (TextView) view.findViewById(R.id.bussiness_name);
            mtv_money = (TextView) view.findViewById(R.id.tv_money);
            mtime = (TextView) view.findViewById(R.id.time);
            mtv_state = (TextView) view.findViewById(R.id.tv_state);
            view.setTag(this);
        }
    }
}
