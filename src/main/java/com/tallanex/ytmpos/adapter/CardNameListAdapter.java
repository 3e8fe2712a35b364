/*
 * Shows one bank name per row from the PmsSupportBankInfo list given to the constructor. A null
 * list yields zero rows. There is no setter, so changing the banks means building a new adapter,
 * or changing that same list object and calling notifyDataSetChanged.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.PmsSupportBankInfo;

import java.util.List;

/**
 * The banks a card can be bound with, one name a row.
 */
public class CardNameListAdapter extends BaseAdapter {

    private Context context;
    private List<PmsSupportBankInfo> list;

    public CardNameListAdapter(Context context, List<PmsSupportBankInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            // A new row is inflated only when no recycled view is passed. Either way, the bank
            // name for this position then overwrites the row's text.
            convertView = LayoutInflater.from(context).inflate(R.layout.card_name_item, null);
        }
        ((TextView) convertView.findViewById(R.id.card_name)).setText(list.get(position).getBankname());
        return convertView;
    }
}
