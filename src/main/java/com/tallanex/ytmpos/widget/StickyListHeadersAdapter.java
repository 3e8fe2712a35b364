/*
 * Adds to ListAdapter a header id per row position and a header view builder that may reuse
 * convertView.
 */
package com.tallanex.ytmpos.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter{
    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
