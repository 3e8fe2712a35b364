/*
 * Shows each string from the list passed to the constructor as one row, using the item_select
 * layout's standard text view. getItem returns that same string, so a click handler can read the
 * chosen text directly.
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
 * The choices of a CommentDialog, one text per row.
 */
public class SelectAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;

    public SelectAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list is fixed at construction and read directly, so it must not be null; its size is
        // the row count.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(data.get(position));
        return convertView;
    }
}
