/*
 * Fills a grid of business entries from PmsAppBusinessConfig items. Each cell shows a name, a
 * remotely loaded icon and an optional new-feature badge. setDatas replaces the list and refreshes
 * at once. getView reuses FunctionAdapter.ViewHolder to hold the item_function_tab03 views and
 * shows the jiazaitu placeholder. It then asks xUtils BitmapUtils to load the item's image URL,
 * swapping in the bitmap on success and the placeholder on failure. Each cell is sized to a third
 * of the screen width on both sides.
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

public class ServiceGridViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<PmsAppBusinessConfig> list;
    private Context mContext;

    public ServiceGridViewAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<PmsAppBusinessConfig> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns zero before any list is set, so the grid can be attached first.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws if called before setDatas.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FunctionAdapter.ViewHolder holder;
        // 将自定义好的样式布局加载进来
        if (convertView == null) {
            holder = new FunctionAdapter.ViewHolder();
            convertView = mInflater.inflate(R.layout.item_function_tab03, null);
            holder.itemText = (TextView) convertView.findViewById(R.id.itemText);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.gridItemId);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.newImage = (ImageView) convertView.findViewById(R.id.home_dkif_new);
            convertView.setTag(holder);
        } else {
            holder = (FunctionAdapter.ViewHolder) convertView.getTag();
        }
        PmsAppBusinessConfig item = list.get(position);
        holder.itemText.setText(item.getBusinessname());
        // The placeholder is set first, so a recycled cell does not show the previous item's icon
        // while the new one loads.
        holder.itemImage.setImageResource(R.drawable.jiazaitu);
        String imgUrl = item.getImageurl();
        // Only the exact string "1" shows the badge. Anything else, null included, hides it.
        if("1".equals(item.getIsNewFunction())){
            holder.newImage.setVisibility(View.VISIBLE);
        }else{
            holder.newImage.setVisibility(View.GONE);
        }
        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        // A final copy, so the anonymous callback can reach the holder.
        final FunctionAdapter.ViewHolder finalHholder = holder;
        bitmapUtils.display(holder.itemImage, imgUrl, new BitmapLoadCallBack<View>() {

            @Override
            public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                finalHholder.itemImage.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(View view, String s, Drawable drawable) {
                // On failure the cell shows the same placeholder as during loading.
                finalHholder.itemImage.setImageResource(R.drawable.jiazaitu);
            }
        });
        int width = LPhone.getScreenWidth(mContext);
        // Integer division gives a square cell: a width of 1080 gives 360 by 360, and 1000 gives
        // 333 by 333.
        RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(width / 3, (width) / 3);
        holder.itemLayout.setLayoutParams(firstParams);
        return convertView;
    }

    public static class ViewHolder {

        ImageView itemImage,newImage;
        TextView itemText;
        LinearLayout itemLayout;
    }
}
