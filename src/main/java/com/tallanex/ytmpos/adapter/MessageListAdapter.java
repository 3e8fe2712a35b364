/*
 * Lists messages with their title, time and content, and marks unread ones with a red dot. Read
 * state is not stored in MsgListInfo. It is a boolean preference named "tuisong-" plus the message
 * id, read through BuildConfig each time a row is bound, and a missing preference counts as
 * unread. Rows keep a ViewHolder in the view's tag, so the four findViewById lookups happen once
 * per inflated row.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.MsgListInfo;
import com.tallanex.ytmpos.utils.BuildConfig;

import java.util.List;

/**
 * 消息列表适配器：标题、时间、内容；未读的消息（没有 "tuisong-"+id 已读标记）前面显示红点
 */
public class MessageListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MsgListInfo> list;

	public MessageListAdapter(Context context, List<MsgListInfo> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_message_list, parent, false);
			holder = new ViewHolder();
			holder.redPoint = (ImageView) convertView.findViewById(R.id.red_point);
			holder.title = (TextView) convertView.findViewById(R.id.title_msg);
			holder.date = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgListInfo info = list.get(position);
		holder.title.setText(info.getTitle());
		holder.date.setText(info.getDate());
		holder.content.setText(info.getContent());
		// For id 42 the key is "tuisong-42". Once that key is true, the dot becomes INVISIBLE
		// rather than GONE, so it keeps its space and the rows stay aligned.
		boolean read = BuildConfig.isBooleanPreferences("tuisong-" + info.getId(), false);
		holder.redPoint.setVisibility(read ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	static class ViewHolder {
		ImageView redPoint;
		TextView title;
		TextView date;
		TextView content;
	}
}
