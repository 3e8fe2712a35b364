/*
 * Lists member records from VictoryInfo items: a masked phone number, a status, a registration
 * time and a join time. setDatas hands over the list, and addDatas appends a page and refreshes.
 * When victory_list_item is first inflated, the Holder saves the default text colours of both time
 * fields. getView can then switch between those colours and the placeholder colour as it rebinds
 * recycled rows.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.VictoryInfo;
import com.tallanex.ytmpos.utils.FormatTools;

import java.util.List;

public class VictoryAdapter extends BaseAdapter {
    private List<VictoryInfo> list;
    private Context context;

    public VictoryAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<VictoryInfo> list) {
        this.list = list;
    }
    /**
     * Appends, then empties listMore so the caller can refill it. list must already be set.
     */
    public void addDatas(List<VictoryInfo> listMore) {
        list.addAll(listMore);
        listMore.removeAll(listMore);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Returns zero until setDatas is called.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.victory_list_item, null);
            Holder holder = new Holder();
            holder.moblie_phone = (TextView)convertView
                    .findViewById(R.id.phone);
            holder.vip_status = (TextView)convertView
                    .findViewById(R.id.vip_status);
            holder.register_time = (TextView)convertView
                    .findViewById(R.id.register_time);
            holder.join_time = (TextView)convertView
                    .findViewById(R.id.join_time);
            // These are captured before any bind changes them. They are the layout's own colours,
            // used to undo the placeholder colour.
            holder.register_colors = holder.register_time.getTextColors();
            holder.join_colors = holder.join_time.getTextColors();
            convertView.setTag(holder);
        }
        Holder holder = (Holder)convertView.getTag();
        VictoryInfo victoryInfo = list.get(position);
        if (!TextUtils.isEmpty(victoryInfo.getMobilephone())) {
            // Non-empty numbers go through FormatTools.getHideStr with 3 and 4. Empty or null
            // numbers clear the text, so a recycled row shows no number from its earlier position.
            holder.moblie_phone.setText(FormatTools.getHideStr(victoryInfo.getMobilephone(),3,4));
        } else {
            holder.moblie_phone.setText("");
        }
        holder.vip_status.setText(victoryInfo.getStatus());
        if (!TextUtils.isEmpty(victoryInfo.getEstablishTime())) {
            // Keeps the first ten characters, so a 19-character timestamp loses its last nine. A
            // non-empty value shorter than ten throws StringIndexOutOfBoundsException.
            holder.register_time.setText("注册时间：" + victoryInfo.getEstablishTime().substring(0, 10));
            holder.register_time.setTextColor(holder.register_colors);
        }else {
            // Shows the placeholder in its own colour. The date branch restores the original
            // colour, so a recycled row does not keep it when bound to a real date.
            holder.register_time.setText("注册时间：yyyy-mm-dd");
            holder.register_time.setTextColor(Color.parseColor("#F8A78A"));
        }
        // Follows the same pattern as the registration time, with its own saved colours and the
        // same ten-character requirement.
        if (!TextUtils.isEmpty(victoryInfo.getOpenTime())) {
            holder.join_time.setText("入会时间：" + victoryInfo.getOpenTime().substring(0, 10));
            holder.join_time.setTextColor(holder.join_colors);

        }else {
            holder.join_time.setText("入会时间：yyyy-mm-dd");
            holder.join_time.setTextColor(Color.parseColor("#F8A78A"));
        }
        return convertView;
    }
    class Holder{
        private TextView moblie_phone,vip_status,register_time,join_time;
        private ColorStateList register_colors,join_colors;
    }

}
