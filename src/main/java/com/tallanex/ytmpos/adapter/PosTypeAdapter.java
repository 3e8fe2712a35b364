/*
 * Lists POS terminal models. Each row shows the label 型号： followed by a name from the array passed
 * in, with the icon at the same index in imageIco. A row is inflated once and its ViewHolder is
 * kept as the tag, so recycled rows reuse it.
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

public class PosTypeAdapter extends BaseAdapter {
    /**
     * Icons are matched to names by index, so posName may hold at most two entries. A third row
     * would read past this array.
     */
    private int[] imageIco = { R.drawable.af60mpos,R.drawable.landi};
    String[] posName=new String[0];
    private String model;
    private Context context;

    public PosTypeAdapter(Context context, String[] posName) {
        this.context = context;
        this.posName = posName;
    }

    @Override
    public int getCount() {
       // The row count comes from the names alone.
       return posName.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The label prefix is reset on every bind, and nothing else in this class writes it.
        model="型号：";
        ViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.pos_type_list_item, null);
            holder = new ViewHolder();
            holder.itemText=(TextView)convertView
                    .findViewById(R.id.tv_model);
            holder.itemImage = (ImageView)convertView
                    .findViewById(R.id.pos_iv);
            holder.iv = (ImageView)convertView
                    .findViewById(R.id.iv);
            convertView.setTag(holder);
        }

      // The holder is read back for both fresh and recycled rows, because the fresh branch has
      // just stored it.
      holder = (ViewHolder)convertView.getTag();
        holder.itemText.setText(model+posName[position]);
        // For example, position 1 shows "型号：" plus posName[1] with the R.drawable.landi icon.
        holder.itemImage.setImageResource(imageIco[position]);

        return convertView;
    }

    public static class ViewHolder{

        TextView itemText;
        ImageView itemImage;
        ImageView iv;
    }
}
