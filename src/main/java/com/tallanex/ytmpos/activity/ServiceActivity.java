/*
 * Shows the business services passed in the servicelist extra as a grid and routes a tapped
 * service by its business code. setGridView copies the list and binds the adapter and click
 * handler. A tap clears the item's new-function flag and checks its status. toSelectItem then
 * opens AssistActivity with a display value, opens another activity through intentTo, or shows a
 * not-open toast. Pressing Back twice within three seconds sends a finish broadcast.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.ServiceGridViewAdapter;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.PmsAppBusinessConfig;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class ServiceActivity extends FragmentActivity{
    private Activity mContext = this;
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.gv_service)
    GridView mService;
    private boolean isShowToast = true;
    private boolean isFirstInto = true;
    /**
     * Time of the last Back press that showed the exit toast; 0 until the first one.
     */
    private long preTime;
    private Bundle bundle = null;

    private List<PmsAppBusinessConfig> servicelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setLeftVisible(false);
        mTopBar.setTitle(getResources().getString(R.string.main_service));
        // Read as a Serializable extra from the starting Intent; setGridView uses it right after.
        servicelist = (List<PmsAppBusinessConfig>) getIntent().getSerializableExtra("servicelist");
        setGridView();

    }

    public void setGridView() {
        // The click listener reads this copy, and the adapter is given the same list, so a grid
        // position indexes the right item.
        final List<PmsAppBusinessConfig> serviceList = new ArrayList<PmsAppBusinessConfig>();

        if (servicelist.size() > 0) {
            for (PmsAppBusinessConfig bus : servicelist) {
                serviceList.add(bus);
            }
        }
        ServiceGridViewAdapter serviceAdapter = new ServiceGridViewAdapter(mContext);
        serviceAdapter.setDatas(serviceList);
        mService.setAdapter(serviceAdapter);
        mService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a new-function item sets the preference keyed by its business code to
                // false, whatever its status.
                if ("1".equals(serviceList.get(i).getIsNewFunction())) {
                    BuildConfig.setBooleanPreferences(serviceList.get(i).getBusinesscode(), false);
                }
                // Only status "0" opens the service; any other status shows the paused message.
                if ("0".equals(serviceList.get(i).getStatus())) {
                   toSelectItem(serviceList.get(i).getBusinesscode(),serviceList.get(i).getBusinessname());
                } else {
                    AppToast.showLongText(mContext, getString(R.string.server_pause));
                }
            }
        });
    }

    /**
     * Compares the code against fixed values in order. The AssistActivity branches differ only in
     * the display extra, A031 and A032 share one target, and A038 or any unlisted code shows the
     * not-open message.
     */
    private void toSelectItem(String businessCode ,String businessName){
        if("A036".equals(businessCode)){
            Intent intent = new Intent(this,AssistActivity.class);
            intent.putExtra("display", 4);
            startActivity(intent);
        }else if("A037".equals(businessCode)){
            Intent intent = new Intent(this,AssistActivity.class);
            intent.putExtra("display", 5);
            startActivity(intent);
        }else if("A030".equals(businessCode)){
            Intent intent = new Intent(this,AssistActivity.class);
            intent.putExtra("display", 8);
            startActivity(intent);
        }else if("A024".equals(businessCode)){
            Intent intent = new Intent(this,AssistActivity.class);
            intent.putExtra("display", 16);
            startActivity(intent);
        }else if("A035".equals(businessCode)){
            Intent intent = new Intent(this,AssistActivity.class);
            intent.putExtra("display", 20);
            startActivity(intent);
        }else if("A033".equals(businessCode)){
            Intent intent = new Intent(this,AssistActivity.class);
            intent.putExtra("display", 21);
            startActivity(intent);
        }else if("A034".equals(businessCode)){
            Intent intent = new Intent(this,AssistActivity.class);
            intent.putExtra("display", 22);
            startActivity(intent);
        }else if("A038".equals(businessCode)){
            AppToast.showLongText(mContext, getString(R.string.no_open));
        }else if("A018".equals(businessCode)){
            intentTo(RepaymentsDetailsActivity.class, null ,businessName ,businessCode);
        }else if("A031".equals(businessCode) || "A032".equals(businessCode)){
            intentTo(MiniSNSImageActivity.class,null,businessName,businessCode);
        }else{
            AppToast.showLongText(mContext, getString(R.string.no_open));
        }

    }

    /**
     * Packs phoneNum, business_name and business_code into a new Bundle, which is also kept in the
     * bundle field, and starts cla. Both callers here pass null as phoneNum.
     */
    public void intentTo(Class<?> cla,String phoneNum ,String businessName ,String businessCode){
        bundle = new Bundle();
        Intent intent = new Intent(mContext, cla);
        bundle.putString("phoneNum", phoneNum);
        bundle.putString("business_name", businessName);
        bundle.putString("business_code", businessCode);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 监听物理键 Back
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            long currentTime = System.currentTimeMillis();
            // preTime starts at 0, so the first press always shows the toast. A press at 10000 ms
            // toasts and stores 10000; another at 11500 ms comes 1500 ms later and sends the
            // finish broadcast.
            if ((currentTime - preTime) >= 3000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                preTime = currentTime;
                return true;// 3秒内再按一次才退出
            } else {
                sendBroadcast(new Intent().setAction("finish"));
            }
        }
        // After the broadcast the second press falls through to the default handling, as do all
        // keys other than Back.
        return super.onKeyDown(keyCode, event);
    }
}
