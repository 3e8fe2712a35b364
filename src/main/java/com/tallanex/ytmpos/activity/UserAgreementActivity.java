/*
 * Shows the user agreement by reading an HTML file from the app assets and rendering it into a
 * text view under the top bar. The "type" extra from the launching intent selects the title and
 * the file, though both branches currently use the same title and the same asset.
 */
package com.tallanex.ytmpos.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.widget.TopBarView;

import java.io.IOException;
import java.io.InputStream;

public class UserAgreementActivity extends BaseActivity {

    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.content)
    TextView content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        //添加Activity到堆栈
        InitApplication.getInstance().addActivity(this);
        // The launching intent must carry a "type" string extra, because equals is called on it
        // directly below.
        type = getIntent().getStringExtra("type");
        if(type.equals("1")){
            mTopBar.setTitle(getResources().getString(R.string.arguement_reader));
        }else{
            mTopBar.setTitle(getResources().getString(R.string.arguement_reader));
        }
        try {
            InputStream is = null;
            if(type.equals("1")){
                is = getAssets().open("agreement3.html");
            }else{
                is = getAssets().open("agreement3.html");
            }
            // The buffer is sized from available() and filled in one read. The bytes are then
            // decoded as UTF-8 and passed to Html.fromHtml, so tags become styled text.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer, "UTF-8");
            content.setText(Html.fromHtml(text));
        } catch (IOException e) {
            // An IOException, such as a missing asset, is rethrown unchecked and ends onCreate
            // with a crash.
            throw new RuntimeException(e);
        }

    }
    private String type;
}
