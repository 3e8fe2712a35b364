/*
 * Lets the user pick a 298 or 498 VIP payment and start its settlement. Tapping a row sets
 * payMoney and swaps the selection dots. nextBtn calls request, which sends a settlement DTO
 * through NetContent. On a zero retCode, handleResult opens RepaymentsDetailsActivity with
 * payMoney and the returned order id; otherwise it toasts the server's message. mHandler shows or
 * hides the progress dialog and shows toasts for the task.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipPayDetailsActivity extends BaseActivity {
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.balance_dot)
    ImageView mIvBalance;
    @InjectView(R.id.rl_298)
    RelativeLayout rl_298;
    @InjectView(R.id.rl_498)
    RelativeLayout rl_498;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay_details);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);
        // Marks 498 as selected to match the default payMoney; the 298 dot keeps its layout image
        // until a row is tapped.
        iv_498_dot.setImageResource(R.drawable.dot_blue);
        mTopBar.setTitle("付款详情");
    }

    @OnClick(R.id.rl_298)
    public void rl_298() {
        // The tapped row becomes the only blue dot and sets payMoney, which request and
        // handleResult both read later.
        iv_298_dot.setImageResource(R.drawable.dot_blue);
        iv_498_dot.setImageResource(R.drawable.dot_gray);
        payMoney = "298";
    }

    @OnClick(R.id.rl_498)
    public void rl_498() {
        iv_498_dot.setImageResource(R.drawable.dot_blue);
        iv_298_dot.setImageResource(R.drawable.dot_gray);
        payMoney = "498";
    }
    @InjectView(R.id.iv_298_dot)
    ImageView iv_298_dot;
    @InjectView(R.id.iv_498_dot)
    ImageView iv_498_dot;
    private Activity mContext = this;
    /**
     * Only ever "298" or "498", and it starts at 498.
     */
    private String payMoney = "498";
    private Handler mHandler = new Handler() {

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
            }
        }

        ;
    };

    @OnClick(R.id.nextBtn)
    public void nextBtn() {
        request();
    }

    private void request() {
        String url = "lqcmyShopAction/settleAccount.action";
        //封装参数
        SettleAccountRequestDTO requestDTO = new SettleAccountRequestDTO();
        // The original and actual amounts are the same selected value.
        requestDTO.setOriginalAmount(payMoney);
        requestDTO.setFactAmount(payMoney);
        // These numbers and the blank delivery fields are fixed values sent as they are.
        requestDTO.setNum(1);
        requestDTO.setWholesaleRatail(5);
        //获取到登录手机号;
        String phoneNum = getSharedPreferences("ouda.preferences", MODE_PRIVATE).getString("login_phone", "");
        requestDTO.setReceiveMobile(phoneNum);
        requestDTO.setDeliveryMethod(1);
        requestDTO.setId(null);
        requestDTO.setTgAddress("");
        requestDTO.setTgMobile("");
        requestDTO.setTgName("");
        requestDTO.setBbs("");
        // The order list holds one line: item id "2" with a quantity of one.
        List<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "2");
        map.put("num", "1");
        list.add(map);
        requestDTO.setList(list);
        String jsonData = MyGson.toJson(requestDTO);
        Map<String, String> params = new HashMap<>();
        params.put("requestData", jsonData);
        // Each tap starts a new task, so repeated taps send repeated requests.
        new NetContent(mHandler, params).execute(url);
    }

    public class NetContent extends NetAsyncTask {

        private Map<String, String> mParams;
        private String result;

        public NetContent(Handler uiHandler, Map<String, String> params) {
            super(uiHandler);
            mParams = params;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {
        }

        @Override
        protected String handleNetworkProcess(String... urls) throws Exception {
            // The raw response is kept for handleResult; "0" or "1" only says whether text came
            // back.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, urls[0], mParams);
            if (result != null) {
                return "0";
            } else {
                return "1";
            }
        }

        @Override
        protected void handleResult() {
            // A null, empty or unparseable response leaves the user on this screen with no
            // message.
            if (result != null && !"".equals(result)) {
                SettleAccountResponseDTO settlementData = (SettleAccountResponseDTO) MyGson.fromJson(VipPayDetailsActivity.this.mContext, result, SettleAccountResponseDTO.class);
                if (settlementData != null) {
                    int retCode = settlementData.getRetCode();
                    if (retCode == 0) {
                        // Example: with 298 selected, money, real_pay, price and priceSum are all
                        // "298", and orderNum is the id returned by the settlement call.
                        Intent intent = new Intent(VipPayDetailsActivity.this, RepaymentsDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("money", payMoney);    //总金额
                        bundle.putString("real_pay", payMoney);    //实际付款
                        bundle.putString("price", payMoney);    //单价
                        bundle.putString("priceSum", payMoney);
                        bundle.putString("business_code", "A013");    //商家编号
                        bundle.putString("business_name", "欢乐送");    //商家名称
                        // Read again from the same preferences and key that request used.
                        bundle.putString("phoneNum", getSharedPreferences("ouda.preferences", MODE_PRIVATE).getString("login_phone", ""));        //手机号
                        bundle.putInt("deal_grade", 8);
                        bundle.putString("orderNum", settlementData.getOrderId());  //订单号
                        bundle.putString("goodsNum", "1");    //个数
                        bundle.putString("rate", null);
                        bundle.putString("shopName", "");    //商家名称
                        bundle.putInt("settlement", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // A nonzero retCode keeps the user on this screen and shows the server's
                        // message.
                        AppToast.showLongText(VipPayDetailsActivity.this.mContext, settlementData.getRetMessage());
                    }
                }
            }
        }
    }
}
