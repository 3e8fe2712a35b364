/*
 * Loads the details of one bill from the server, for the order id passed in the starting intent,
 * and fills a detail screen with them. onCreate sets the layout, binds the views and reads the
 * order id, and onResume then starts a NetContent task while isFirst is still true. The task sends
 * the JSON request and keeps the reply. handleResult parses it, filling the views and clearing
 * isFirst when retCode is 0, or showing the server's message otherwise. mHandler receives the
 * task's dialog and text messages and shows or hides the progress dialog and toasts.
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

public class BillGasDetailsActivity extends BaseActivity {
	@InjectView(R.id.topbar) TopBarView mTopBar;
    @InjectView(R.id.bank_name) TextView mBank_name;
    @InjectView(R.id.img_state) ImageView mImg_state;
    @InjectView(R.id.trade_money) TextView mTrade_money;
    @InjectView(R.id.merchan_name) TextView mmerchan_name;
    @InjectView(R.id.order_state) TextView mOrder_state;
    @InjectView(R.id.gas_card) TextView mgas_card;
    @InjectView(R.id.trade_type) TextView mTrade_type;
    
    @InjectView(R.id.trade_time) TextView mTrade_time;
    @InjectView(R.id.trade_num) TextView mTrade_num;
    @InjectView(R.id.card_no) TextView mCard_no;
private static final String TAG = "BillGasDetailsActivity";
private static final int REQUEST_CODE = 1;
private String orderId;
/**
 * Refers to this activity from construction on; it is the Context handed to JSON parsing, toasts
 * and the progress dialog.
 */
private Context mContext = BillGasDetailsActivity.this;
/**
 * Stays true until a reply with retCode 0 arrives, so onResume asks again after every failed or
 * empty reply but not once the details are shown.
 */
private boolean isFirst=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_gascard);
    	ButterKnife.inject(this);
    	mTopBar.setActivity(BillGasDetailsActivity.this);
    	InitApplication.getInstance().addActivity(BillGasDetailsActivity.this);
    	mTopBar.setTitle(getResources().getString(R.string.bill_detials));
    	// Read here because onCreate runs before the first onResume, which sends it; if the extra
    	// is missing, getStringExtra gives null and that goes into the request.
    	orderId = getIntent().getStringExtra("orderId");
    	
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	if(isFirst){
    		request(REQUEST_CODE);
    	}
    }
    private void request(int requestCode){
    	// Relative action path, handed to the task as the execute argument and passed with
    	// ActionOfUrl.JsonAction.POST_URL to httptask there.
    	String url = "myBillAction/myBillDetails.action";
    	MyBillDetailsRequestDTO billDetailsRequestDTO = new MyBillDetailsRequestDTO();
    	billDetailsRequestDTO.setOrderId(orderId);
    	String json = MyGson.toJson(billDetailsRequestDTO);
    	Map<String,String> map = new HashMap<String, String>();
    	// The server gets the whole DTO as one JSON string under the single key requestData, not
    	// as separate parameters.
    	map.put("requestData", json);
    	// requestCode becomes the task's mType; handleResult only acts on REQUEST_CODE (1) and
    	// ignores the reply for any other value.
    	NetContent task = new NetContent(mHandler,requestCode,map);
    	task.execute(url);
    }
    
    /**
     * Inner, non-static class so its callbacks can write this activity's views and isFirst
     * directly.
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
            // arg0[0] is the url given to execute; the reply is kept in the result field for
            // handleResult, and the returned code is "0" when a reply came back and "1" when it
            // was null.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL,arg0[0], mParams);
            if (result != null) {
                return "0";
            }
            return "1";
        }
    
        @Override
        protected void handleResult() {
    		// A null or empty reply is dropped silently: no view changes and isFirst stays true,
    		// so the next onResume asks again.
    		if (result != null && !"".equals(result)){
    			switch (mType) {
    			case REQUEST_CODE:
    				MyBillDetailsResponseDTO billDetailsResponseDTO = MyGson.fromJson(mContext, result, MyBillDetailsResponseDTO.class);
    				// When fromJson returns null the reply is ignored the same way.
    				if (billDetailsResponseDTO !=null) {
    					int retCode = billDetailsResponseDTO.getRetCode();
    					switch (retCode) {
    					case 0:
    						isFirst = false;
    						mBank_name.setText(billDetailsResponseDTO.getPaymentType());
    						// The amount is concatenated with 元, e.g. a payAmount of 50 shows as
    						// "50元".
    						mTrade_money.setText(billDetailsResponseDTO.getPayAmount()+"元");
    						mmerchan_name.setText(billDetailsResponseDTO.getPrepaidComeOnCardCompany());
    						mgas_card.setText(billDetailsResponseDTO.getComeOnKaka());
    						mTrade_type.setText(billDetailsResponseDTO.getTradeType());
    						mTrade_num.setText(billDetailsResponseDTO.getOrderId());
    						mTrade_time.setText(billDetailsResponseDTO.getTradeTime());
    						mOrder_state.setText(billDetailsResponseDTO.getTradeStatus());
    						// Only overwrites the card number when one was sent; otherwise the
    						// layout's text stays.
    						if (!(billDetailsResponseDTO.getCardNo() == null)) {
    							mCard_no.setText(billDetailsResponseDTO.getCardNo());
    						}
    						String statusCode = billDetailsResponseDTO.getStatusCode();
    						// The abnormal icon is set first as the fallback, so it remains when
    						// statusCode is null and setImage replaces it otherwise.
    						mImg_state.setImageResource(R.drawable.abnormal);
    						if (statusCode != null) {
    							setImage(statusCode);
    						}
    						break;
    					default:
    						// Any retCode other than 0 shows the server's retMessage, leaving the
    						// views untouched and isFirst true.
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
		 * Maps "1" to clock1, "2" to complete_small and every other code to wrong; equals is
		 * called on statusCode, so callers must pass a non-null code.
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
     * Built during field initialisation, so it exists before onResume hands it to a task; the
     * no-argument Handler attaches to the Looper of the thread that creates the activity.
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
                // The int in arg1 is passed straight to AppToast.showLongText.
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
