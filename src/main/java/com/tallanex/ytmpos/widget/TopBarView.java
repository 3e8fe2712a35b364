/*
 * A title bar inflated from top_bar_view, with a back button, a title, and right-hand text and
 * image views. Once setActivity supplies the host activity, the back button finishes it, or after
 * setFinishAll(true) hands it to CloseActivity.close instead. The right text opens the bill or
 * business screen when its text equals the matching string resource. Callers set the title and
 * right text through setters, and the getters and setters expose the child views directly.
 */
package com.tallanex.ytmpos.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.activity.BusinessHandleActivity;
import com.tallanex.ytmpos.activity.MyBillActivity;
import com.tallanex.ytmpos.app.CloseActivity;

public class TopBarView extends LinearLayout {

    private Activity mActivity;
    private LinearLayout mTopBack;
    private TextView mTvBack;
    public TextView mTvTitle;
    public TextView mTvRight;
    public ImageView mIvRight;
    private boolean isAllFinish = false;

    /**
     * Unlike the attribute constructor, this one inflates nothing, so every child view field stays
     * null and the setters that touch them would throw.
     */
    public TopBarView(Context context) {
        super(context);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.top_bar_view, this, true);
        mTopBack = (LinearLayout) findViewById(R.id.top_back_btn);
        mTvBack = (TextView) findViewById(R.id.top_back_tv);
        mTvTitle = (TextView) findViewById(R.id.top_title);
        mTvRight = (TextView) findViewById(R.id.top_right_tv);
        mIvRight = (ImageView) findViewById(R.id.top_right_btn);
        // onClickListener is a field initializer, which runs right after super returns and before
        // this body, so it is already set here.
        mTopBack.setOnClickListener(onClickListener);
        mTvRight.setOnClickListener(onClickListener);
        mIvRight.setOnClickListener(onClickListener);
    }

    public void setFinishAll(boolean isFinish) {
        this.isAllFinish = isFinish;
    }

    public TextView getmTvRight() {
        return mTvRight;
    }

    /**
     * Replacing the field neither moves the listener nor changes what is on screen, yet the click
     * handler then compares against the text of the stored view.
     */
    public void setmTvRight(TextView mTvRight) {
        this.mTvRight = mTvRight;
    }

    /**
     * Back clicks do nothing until this is called, and until then the back button keeps whatever
     * visibility the layout gives it.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
        setLeftVisible(true);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
    }

    /**
     * A null Boolean throws on unboxing.
     */
    public void setRightVisible(Boolean type) {
        if (type) {
            mIvRight.setVisibility(VISIBLE);
        } else {
            mIvRight.setVisibility(GONE);
        }
    }

    public void setLeftVisible(boolean type) {
        if (type) {
            mTopBack.setVisibility(VISIBLE);
        } else {
            mTopBack.setVisibility(GONE);
        }
    }

    public ImageView getmIvRight() {
        return mIvRight;
    }

    public void setmIvRight(ImageView mIvRight) {
        this.mIvRight = mIvRight;
    }

    public TextView getmTvBack() {
        return mTvBack;
    }

    public void setmTvBack(TextView mTvBack) {
        this.mTvBack = mTvBack;
    }

    public LinearLayout getmTopBack() {
        return mTopBack;
    }

    public void setmTopBack(LinearLayout mTopBack) {
        this.mTopBack = mTopBack;
    }


    private OnClickListener onClickListener = new OnClickListener() {


        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.top_back_btn:
                    if (mActivity != null) {
                        if (isAllFinish) {
                            CloseActivity.close(mActivity);
                        } else {
                            mActivity.finish();
                        }
                    }
                    break;
                case R.id.top_right_tv:

                    // The destination is chosen by comparing the displayed text with string
                    // resources, so a caller selects it through setRightText; any other text opens
                    // nothing.
                    if (mTvRight.getText().toString().equals(getResources().getString(R.string.bill))) {
                        Intent intent = new Intent(mActivity, MyBillActivity.class);
                        mActivity.startActivity(intent);
                    } else if(mTvRight.getText().toString().equals(getResources().getString(R.string.business_handle))){
                        Intent intent = new Intent(mActivity,BusinessHandleActivity.class);
                        mActivity.startActivity(intent);
                    }
                    break;
            }

        }
    };
}
