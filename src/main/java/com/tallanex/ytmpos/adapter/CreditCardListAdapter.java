/*
 * Lists credit cards from PmsTransHistoryRecord entries in the shared cardlist_item layout.
 * setDatas stores the records, and getView puts each record's bank name, short card number and
 * cardholder name into the three text views of a recycled row.
 */
package com.tallanex.ytmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.PmsTransHistoryRecord;

import java.util.List;

/**
 * 信用卡列表
 */
public class CreditCardListAdapter extends BaseAdapter {

    private Context context;
    private List<PmsTransHistoryRecord> list;
    private  List<PmsTransHistoryRecord> listMore;

    public CreditCardListAdapter(Context context){
        this.context = context;
    }


    /**
     * setDatas must run before the adapter is attached, because getCount reads list.size()
     * directly. The view is not notified here, so later replacements need notifyDataSetChanged
     * from the caller.
     */
    public void  setDatas(List<PmsTransHistoryRecord> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        return ((list.size() != 0) ? list.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // The Holder is created once per inflated row and stored as its tag, so findViewById runs
        // only for newly inflated rows.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.cardlist_item, null);
            holder = new Holder();
            holder.mcard_name = (TextView)convertView.findViewById(R.id.card_name);
			holder.mcard_num = (TextView) convertView.findViewById(R.id.card_num);
            holder.muser_name = (TextView) convertView.findViewById(R.id.user_name);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        PmsTransHistoryRecord info = list.get(position);
        if(list.get(position).equals(list.get(list.size()-1))){

        }

        // All three fields are set unconditionally, so a recycled row is fully overwritten. A null
        // getter value leaves that view empty.
        holder.mcard_name.setText(info.getBankname());
        holder.mcard_num.setText(info.getShortbankcardnumber());
        holder.muser_name.setText(info.getCardholdername());

        return convertView;
    }


    class  Holder{
        private TextView mcard_name;
       private TextView  muser_name;
        private TextView mcard_num;
    }

}
