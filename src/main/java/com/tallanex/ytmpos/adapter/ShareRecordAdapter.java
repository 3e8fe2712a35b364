/*
 * Lists share records, the mercListDTO entries of a ShareRecordDTO, which are given once to the
 * constructor and never replaced. Each row shows a name, registration time, activation state and
 * activation time. getView inflates layout_share_record_item on first use, keeps a
 * ShareRecordViewHolder as the tag and rebinds from the list each time.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.ShareRecordDTO;

import java.util.List;

public class ShareRecordAdapter extends BaseAdapter {
    private Context context;
    private List<ShareRecordDTO.mercListDTO> list;

    public ShareRecordAdapter(Context context, List<ShareRecordDTO.mercListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The constructor's list must be non-null, because there is no guard here.
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ShareRecordViewHolder shareRecordViewHolder;

        if (convertView == null) {
            shareRecordViewHolder = new ShareRecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_share_record_item, null);

            shareRecordViewHolder.name = (TextView) convertView.findViewById(R.id.name);
            shareRecordViewHolder.registerTime = (TextView) convertView.findViewById(R.id.register_time);
            shareRecordViewHolder.state = (TextView) convertView.findViewById(R.id.state);
            shareRecordViewHolder.activeTime = (TextView) convertView.findViewById(R.id.active_time);

            convertView.setTag(shareRecordViewHolder);
        } else {
            shareRecordViewHolder = (ShareRecordViewHolder) convertView.getTag();
        }

        // A null or empty name shows "*" instead.
        if (list.get(position).getCrpNm()!=null&&!"".equals(list.get(position).getCrpNm())) {
            shareRecordViewHolder.name.setText(list.get(position).getCrpNm());
        } else {
            shareRecordViewHolder.name.setText("*");
        }

        shareRecordViewHolder.registerTime.setText(list.get(position).getCreationdate());
        // Runs when the status is non-null and the active date is not the empty string. A null
        // date still passes. An empty date skips the block and leaves state and active time as the
        // row already had them.
        if(list.get(position).getActiveStatus()!=null&&!"".equals(list.get(position).getActiveDate())){
            // Only "1" counts as active, and it shows the state and date in the app_title colour.
            // Any other status shows 未激活 and "-" in grey rgb(123,123,123).
            if(list.get(position).getActiveStatus().equals("1")){
                shareRecordViewHolder.state.setTextColor(context.getResources().getColor(R.color.app_title));
                shareRecordViewHolder.activeTime.setTextColor(context.getResources().getColor(R.color.app_title));
                shareRecordViewHolder.activeTime.setText(list.get(position).getActiveDate());
                shareRecordViewHolder.state.setText("已激活");
            }else{
                shareRecordViewHolder.state.setTextColor(Color.rgb(123,123,123));
                shareRecordViewHolder.state.setText("未激活");
                shareRecordViewHolder.activeTime.setText("-");
                shareRecordViewHolder.activeTime.setTextColor(Color.rgb(123,123,123));
            }
        }
        return convertView;
    }

    class ShareRecordViewHolder {
        TextView name;
        TextView registerTime;
        TextView state;
        TextView activeTime;
    }
}
