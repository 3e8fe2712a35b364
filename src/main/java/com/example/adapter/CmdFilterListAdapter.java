/*
 * Feeds an ExpandableListView with one TextView per group and per child, built in code rather than
 * inflated. The tree comes from the injected AdapterDataFactory and is keyed by the current
 * language and connection type. Changing either one through its setter rebuilds the whole tree and
 * calls notifyDataSetChanged. Group and child accessors index directly into mTreeNodes, so every
 * position callback depends on that list matching what the view last saw.
 */
package com.example.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.type.ConnectType;
import com.example.type.LanguageType;

import java.util.ArrayList;
import java.util.List;

/**
 * 命令过滤ExpandableListAdapter
 */
public class CmdFilterListAdapter extends BaseExpandableListAdapter {

    /**
     * Row height in pixels, passed to AbsListView.LayoutParams for both group and child rows.
     */
    private static final int ITEM_HEIGHT = 84;

    /**
     * One group: parent is the group label and childs holds its child labels; both are displayed
     * through toString().
     */
    public static class TreeNode {
        public Object parent;
        public List<Object> childs = new ArrayList<>();
    }

    List<TreeNode> mTreeNodes = new ArrayList<>();

    /**
     * These initial values are overwritten by the constructor arguments before genData runs.
     */
    private LanguageType mLanguageType = LanguageType.CHINESE;
    private ConnectType mConnectType = ConnectType.BLUETOOTH;

    private Context mContext;

    private int mPaddingLeft;

    private AdapterDataFactory mAdapterData;

    public CmdFilterListAdapter(Context context, int paddingLeft, LanguageType languageType, ConnectType connectType, AdapterDataFactory adapterData) {
        mContext = context;
        mPaddingLeft = paddingLeft;
        mLanguageType = languageType;
        mConnectType = connectType;
        mAdapterData = adapterData;
        // Builds the tree last, after mAdapterData is set, because genData delegates to it; a null
        // factory throws here.
        mTreeNodes = genData(mLanguageType, mConnectType);
    }

    /**
     * Suggested paddingLeft for callers; getGroupView adds 36 to it, giving 108 pixels.
     */
    public static final int DEFAULT_PADDING_LEFT = 72;

    public List<CmdFilterListAdapter.TreeNode> getTreeNode() {
        return mTreeNodes;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mTreeNodes.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mTreeNodes.get(groupPosition).childs.size();
    }

    /**
     * Shared row factory: full width, ITEM_HEIGHT tall, 18 sp black text, left-aligned and
     * vertically centred; callers then override the size, gravity or padding.
     */
    public static TextView getTextView(Context context) {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setPadding(18, 0, 0, 0);
        textView.setTextSize(18);
        textView.setTextColor(context.getResources().getColor(android.R.color.black));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Makes a new TextView on every call without reusing convertView, so each bind allocates
        // one view.
        TextView view = getTextView(mContext);
        view.setText(getChild(groupPosition, childPosition).toString());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(15);
        // Greys out and disables children 0 and 3 of the first group, which are the two
        // module-init entries in every table, and left-aligns them while the other children stay
        // centred.
        boolean result = (groupPosition == 0 && childPosition == 3) | (groupPosition == 0 && childPosition == 0);
        if (result) {
            view.setEnabled(false);
            view.setClickable(false);
            view.setTextColor(mContext.getResources().getColor(android.R.color.darker_gray));
            view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        TextView textView = getTextView(mContext);
        textView.setText(getGroup(groupPosition).toString());
        // Replaces the 18-pixel left padding from getTextView with mPaddingLeft plus 36, e.g. 72 +
        // 36 = 108 pixels.
        textView.setPadding(mPaddingLeft + 36, 0, 0, 0);
        return textView;
    }

    /**
     * Ids are plain positions, so after a rebuild the same id can belong to a different label.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTreeNodes.get(groupPosition).parent;
    }

    @Override
    public int getGroupCount() {
        return mTreeNodes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public LanguageType getmLanguageType() {
        return mLanguageType;
    }

    public ConnectType getmConnectType() {
        return mConnectType;
    }

    /**
     * Rebuilds from the factory with the new language and the current connection type, then
     * notifies the view; if the factory returns null, getGroupCount then throws.
     */
    public void setmLanguageType(LanguageType mLanguageType) {
        this.mLanguageType = mLanguageType;
        mTreeNodes = genData(mLanguageType, mConnectType);
        notifyDataSetChanged();
    }

    public void setmConnectType(ConnectType mConnectType) {
        this.mConnectType = mConnectType;
        mTreeNodes = genData(mLanguageType, mConnectType);
        notifyDataSetChanged();
    }

    public List<TreeNode> genData(LanguageType languageType, ConnectType connectType) {
        return mAdapterData.genData(languageType, connectType);
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so callers must notify afterwards.
     */
    protected void UpdateTreeNode(List<TreeNode> nodes) {
        mTreeNodes = nodes;
    }

    /**
     * Clears the current list in place, so the list earlier returned by getTreeNode empties too;
     * no notification is sent.
     */
    protected void RemoveAll() {
        mTreeNodes.clear();
    }
    
}
