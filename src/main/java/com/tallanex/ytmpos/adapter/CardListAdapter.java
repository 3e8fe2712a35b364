/*
 * Feeds a list view with bound bank cards: setDatas stores the list, getCount sizes the view from
 * it, and getView fills one recycled cardlist_item row per card. Each row shows the bank name with
 * the short card number in parentheses, plus the settlement name. Both text views are cleared
 * before binding, so a reused row never keeps an earlier card's text.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.PmsMerchantBindingcardInfo;

import java.util.List;

/**
 * 绑定银行卡列表
 */
public class CardListAdapter extends BaseAdapter {

    private Context context;
    private List<PmsMerchantBindingcardInfo> list;

    public CardListAdapter(Context context){
        this.context = context;
    }


    /**
     * Keeps the list reference without calling notifyDataSetChanged, so the caller refreshes the
     * view after swapping data. A null list makes getCount report 0.
     */
    public void  setDatas(List<PmsMerchantBindingcardInfo> list){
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
            holder.mcard_num = (TextView) convertView.findViewById(R.id.card_num);
            holder.muser_name = (TextView) convertView.findViewById(R.id.user_name);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        PmsMerchantBindingcardInfo info = list.get(position);
        holder.mcard_num.setText("");
        holder.muser_name.setText("");
        if(info !=null){
            // The card line is written only when both the bank name and the short number are
            // non-empty. For example, bank "X" and number "1234" give "X(1234)". If either is
            // empty, the line stays blank.
            if(info.getHeadquartersbank() !=null && !"".equals(info.getHeadquartersbank())&& info.getShortbankcardnumber() !=null && !"".equals(info.getShortbankcardnumber())){
                holder.mcard_num.setText(info.getHeadquartersbank()+"("+info.getShortbankcardnumber()+")");
            }
            if(info.getSettlementname() !=null && !"".equals(info.getSettlementname()) ){
                holder.muser_name.setText(info.getSettlementname());
            }

        }

        return convertView;
    }


    class  Holder{
        private TextView  muser_name;
        private TextView mcard_num;
    }

}
