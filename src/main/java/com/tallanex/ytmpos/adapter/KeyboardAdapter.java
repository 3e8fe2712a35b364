/*
 * Supplies a fixed set of twelve keypad keys: digits 1 to 9, then the point, 0, and the delete
 * key. getItem returns the raw key string, so a click handler receives "" for delete while the key
 * itself shows the delete label from resources.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;

/**
 * The amount keypad: digits, the point and, last, the delete key, whose item is "" (the screens
 * treat "" as delete).
 */
public class KeyboardAdapter extends BaseAdapter {
    /**
     * Order matters. Index 11 is the "" entry that getView replaces with the delete label, so
     * reordering the array moves that key in the grid.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", ""};
    private Context context;

    public KeyboardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return KEYS.length;
    }

    @Override
    public Object getItem(int position) {
        return KEYS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_keyboard, parent, false);
        }
        TextView key = (TextView) convertView.findViewById(android.R.id.text1);
        key.setText("".equals(KEYS[position]) ? context.getString(R.string.keyboard_delete) : KEYS[position]);
        return convertView;
    }
}
