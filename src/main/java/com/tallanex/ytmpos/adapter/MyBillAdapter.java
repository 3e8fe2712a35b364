/*
 * Backs an expandable bill list in which each group is a map holding a "month" header and a "list"
 * of child maps with tradeName, tradeMoney, tradeTime and tradeState. setDatas installs the first
 * page, and addDatas appends later pages, merging a page that continues the last month into that
 * month's group. getGroupView caches the group's map in hashMap before getGroup reads it, and it
 * notifies the OnExpendingInter listener for every header it binds. addDatas also writes a
 * child-count figure into BuildConfig.LIST_BOTTOM_SIZE.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.utils.BuildConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBillAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<HashMap<String, Object>> list;
	/**
	 * Set in getGroupView and read by getGroup.
	 */
	private HashMap<String, Object> hashMap;

	/**
	 * Receives onExpendingListener with the group position each time a header that has a month is
	 * bound. This can happen many times per group as rows scroll.
	 */
	private MyBillAdapter.OnExpendingInter showlistLinear;

	public MyBillAdapter(Context context,MyBillAdapter.OnExpendingInter showlistLinear){
		this.context = context;
		this.showlistLinear = showlistLinear;
	}

	/**
	 * Replaces the list without notifying. The list must be non-null before addDatas or
	 * getGroupCount run, because both call list.size().
	 */
	public  void setDatas(List<HashMap<String, Object>> list){

		this.list = list;
	}
	/**
	 * Appends the next page. If the last month shown equals the page's first month, that group's
	 * children are added to the existing group, and the page's first group is removed from
	 * listMore itself, which changes the caller's list. For example, existing groups [Jan, Feb]
	 * plus page [Feb, Mar] give [Jan, Feb(merged), Mar]. When either list is empty, nothing is
	 * added and only the end-of-data toast shows.
	 */
	public  void addDatas(List<HashMap<String, Object>> listMore){
		if(listMore.size()>0 && list.size()>0) {

			if (list.get(list.size() - 1).get("month").equals(listMore.get(0).get("month"))) {

				ArrayList<Object> array = (ArrayList<Object>) list.get(list.size() - 1).get("list");

				ArrayList<Object> arrayMore = (ArrayList<Object>) listMore.get(0).get("list");

				array.addAll(arrayMore);

				listMore.remove(0);

				list.addAll(listMore);
			} else {

				list.addAll(listMore);

			}
			//条目计算
			int lengh = 0;
			for (int i = 0; i < list.size(); i++) {

				ArrayList<Object> array = (ArrayList<Object>) list.get(i).get("list");
				lengh += array.size();
			}
			// The total child count across all groups is stored as is up to 18 and reduced by 18
			// above that: 12 rows store 12, and 25 rows store 7.
			if (lengh <= 18) {
				BuildConfig.LIST_BOTTOM_SIZE = lengh;
			}
			if (lengh > 18) {
				BuildConfig.LIST_BOTTOM_SIZE = lengh - 18;
			}
			notifyDataSetChanged();
		}
		else {
			Toast.makeText(context, "亲，您已加载到最后一页~", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<Object> array = (ArrayList<Object>) list.get(groupPosition).get("list");

		array.get(childPosition);
		return array.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder = null;
		if(convertView == null ){
			convertView =LayoutInflater.from(context).inflate(R.layout.my_bill1_item, null);
			childHolder = new ChildHolder();
			childHolder.mbussiness_name = (TextView) convertView.findViewById(R.id.bussiness_name);
			childHolder.mtv_money = (TextView) convertView.findViewById(R.id.tv_money);
			childHolder.mtime = (TextView) convertView.findViewById(R.id.time);
			childHolder.mtv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(childHolder);
		}else{
			childHolder = (ChildHolder) convertView.getTag();
		}

		Map<String,String> mapTemp= (Map<String,String>) getChild(groupPosition,
				childPosition);

		// Child maps are read as string maps. The money gets the "元" suffix appended, so "12.50"
		// shows as "12.50元".
		childHolder.mtv_money.setText(
				mapTemp.get("tradeMoney") + "元");
		childHolder.mtime.setText(
				mapTemp.get("tradeTime"));
		childHolder.mbussiness_name.setText(
				mapTemp.get("tradeName"));
		childHolder.mtv_state.setText(
				mapTemp.get("tradeState"));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads the child list of the group at groupPosition.
		ArrayList<Object> array = (ArrayList<Object>) list.get(groupPosition).get("list");
		return array.size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return hashMap.get("month");
	}

	@Override
	public int getGroupCount() {
		return (list.size() != 0) ? list.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		HeadHolder headHolder = null;
		if(convertView == null ){
			convertView =LayoutInflater.from(context).inflate(R.layout.my_bill_item_head, null);
			headHolder = new HeadHolder();
			headHolder.mitem_head = (TextView) convertView.findViewById(R.id.item_head);

			convertView.setTag(headHolder);
		}else{
			headHolder = (HeadHolder) convertView.getTag();
		}
		// This cached field feeds getGroup, so it must be set before
		// getGroup is called just below.
		hashMap = list.get(groupPosition);
		// A group whose map has no month gets no header bound, and the method returns null instead
		// of a view.
		if ((null != getGroup(groupPosition))) {

			String date = (String) getGroup(groupPosition);
			headHolder.mitem_head.setText(date);
			showlistLinear.onExpendingListener(groupPosition);
		}
		else {
			convertView=null;
			return convertView;
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	public interface OnExpendingInter {
		public void onExpendingListener(int groupPostion);
	}

	class HeadHolder{
		private TextView mitem_head;
	}
	class ChildHolder{
		private TextView mbussiness_name;
		private TextView mtv_state;
		private TextView mtime;
		private TextView mtv_money;
	}
}
