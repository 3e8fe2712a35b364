/*
 * Shows bound-card change requests in the cardlist_item row layout, one row per CheckBankListInfo
 * passed to setDatas. getView labels every row "更换绑定卡" and builds the card line from the bank name
 * and the last four characters of getClrMerc. It also maps the status code to a label and to the
 * visibility of the rejection text.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.CheckBankListInfo;

import java.util.List;

/**
 * 更换绑定卡列表
 */
public class CheckCardAdapter extends BaseAdapter {

    private Context context;
    private List<CheckBankListInfo> list;

    public CheckCardAdapter(Context context){
        this.context = context;
    }


    /**
     * Stores the list without notifying, so callers call notifyDataSetChanged afterwards. A null
     * list gives a count of 0.
     */
    public void  setDatas(List<CheckBankListInfo> list){
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.cardlist_item, null);
            holder = new Holder();
            holder.mcard_name = (TextView)convertView.findViewById(R.id.card_name);
            holder.mcard_num = (TextView) convertView.findViewById(R.id.card_num);
            holder.muser_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.rejection = (TextView) convertView.findViewById(R.id.rejection);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        CheckBankListInfo info = list.get(position);
        holder.mcard_name.setText("更换绑定卡");
        // getClrMerc must be non-null and at least four characters long, because the substring
        // takes its last four. For "6222001234" the line reads the bank name plus "(尾号1234)".
        String shortNum = info.getClrMerc();

        holder.mcard_num.setText(info.getBankname()+"(尾号"+shortNum.substring(shortNum.length()-4,shortNum.length())+")");
        // Status "1" shows "审核中" and hides the rejection text. Status "3" shows "已驳回" and reveals
        // getRetMessage. Any other value blanks the label and hides the rejection, so a recycled
        // row never keeps an old message.
        if("1".equals(info.getStatus())){
            holder.muser_name.setText("审核中");
            holder.rejection.setVisibility(View.GONE);
        }else if("3".equals(info.getStatus())){
            holder.muser_name.setText("已驳回");
            holder.rejection.setVisibility(View.VISIBLE);
            holder.rejection.setText(info.getRetMessage());
        }else {
            holder.muser_name.setText("");
            holder.rejection.setVisibility(View.GONE);
        }


        return convertView;
    }


    class  Holder{
        private TextView mcard_name;
        private TextView  muser_name;
        private TextView mcard_num;
        private TextView rejection;
    }

}
