/*
 * Lists categories by their description text and keeps its own copy of the items. setDatas
 * replaces the contents with a copy of the given list, and addDatas appends more. Both redraw at
 * once, so a first batch followed by further batches builds up in order.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.SelfSelectMerListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The 优选行业 list: one row per category, showing its description.
 */
public class SelfSelectMerAdapter extends BaseAdapter {
    private Context context;
    private List<SelfSelectMerListInfo> list = new ArrayList<SelfSelectMerListInfo>();

    public SelfSelectMerAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<SelfSelectMerListInfo> datas) {
        // Copying means later changes to the caller's list do not affect these rows, and addDatas
        // never appends into the caller's list. For example, setDatas with 10 items and then
        // addDatas with 10 more gives 20 rows.
        list = new ArrayList<SelfSelectMerListInfo>(datas);
        notifyDataSetChanged();
    }

    public void addDatas(List<SelfSelectMerListInfo> datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_self_mer, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getDescription());
        return convertView;
    }
}
