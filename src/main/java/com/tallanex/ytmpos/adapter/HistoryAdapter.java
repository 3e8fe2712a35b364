/*
 * Displays search-history entries as plain strings, one per row, each placed directly into the
 * row's text view. setDatas swaps the list without notifying, so the caller triggers the redraw. A
 * null list counts as zero rows.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;

import java.util.List;

/**
 * 收款人搜索记录：每行是手机号加店铺名
 */
public class HistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> datas;

    public HistoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatas(List<String> datas) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.history_list_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(datas.get(position));
        return convertView;
    }
}
