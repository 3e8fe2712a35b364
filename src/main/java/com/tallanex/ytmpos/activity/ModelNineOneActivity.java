/*
 * Screen with a fixed title that shows InitApplication.image1 in apply_image when it is set. The
 * image is loaded with Glide. The activity is also registered with both InitApplication and
 * CloseActivity in onCreate.
 */
package com.tallanex.ytmpos.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.widget.TopBarView;

public class ModelNineOneActivity extends BaseActivity {


    @InjectView(R.id.topbar)
    TopBarView mTopBar;

    @InjectView(R.id.apply_image)
    ImageView apply_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_nine_one);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);

        mTopBar.setTitle("秒刷0.52%");

        CloseActivity.add(this);

        // When image1 is null or empty, apply_image keeps whatever its layout defines and Glide is
        // not called.
        if(InitApplication.image1 != null && !"".equals(InitApplication.image1)){
            Glide.with(this).load(InitApplication.image1).into(apply_image);
        }

    }
}
