/*
 * Shows a region picker in a dialog and, on confirm, passes the province and city ids and names to
 * the SelectAreaInterface given at construction. onCreate inflates the layout, binds the views,
 * sets the CityPicker's height to two thirds of the screen width and applies any title stored
 * earlier. sure reads the values from static BuildConfig fields, not from the picker, then closes
 * the dialog.
 */
package com.tallanex.ytmpos.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.city.CityPicker;
import com.tallanex.ytmpos.net.SelectAreaInterface;
import com.tallanex.ytmpos.utils.BuildConfig;

public class AreaDialog extends Dialog {


    private String title;
    private SelectAreaInterface inter;
    @InjectView(R.id.sure)
    Button mSure;
    @InjectView(R.id.back)
    Button mBack;
    @InjectView(R.id.textView1)
    TextView mTvTitle;
    private Context context;
    private CityPicker cityPicker;
    private int pro;
    private int city;

    public AreaDialog(Context context, int theme ,SelectAreaInterface inter) {
        super(context, theme);
        this.context=context;
        this.inter =  inter;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_area);
        ButterKnife.inject(this);


        cityPicker = (CityPicker) findViewById(R.id.citypicker);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cityPicker.getLayoutParams();
        // Division happens first: a width of 1080 gives 1080/3 = 360, times 2 = 720 pixels. The
        // cast assumes the picker's parent is a LinearLayout.
        params.height=width/3*2;
        cityPicker.setLayoutParams(params);
        if (title !=null){
            mTvTitle.setText(title);
        }


    }

    /**
     * This overloads Dialog.setTitle(CharSequence), and a String argument selects it. It only
     * stores the text, which onCreate copies into mTvTitle, so it must be called before the first
     * show.
     */
    public void setTitle(String title) {
        this.title = title;
    }
    @OnClick(R.id.sure)
    public void sure(){
        // Callbacks fire in the order city id, province id, province name, city name, and the
        // dialog closes after them.
        inter.cityValueListener(BuildConfig.CITY_ID);
        inter.provinceValueListener(BuildConfig.PRO_ID);
        inter.provinceTextValueListener(BuildConfig.PRO_TEXT);
        inter.cityTextValueListener(BuildConfig.CITY_TEXT);
        dismiss();
    }
    @OnClick(R.id.back)
    public void back(){
        dismiss();
    }


}
