/*
 * Shows each bound terminal's serial number and first-use date in the two standard text slots of
 * the row layout. The list starts out empty rather than null. setDatas replaces it and redraws at
 * once.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.MerchantsThePmsPosInfoResponseDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The merchant's bound terminals: serial number and the date it was first used.
 */
public class PosListAdapter extends BaseAdapter {
    private Context context;
    private List<MerchantsThePmsPosInfoResponseDTO> list = new ArrayList<MerchantsThePmsPosInfoResponseDTO>();

    public PosListAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<MerchantsThePmsPosInfoResponseDTO> datas) {
        // The caller's list object is kept, not copied, so later edits by the caller appear here
        // after the next notifyDataSetChanged.
        list = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike the adapters that null-check, this reads the size directly, so setDatas must
        // never be given null.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pos_list, parent, false);
        }
        MerchantsThePmsPosInfoResponseDTO pos = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(pos.getSerialno());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(pos.getStartusedate());
        return convertView;
    }
}
