/*
 * Shows a purchase screen built from intent extras (two images, an amount, a remark list and a
 * model code) and, when pay is pressed, posts a settle-account request whose reply decides which
 * payment screen opens next. onCreate reads the extras, splits the remark into the remarks array,
 * and then calls initImage to fill the views and reSize to place the pay area. setPayBtn calls
 * request, which builds a SettleAccountRequestDTO, serialises it to JSON and runs NetContent with
 * mHandler. NetContent.handleResult parses the reply and starts the next activity. The money and
 * model fields are read both when the request is built and when the next activity's bundle is
 * filled.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.SettleAccountRequestDTO;
import com.tallanex.ytmpos.jsondto.SettleAccountResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.ResizableImageView;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他模式界面（欢乐送）
 *
 */
public class OtherModelActivity extends BaseActivity {

    /**
     * Used by the handler and by NetContent for dialogs and toasts; the handler checks it for null
     * before use.
     */
    private Context mContext = this;

    @InjectView(R.id.top_bar)
    TopBarView mTopBar;
    @InjectView(R.id.iv_banner)
    ResizableImageView iv_banner;
    @InjectView(R.id.iv_content)
    ResizableImageView iv_content;
    @InjectView(R.id.pb_loading)
    ProgressBar pb_loading;
    @InjectView(R.id.money)
    TextView money_text;
    @InjectView(R.id.list_view)
    ListView listView;
    @InjectView(R.id.PayBtn)
    Button payBtn;
    @InjectView(R.id.pay_layout)
    RelativeLayout pay_layout;

    /**
     * The empty defaults are overwritten in onCreate by getStringExtra, which gives null for an
     * extra that is absent.
     */
    private String image1="", image2="";
    private String money="";
    private String remark="";
    /**
     * Always set to a non-null array in onCreate, and read live by NoticeAdapter for its count and
     * its rows.
     */
    private String[] remarks;
    private NoticeAdapter adapter;
    private String model;

    /**
     * Passed to NetContent as its type and matched in handleResult; a task of any other type
     * reaches the switch and does nothing.
     */
    private static final int HAPPY_CODE = 1;//欢乐送请求

    /**
     * NetContent hands this handler to its superclass; messages with these ids show or hide the
     * progress dialog or pass msg.arg1 to a long toast, and any other id is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                case R.id.ui_show_dialog:
                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_model);
        // Must follow setContentView so the ids resolve, and must precede mTopBar.setActivity,
        // which needs the injected field.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);

        // Registers the screen with both activity registries; CloseActivity.close is how
        // OtherPaySuccessActivity later closes screens.
        InitApplication.getInstance().addActivity(this);
        CloseActivity.add(this);

        mTopBar.setTitle("欢乐送");
        Intent intent = getIntent();
        image1 = intent.getStringExtra("image1");
        image2 = intent.getStringExtra("image2");
        money  = intent.getStringExtra("money");
        remark = intent.getStringExtra("remark");//备注
        model  = intent.getStringExtra("model");//模式
        // Splitting "a~b~c" gives three rows; "a~" gives just ["a"] because split drops trailing
        // empty strings, while "~a" gives ["", "a"]. A null or empty remark gives an empty array,
        // so later length checks need no null test.
        if(remark!=null && !"".equals(remark))
        {
            remarks = remark.split("~");
        }
        else
        {
            remarks = new String[]{};
        }
        //设置内容
        initImage();
        // Runs after injection because it replaces pay_layout's layout params.
        reSize();
    }

    @OnClick(R.id.PayBtn)
    public void setPayBtn()
    {
        //发送请求数据
        request(HAPPY_CODE);
    }

    /**
     * type is not written into the DTO; it only reaches NetContent to pick how the reply is
     * handled. Both the original and the actual amount are the money extra, and the phone number
     * is the saved login phone, or "" if none is stored.
     */
    private void request(int type)
    {
        String url = "lqcmyShopAction/settleAccount.action";
        SettleAccountRequestDTO requestDTO = new SettleAccountRequestDTO();
        requestDTO.setOriginalAmount(money);//订单原始金额
        requestDTO.setFactAmount(money);//订单实际金额
        requestDTO.setNum(1);//商品数量
        requestDTO.setWholesaleRatail(5);
        SharedPreferences sharedPreferences = getSharedPreferences("ouda.preferences", MODE_PRIVATE);
        String phoneNum = sharedPreferences.getString("login_phone", "");
        requestDTO.setReceiveMobile(phoneNum);
        requestDTO.setDeliveryMethod(1);//提货方式
        requestDTO.setId(null);
        requestDTO.setTgAddress("");
        requestDTO.setTgMobile("");
        requestDTO.setTgName("");
        requestDTO.setBbs("");

        // The order holds a single line item with id "2" and quantity "1", matching setNum(1)
        // above.
        List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", "2");
        map.put("num", "1");
        list.add(map);
        requestDTO.setList(list);

        // The whole DTO travels as JSON under the single form key requestData, and the relative
        // action path becomes data[0] in handleNetworkProcess.
        String jsonData = MyGson.toJson(requestDTO);

        Map<String, String> params = new HashMap<String, String>();
        params.put("requestData", jsonData);
        new NetContent(mHandler, type, params).execute(url);
    }

