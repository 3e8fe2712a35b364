/*
 * A dialog that lets the user pick one of four rates, each pairing an entry of the caller's deals
 * array with the fixed deal type at the same index. Tapping a row layout or its radio button
 * checks that button, unchecks the other three and records the pair. The confirm button passes the
 * recorded pair to the listener given to showRate and closes the dialog. The radio buttons are
 * bound in onCreate, so the selection methods work only once the dialog has been shown.
 */
package com.tallanex.ytmpos.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;

public class RateDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    /**
     * Set by showRate and called by sure, so the dialog has to be opened through showRate rather
     * than show.
     */
    RefreshListener mListener;
    @InjectView(R.id.radio_rate0)
    RadioButton mRate0;
    @InjectView(R.id.radio_rate1)
    RadioButton mRate1;
    @InjectView(R.id.radio_rate2)
    RadioButton mRate2;
    @InjectView(R.id.radio_rate3)
    RadioButton mRate3;
    private  String[] mDeals;
    private String dealGrade;
    private String dealType = "民生服务";
    private String[] dealTypes = {"民生服务","日用百货","生活娱乐","团购商品"};


    /**
     * deals is indexed 0 to 3 by the selection handlers, so it needs at least four entries, and an
     * empty array fails here at deals[0]. The starting grade deals[0] and starting type
     * dealTypes[0] match a tap on the first choice.
     */
    public RateDialog(Context context, int theme,String[] deals) {
        super(context, theme);
        this.mContext = context;
        this.mDeals = deals;
        this.dealGrade = deals[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_rate);
        // Injection has to follow setContentView because it looks the views up in the dialog's
        // content.
        ButterKnife.inject(this);

        // The radio buttons route through onClick below, while the row layouts reach rate0 to
        // rate3 through the injected listeners; both paths set the same state.
        mRate0.setOnClickListener(this);
        mRate1.setOnClickListener(this);
        mRate2.setOnClickListener(this);
        mRate3.setOnClickListener(this);
    }

    public interface RefreshListener{
        void refresh(String dealGrade,String dealType);
    }

    public void showRate(RefreshListener mListener){
        this.mListener = mListener;
        this.show();
    }

    @OnClick(R.id.bt_sure)
    public void sure(){
        mListener.refresh(dealGrade, dealType);
        this.dismiss();
    }

    @OnClick(R.id.ll_rate0)
    public void rate0(){
        mRate0.setChecked(true);
        mRate1.setChecked(false);
        mRate2.setChecked(false);
        mRate3.setChecked(false);
        dealGrade = mDeals[0];
        dealType = dealTypes[0];
    }

    @OnClick(R.id.ll_rate1)
    public void rate1(){
        mRate0.setChecked(false);
        mRate1.setChecked(true);
        mRate2.setChecked(false);
        mRate3.setChecked(false);
        dealGrade = mDeals[1];
        dealType = dealTypes[1];
    }

    @OnClick(R.id.ll_rate2)
    public void rate2(){
        mRate2.setChecked(true);
        mRate1.setChecked(false);
        mRate0.setChecked(false);
        mRate3.setChecked(false);
        dealGrade = mDeals[2];
        dealType = dealTypes[2];
    }

    @OnClick(R.id.ll_rate3)
    public void rate3(){
        mRate3.setChecked(true);
        mRate1.setChecked(false);
        mRate2.setChecked(false);
        mRate0.setChecked(false);
        dealGrade = mDeals[3];
        dealType = dealTypes[3];
    }


    /**
     * Ids other than the four radio buttons fall through the switch and change nothing. Example:
     * tapping radio_rate2 leaves only mRate2 checked and sets dealGrade to mDeals[2] and dealType
     * to dealTypes[2].
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.radio_rate0:
                mRate0.setChecked(true);
                mRate1.setChecked(false);
                mRate2.setChecked(false);
                mRate3.setChecked(false);
                dealGrade = mDeals[0];
                dealType = dealTypes[0];
                break;
            case R.id.radio_rate1:
                mRate0.setChecked(false);
                mRate1.setChecked(true);
                mRate2.setChecked(false);
                mRate3.setChecked(false);
                dealGrade = mDeals[1];
                dealType = dealTypes[1];
                break;
            case R.id.radio_rate2:
                mRate0.setChecked(false);
                mRate1.setChecked(false);
                mRate2.setChecked(true);
                mRate3.setChecked(false);
                dealGrade = mDeals[2];
                dealType = dealTypes[2];
                break;
            case R.id.radio_rate3:
                mRate0.setChecked(false);
                mRate1.setChecked(false);
                mRate2.setChecked(false);
                mRate3.setChecked(true);
                dealGrade = mDeals[3];
                dealType = dealTypes[3];
                break;
        }
    }
}
