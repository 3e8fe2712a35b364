/*
 * Bottom popup that offers two modes, retail and wholesale, and reports the chosen one as payType
 * "0" or "1" to an OnSelectItemListener. The constructor inflates the layout and wires each row
 * and its radio button to the same state change. It hands the next button to the caller's click
 * listener. A posted click on the first button reports the default "0" after construction, when a
 * listener may already be set. Taps above pop_layout or on the close icon dismiss the window.
 */
package com.tallanex.ytmpos.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.tallanex.ytmpos.R;

public class PayWayPopWindow extends PopupWindow {

    private View view;
    private Button btn_next;
    private RadioGroup radioGroup;
    private ImageView newPayClose;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private Context mContext;
    private RelativeLayout rlRetail;
    private RelativeLayout rlWholeSale;
    /**
     * Last selected mode, "0" for the first button and "1" for the second; callers receive it only
     * through the listener.
     */
    private String payType;

    private OnSelectItemListener listener;

    public interface OnSelectItemListener {
        void selectItem(String payType);
    }

    public void setOnSelectItemListener(OnSelectItemListener listener) {
        this.listener = listener;
    }

    /**
     * itemsOnClick is attached to payBtn1 unchanged, and this class does not dismiss the window on
     * that click.
     */
    public PayWayPopWindow(Context mContext, View.OnClickListener itemsOnClick) {
        view = LayoutInflater.from(mContext).inflate(R.layout.payway_pop, null);
        newPayClose = (ImageView) view.findViewById(R.id.newPayClose);
        btn_next = (Button) view.findViewById(R.id.payBtn1);
        rlRetail = (RelativeLayout) view.findViewById(R.id.rl_retail);
        rlWholeSale = (RelativeLayout) view.findViewById(R.id.rl_wholesale);
        radioGroup = (RadioGroup) view.findViewById(R.id.repayments_type);
        radioButton1 = (RadioButton) view.findViewById(R.id.radio_retail);
        radioButton2 = (RadioButton) view.findViewById(R.id.radio_wholesale);

        radioButton1.setChecked(true);
        // The click is posted rather than run now, so it executes on the UI thread after the
        // constructor returns; a listener set right after construction then receives the default
        // "0".
        radioButton1.post(new Runnable() {
            @Override
            public void run() {
                radioButton1.performClick();
            }
        });

        // The row and button handlers for each mode do the same work: set both buttons explicitly,
        // store payType, and notify the listener if one is set.
        rlRetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButton1.setChecked(true);
                radioButton2.setChecked(false);
                payType = "0";
                if (listener != null) {
                    listener.selectItem(payType);
                }
            }
        });
        rlWholeSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButton1.setChecked(false);
                radioButton2.setChecked(true);
                payType = "1";
                if (listener != null) {
                    listener.selectItem(payType);
                }
            }
        });
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButton1.setChecked(true);
                radioButton2.setChecked(false);
                payType = "0";
                if (listener != null) {
                    listener.selectItem(payType);
                }
            }
        });
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButton1.setChecked(false);
                radioButton2.setChecked(true);
                payType = "1";
                if (listener != null) {
                    listener.selectItem(payType);
                }
            }
        });

        // listener is still null during construction, so these checks only initialize payType;
        // radioButton1 was just checked, which gives "0".
        if (radioButton1.isChecked()) {
            payType = "0";
            if (listener != null) {
                listener.selectItem(payType);
            }
        }

        if (radioButton2.isChecked()) {
            payType = "1";
            if (listener != null) {
                listener.selectItem(payType);
            }
        }
        newPayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置按钮监听
        btn_next.setOnClickListener(itemsOnClick);
        // Lets touches outside the popup's bounds dismiss it.
        setOutsideTouchable(true);
        // 点击弹出框上方的区域时关闭弹出框
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the release point with the top of pop_layout; a release at y 120 with
                // top 300 dismisses the window.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event, so the content view consumes all touches it
                // receives.
                return true;
            }
        });

        setContentView(view);
        // Full width, with the height wrapping the content.
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明(PopupWindow的背景色)
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);

    }

}
