/*
 * Fills a function-menu grid from PmsAppBusinessConfig entries: setDatas stores the list and
 * refreshes the grid. getView binds each cell's name, a "new" badge, and an icon loaded from the
 * entry's image URL through xUtils BitmapUtils. Cells are recycled through the ViewHolder kept in
 * the view tag and are resized from the screen width so three fit across a row. MidGridViewAdapter
 * reuses this class's ViewHolder for its own cells.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.PmsAppBusinessConfig;
import com.tallanex.ytmpos.utils.LPhone;

import java.util.List;

/**
 * 功能菜单适配器
 */
public class FunctionAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<PmsAppBusinessConfig> list ;
	private Context mContext;

	public FunctionAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * 设置菜单数据
	 */
	public void  setDatas(List<PmsAppBusinessConfig> list){
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return ((null != list) ? list.size() : 0);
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
	public View getView(int position, View convertView,ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_function_tab, null);

			holder.itemText = (TextView) convertView.findViewById(R.id.itemText);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.gridItemId);
			holder.itemImage = (ImageView)convertView.findViewById(R.id.itemImage);
			holder.newImage = (ImageView) convertView.findViewById(R.id.home_dkif_new);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PmsAppBusinessConfig businessConfig = list.get(position);
		holder.itemText.setText(businessConfig.getBusinessname());
		// The jiazaitu placeholder is set before the load starts, so a recycled cell does not show
		// the previous entry's icon while the new one downloads. It is also the fallback in
		// onLoadFailed.
		holder.itemImage.setImageResource(R.drawable.jiazaitu);
		final String imageUrl = businessConfig.getImageurl();

		// Only the exact string "1" shows the badge. Null or any other value hides it.
		if("1".equals(businessConfig.getIsNewFunction()))
		{
			holder.newImage.setVisibility(View.VISIBLE);
		}
		else {
			holder.newImage.setVisibility(View.GONE);
		}

		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		//加载网络图片
		bitmapUtils.display(holder.itemImage, imageUrl,new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri,
										Bitmap bitmap, BitmapDisplayConfig config,
										BitmapLoadFrom from) {

				holder.itemImage.setImageBitmap(bitmap);
			}
			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				holder.itemImage.setImageResource(R.drawable.jiazaitu);
			}
		});


		int screenWidth = LPhone.getScreenWidth(mContext);
		// Width is a third of the screen minus one pixel and height is a quarter. On a
		// 1080-pixel-wide screen a cell is 359 by 270.
		RelativeLayout.LayoutParams linearParams  = new RelativeLayout.LayoutParams(screenWidth/3-1, screenWidth/4);
		holder.itemLayout.setLayoutParams(linearParams);

		return convertView;
	}
	public static class ViewHolder {
		TextView itemText;
		LinearLayout itemLayout;
		ImageView  itemImage;
		ImageView newImage;
	}
}
