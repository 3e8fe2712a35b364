/*
 * Shows red packet records in a list, from MyRedPacketResponseDTO items. The list arrives through
 * setDatas and grows through addDatas. getView binds one my_red_item row per record and chooses
 * which fields to show by which of three DTO fields is non-empty. ViewHolder finds the four text
 * views once and stores itself as the row's tag.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.MyRedPacketResponseDTO;
import com.tallanex.ytmpos.utils.FormatTools;

import java.util.List;

public class RedPacketAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyRedPacketResponseDTO> datas;

    public RedPacketAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatas(List<MyRedPacketResponseDTO> datas) {
        this.datas=datas;
    }
    /**
     * Appends and then empties listMore, so a caller can reuse it for the next page. datas must
     * already be set.
     */
    public void addDatas(List<MyRedPacketResponseDTO> listMore) {
        datas.addAll(listMore);
        listMore.removeAll(listMore);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Throws if setDatas has not been called.
        return datas.size()!=0?  datas.size():0;
    }
    @Override
    public MyRedPacketResponseDTO getItem(int position) {
        return datas.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_red_item, null);
            // the holder stores itself as the view's tag
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();    //取出Tag中存储的ViewHolder
        MyRedPacketResponseDTO redPack=datas.get(position);
        // The three checks are independent and run in order, so a later matching block overwrites
        // the texts of an earlier one. For example, a record with both shareMercId and orderId
        // shows the order id and use status.
        if(!TextUtils.isEmpty(redPack.getShareMercId())) {
            holder.mbussiness_name.setText(redPack.getShareMercId());
            holder.mtv_state.setText(redPack.getCountStatus());
            holder.mtime.setText(redPack.getTradeTime());
            // The amount is joined with "" before FormatTools, so a null amount is formatted as
            // the text "null".
            holder.mtv_money.setText("￥" + FormatTools.getFormatAmt("" + redPack.getPacketMoney()));
        }
        if(!TextUtils.isEmpty(redPack.getOrderId())) {
            holder.mbussiness_name.setText(redPack.getOrderId());
            holder.mtv_state.setText(redPack.getUseStatus());
            holder.mtime.setText(redPack.getTradeTime());
            holder.mtv_money.setText("￥" + FormatTools.getFormatAmt("" + redPack.getPacketMoney()));
        }
        // This block writes no amount, so mtv_money keeps whatever an earlier block in this bind
        // set, or the text the row already held.
        if(!TextUtils.isEmpty(redPack.getActivatingStatus())) {
            holder.mbussiness_name.setText(redPack.getMercId());
            holder.mtv_state.setText(redPack.getActivatingStatus());
            holder.mtime.setText(redPack.getCreatDate());
        }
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
