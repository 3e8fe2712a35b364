/*
 * Shows the merchant's own store: it fetches the shop details through the inner network task,
 * fills in the name, mobile and picture, and offers buttons for all orders, product management and
 * store editing. Each onResume fetches again until one reply has return code 0; that reply clears
 * isFirstInto and sets shop and rateList, which store editing needs. Progress and error messages
 * reach the screen through mHandler, which the task is given. Returning from store editing with
 * RESULT_OK triggers a fresh fetch, which onResume stops doing after a success.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.DpShop;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.SearchShopInformationResponseDTO;
import com.tallanex.ytmpos.jsondto.TAccRate;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.List;
import java.util.Map;

public class MyStoreActivity extends BaseActivity {
    private Context mContext = this;
    private DpShop shop;
    private List<TAccRate> rateList;
    private static final int SHORT_INFO_CODE = 1;
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.allOrder)
    LinearLayout mAllOrder;
    @InjectView(R.id.manageProducts)
    LinearLayout mManageProducts;
    @InjectView(R.id.updata_stroe_info)
    LinearLayout mupdata_stroe_info;
    @InjectView(R.id.iv_stroe)
    ImageView miv_stroe;
    @InjectView(R.id.tv_store_name)
    TextView mtv_store_name;
    @InjectView(R.id.tv_business)
    TextView tv_business;

    /**
     * Stays true until a fetch returns code 0. A failed or empty response leaves it true, so the
     * next onResume asks again.
     */
    private boolean isFirstInto = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setLeftVisible(true);
        mTopBar.setTitle(getResources().getString(R.string.my_store));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(

                isFirstInto)

        {
            request(SHORT_INFO_CODE);
        }
    }

    /*
       * 请求网络
       */
    private void request(int TYPE){
       // No parameters go with the request; TYPE is passed to the task only so handleResult can
       // choose how to parse the reply.
       String url = "myShopAction/searchMyShop.action";
        new NetCotnent(mHandler, TYPE, null).execute(new String[] {url});
    }

    /**
     * 图片下载
     * @param url
     */
    private void downloadShopImg(String url) {
        // A fresh BitmapUtils is made on each call. On success the loaded bitmap goes into
        // miv_stroe; on failure it shows the jiazaitu placeholder, the same one used when the shop
        // has no picture URL.
        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.display(miv_stroe, url, new BitmapLoadCallBack<View>() {

            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                miv_stroe.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(View container, String uri, Drawable drawable){
                miv_stroe.setImageResource(R.drawable.jiazaitu);
            }
        });
    }

    @OnClick(R.id.updata_stroe_info)
    public void store(){
        // Before the first successful fetch there is no shop, so the tap is ignored.
        if (shop == null) {
            return;
        }
        Intent intent = new Intent(this, StoreInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("store_name", shop.getName());
        // The business_name extra carries the shop's mobile number, matching what tv_business
        // shows.
        bundle.putString("business_name", shop.getMobile());
        bundle.putString("store_id", shop.getShopId() + "");
        // String concatenation turns a null picture URL into the text "null" rather than a null
        // extra.
        bundle.putString("img_url",shop.getPicUrl() + "");
        // The first rate entry is passed as the retail rate and the second as the wholesale rate,
        // so the list order in the reply decides which is which.
        bundle.putString("retail_rate",rateList.get(0).getRatePrompt());
        bundle.putString("wholesale_rate",rateList.get(1).getRatePrompt());
        intent.putExtras(bundle);
        // Request code 1 is the one onActivityResult watches to reload the shop after editing.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.manageProducts)
   public void manageProducts(){
       Intent intent = new Intent(this,ManageProductsActivity.class);
       startActivity(intent);
   }

    @OnClick(R.id.allOrder)
    public void allOrder(){
        Intent intent = new Intent(this,MyAllOrderActivity.class);
        startActivity(intent);
    }

    /**
     * Acts on each message by its what: it shows or hides the progress dialog, or shows a long
     * toast with arg1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_show_dialog:
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                case R.id.ui_show_text:
                    if (mContext != null) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public class NetCotnent extends NetAsyncTask {
        private Map<String, String> mParams;
        private int mType = 1;
        private String result;

        public NetCotnent(Handler uIHandler, int type, Map<String, String> params) {
            super(uIHandler);
            this.mParams = params;
            this.mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... strings) throws Exception {
            // The raw body is kept in result for handleResult. The returned string is "0" only
            // when a body came back and "1" otherwise.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,
                    strings[0], mParams);
            return result != null ? "0" : "1";
        }

        @Override
        protected void handleResult() {
            // A null or empty body is dropped without any message from this method.
            if (result != null && !"".equals(result)) {
                switch (mType) {
                    case SHORT_INFO_CODE:
                        SearchShopInformationResponseDTO data = (SearchShopInformationResponseDTO) MyGson.fromJson(mContext,result, SearchShopInformationResponseDTO.class);
                        if(data != null){
                            int statusCode = data.getRetCode();
                            switch (statusCode){
                                case 0:
                                    // Only this branch clears isFirstInto, so later resumes stop
                                    // refetching.
                                    isFirstInto = false;
                                    shop = data.getShop();
                                    rateList = data.getRateList();
                                    mtv_store_name.setText(shop.getName());
                                    tv_business.setText(shop.getMobile());
                                    String url = shop.getPicUrl();
                                    //判断图片地址是否为空
                                    if(url != null&&!url.equals("")){
                                        downloadShopImg(url);
                                    }else {
                                        miv_stroe.setImageResource(R.drawable.jiazaitu);
                                    }
                                    break;
                                // Code 47 and every other non-zero code end the same way, with the
                                // server's message in a long toast.
                                case 47:
                                    AppToast.showLongText(mContext, data.getRetMessage());
                                    break;
                                default:
                                    AppToast.showLongText(mContext, data.getRetMessage());
                                    break;
                            }
                        }
                        break;
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with request code 1 reloads; cancelling store editing keeps the
        // data already shown.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                    request(SHORT_INFO_CODE);
                    break;

            }
        }
    }
}