    /**
     * Fills the amount label and the remark list, then loads both images asynchronously through
     * BitmapUtils.
     */
    private void initImage()
    {
        money_text.setText(money +"元");
        //设置备注
        if(remarks.length>0)
        {
            adapter = new NoticeAdapter();
            listView.setAdapter(adapter);
        }
        //设置banner图片
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        // pb_loading tracks only the banner: a completed load shows the banner and hides the
        // spinner, while the empty failure callback leaves the spinner visible and the banner's
        // visibility unchanged.
        bitmapUtils.display(iv_banner, image1,new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View container, String uri,
                                        Bitmap bitmap, BitmapDisplayConfig config,
                                        BitmapLoadFrom from) {
                iv_banner.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                iv_banner.setImageBitmap(bitmap);
            }
            @Override
            public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

            }
        });
        //设置内容图片
        bitmapUtils.display(iv_content, image2,new BitmapLoadCallBack<View>() {

            @Override
            public void onLoadCompleted(View container, String uri,
                                        Bitmap bitmap, BitmapDisplayConfig config,
                                        BitmapLoadFrom from) {
                iv_content.setVisibility(View.VISIBLE);
                iv_content.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

            }
        });
    }

    /**
     * Places pay_layout below the images with a margin that scales with screen height, so the
     * button sits lower on taller screens.
     */
    public void reSize()
    {
		/* 获取屏幕的宽和高的像素 */
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigth = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;

        int screenWidthDip = (int) (screenWidth/density);
        int screenHeightDip = (int) (screenHeigth/density);

        // -2 is WRAP_CONTENT in both directions; the new params replace any rules pay_layout had
        // from the layout file. The top margin is the pixel height divided by 1.8, e.g. a 1920 px
        // screen gives (int) 1066.67 = 1066.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.topMargin = (int) (screenHeigth/1.8);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pay_layout.setLayoutParams(params);
    }

    /**
     * Serves the remarks array one row per element, in array order, with the item id equal to the
     * position.
     */
    public class NoticeAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return remarks.length;
        }

        @Override
        public Object getItem(int pos) {
            return remarks[pos];
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            NoticeViewHolder holder = null;
            // Inflates a row only when there is no recycled view, storing the holder as the view's
            // tag; a recycled row gets its holder back from that tag, which skips repeated
            // findViewById calls.
            if(convertView== null){
                holder = new NoticeViewHolder();
                convertView = LayoutInflater.from(OtherModelActivity.this).inflate(R.layout.notice_item_layout, null);

                holder.textView = (TextView) convertView.findViewById(R.id.notice_text);

                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }

            holder.textView.setText(remarks[pos]);

            return convertView;
        }
    }

    class NoticeViewHolder{
        TextView textView;
    }

    /**
     * Carries one request: the constructor stores the form params and the type,
     * handleNetworkProcess performs the call and keeps the raw body in result, and handleResult
     * acts on that body.
     */
    public class NetContent extends NetAsyncTask {
        private Map<String, String> mParams;
        private int mType = 1;
        private String result;
        public NetContent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            this.mParams = params;
            mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {

        }

        @Override
        protected String handleNetworkProcess(String... data) throws Exception {
            // Returns "0" when any body came back and "1" when it was null; handleResult ignores
            // this code and checks the result field itself.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, data[0],mParams);
            if(result!=null)
            {
                return 0+"";
            }
            return 1+"";
        }

        @Override
        protected void handleResult() {
            // A null or empty body, or a reply that MyGson cannot turn into an object, ends here
            // with no message shown.
            if(result!=null && !"".equals(result))
            {
                switch(mType)
                {
                    case HAPPY_CODE:
                        SettleAccountResponseDTO settlementData = (SettleAccountResponseDTO) MyGson.fromJson(mContext, result ,SettleAccountResponseDTO.class);
                        if(settlementData!=null)
                        {
                            int retCode = settlementData.getRetCode();
                            // Any non-zero retCode shows the server's retMessage in a toast and
                            // opens no screen.
                            if(retCode==0)
                            {
                                Intent intent = new Intent();
                                // M9 goes to ModelNinePayActivity only when recommendStatus is
                                // "1", and otherwise to RepaymentsDetailsActivity. M17 always goes
                                // to ModelNinePayActivity. Any other non-empty model goes to
                                // RepaymentsDetailsActivity, as does a missing or empty model.
                                if(model!=null && !"".equals(model))
                                {
                                    if(model.equals("M9")) {
                                        if(settlementData.getRecommendStatus()!=null && !"".equals(settlementData.getRecommendStatus()))
                                        {
                                            if("1".equals(settlementData.getRecommendStatus())) {
                                                intent.setClass(OtherModelActivity.this, ModelNinePayActivity.class);
                                            }
                                            else
                                            {
                                                intent.setClass(OtherModelActivity.this, RepaymentsDetailsActivity.class);
                                            }
                                        }
                                        else
                                        {
                                            intent.setClass(OtherModelActivity.this, RepaymentsDetailsActivity.class);
                                        }
                                    }
                                    else if(model.equals("M17")) {
                                        intent.setClass(OtherModelActivity.this, ModelNinePayActivity.class);
                                    }
                                    else {
                                        intent.setClass(OtherModelActivity.this, RepaymentsDetailsActivity.class);
                                    }
                                }
                                else
                                {
                                    intent.setClass(OtherModelActivity.this, RepaymentsDetailsActivity.class);
                                }
                                // The four amount keys all carry the same money value, and
                                // goodsNum "1" matches the quantity sent in the request. orderNum
                                // is the only value taken from the reply.
                                Bundle bundle=new Bundle();
                                bundle.putString("money", money);//消费产生的费用
                                bundle.putString("real_pay", money);//实付金额
                                bundle.putString("price",  money);//消费金额
                                bundle.putString("priceSum", money);
                                bundle.putString("business_code", "A013");//业务码
                                bundle.putString("business_name", "欢乐送");//业务名称
                                SharedPreferences sharedPreferences = getSharedPreferences("ouda.preferences", MODE_PRIVATE);
                                String userName = sharedPreferences.getString("login_phone", "");
                                bundle.putString("phoneNum", userName);
                                bundle.putInt("deal_grade", 8);//交易档位
                                bundle.putString("orderNum", settlementData.getOrderId());//订单编号
                                bundle.putString("goodsNum", 1+"");
                                bundle.putString("rate", null);//交易费率
                                bundle.putString("shopName", "");//商户名称
                                bundle.putInt("settlement",1);//0 非结算，1为结算
                                intent.putExtras(bundle);
                                // This screen stays open underneath; nothing here finishes it.
                                startActivity(intent);
                            }else{
                                //服务器返回错误
                                AppToast.showLongText(mContext,settlementData.getRetMessage());
                            }
                        }
                        break;
                }
            }
        }
    }

}
