/*
 * Fetches the details of one payment from the server for the order id in the starting intent and
 * shows them on a detail screen. onCreate sets the layout, binds the views and reads the order id.
 * Each onResume starts a NetContent task until a reply with retCode 0 has cleared isFirst. The
 * task's handleResult parses the reply into MyBillDetailsResponseDTO and fills the views, or shows
 * the server's message. mHandler turns the task's UI messages into the progress dialog and toasts.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.MyBillDetailsRequestDTO;
import com.tallanex.ytmpos.jsondto.MyBillDetailsResponseDTO;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class BillPersonPayActivity extends BaseActivity {

	@InjectView(R.id.topbar) TopBarView mTopBar;
    @InjectView(R.id.business_name) TextView mBusiness_name;
    @InjectView(R.id.trade_money) TextView mTrade_money;
    @InjectView(R.id.trade_type) TextView mTrade_type;
    @InjectView(R.id.img_state) ImageView mImg_state;
    @InjectView(R.id.order_state) TextView mOrder_state;
    
    @InjectView(R.id.trade_time) TextView mTrade_time;
    @InjectView(R.id.trade_num) TextView mTrade_num;
    @InjectView(R.id.name) TextView mName;
    @InjectView(R.id.pay_type) TextView mPay_type;
    @InjectView(R.id.card_no) TextView mCard_no;
	private static final String TAG = "BillPersonPayActivity";
    private static final int REQUEST_CODE = 1;
    private String orderId;
    /**
     * This activity itself, used as the Context for parsing, toasts and HProgress.
     */
    private Context mContext = BillPersonPayActivity.this;
    /**
     * Cleared only on a successful reply, so every resume after a failed or empty reply repeats
     * the request, while a filled screen is not fetched again.
     */
    private boolean isFirst=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.details_personpay);
    	ButterKnife.inject(this);
    	mTopBar.setActivity(BillPersonPayActivity.this);
    	InitApplication.getInstance().addActivity(BillPersonPayActivity.this);
    	mTopBar.setTitle(getResources().getString(R.string.bill_detials));
    	// Set before onResume first runs, since onCreate precedes it; a missing extra leaves
    	// orderId null and the request carries that.
    	orderId = getIntent().getStringExtra("orderId");
    	
    }    
    @Override
    protected void onResume() {
    	super.onResume();
    	if (isFirst) {
    		request(REQUEST_CODE);
		}
    }
    private void request(int requestCode){
    	// Relative action path passed as the execute argument; the task sends it with
    	// ActionOfUrl.JsonAction.POST_URL through httptask.
    	String url = "myBillAction/myBillDetails.action";
    	MyBillDetailsRequestDTO billDetailsRequestDTO = new MyBillDetailsRequestDTO();
    	billDetailsRequestDTO.setOrderId(orderId);
    	String json = MyGson.toJson(billDetailsRequestDTO);
    	Map<String,String> map = new HashMap<String, String>();
    	// The serialized DTO travels as one JSON string under the key requestData.
    	map.put("requestData", json);
    	// requestCode is stored as mType, and only REQUEST_CODE (1) is handled when the reply
    	// comes back.
    	NetContent task = new NetContent(mHandler,requestCode,map);
    	task.execute(url);
    }
    
    /**
     * Non-static inner class, so handleResult can reach this activity's views and isFirst.
     */
    public class NetContent extends NetAsyncTask {
        private int mType =REQUEST_CODE;
        private Map<String, String> mParams;
        private String result;
    
    	public NetContent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            this.mParams = params;
            this.mType = type;
            setDialogId(1);
        }
    
        @Override
        protected void handlePreExecute() {
    
        }
    
        @Override
        protected String handleNetworkProcess(String... arg0) throws Exception {
            // arg0[0] is the url from execute; the reply goes into the result field for
            // handleResult, and the return value is "0" when a reply came back and "1" when it was
            // null.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,arg0[0], mParams);
            if (result != null) {
                return "0";
            }
            return "1";
        }
    
        @Override
        protected void handleResult() {
    		// A null or empty reply changes nothing and keeps isFirst true, so the request is
    		// repeated on the next resume.
    		if (result != null && !"".equals(result)){
    			switch (mType) {
    			case REQUEST_CODE:
    				MyBillDetailsResponseDTO billDetailsResponseDTO = MyGson.fromJson(mContext, result, MyBillDetailsResponseDTO.class);
    				// A null DTO from fromJson is likewise ignored.
    				if (billDetailsResponseDTO !=null) {
    					int retCode = billDetailsResponseDTO.getRetCode();
    					switch (retCode) {
    					case 0:
    						isFirst = false;
    						// The payee name goes into the business-name view and the reason of
    						// payment into the name view.
    						mBusiness_name.setText(billDetailsResponseDTO.getPayeeName());
    						// Shows the amount followed by 元, e.g. 50 becomes "50元".
    						mTrade_money.setText(billDetailsResponseDTO.getPayAmount()+"元");
    						mTrade_type.setText(billDetailsResponseDTO.getTradeType());
    						mTrade_num.setText(billDetailsResponseDTO.getOrderId());
    						mName.setText(billDetailsResponseDTO.getReasonOfPayment());
    						mTrade_time.setText(billDetailsResponseDTO.getTradeTime());
    						mPay_type.setText(billDetailsResponseDTO.getPaymentType());
    						mOrder_state.setText(billDetailsResponseDTO.getTradeStatus());
    						// Set even when getCardNo is null, in which case TextView shows empty
    						// text.
    						mCard_no.setText(billDetailsResponseDTO.getCardNo());
    						String statusCode = billDetailsResponseDTO.getStatusCode();
    						// abnormal is the fallback icon, kept when statusCode is null and
    						// replaced by setImage otherwise.
    						mImg_state.setImageResource(R.drawable.abnormal);
    						if (statusCode != null) {
    							setImage(statusCode);
    						}
    						
    						break;
    					default:
    						// Every retCode other than 0 only toasts the server's retMessage; the
    						// views and isFirst stay as they were.
    						AppToast.showLongText(mContext,billDetailsResponseDTO.getRetMessage());
    						break;
    					}
    				}
    				break;
    			default:
    				break;
    			}
    		}
        }
		/**
		 * "1" gives clock1, "2" gives complete_small and every other code gives wrong; statusCode
		 * must be non-null because equals is called on it.
		 */
		private void setImage(String statusCode) {
			if (statusCode.equals("1")) {
				mImg_state.setImageResource(R.drawable.clock1);
			}else if (statusCode.equals("2")) {
				mImg_state.setImageResource(R.drawable.complete_small);
			}else{
				mImg_state.setImageResource(R.drawable.wrong);
			}
			
		}
        
    
    }
    
    /**
     * Initialised with the activity's fields, before any task receives it; the no-argument Handler
     * uses the Looper of the thread that creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.ui_show_dialog:
                	if (mContext != null){
                		HProgress.show(mContext, null);
                	}
                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    break;
                // arg1 is handed unchanged to AppToast.showLongText as an int.
                case R.id.ui_show_text:
                	if (mContext != null){
                		AppToast.showLongText(mContext, msg.arg1);
                	}
                    break;
                default:
                    break;
            }
        }
    };
}
