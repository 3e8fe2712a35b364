/*
 * Shows a paged list of DpTakeGoodsAddress entries: a row can be tapped to hand it back to the
 * caller, swiped to delete it, or a new one added through AddAddressActivity. Every server call
 * goes through requestAddress, which builds a JSON body for one of three type codes and starts a
 * NetContent task with mHandler for progress and toast messages. When the answer arrives,
 * handleResult updates list, mAdapter and page. The fields page, mPosition, addressId and
 * refreshType are shared between the caller side and the task, so they are set before a request
 * starts.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.XListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.AddressListAdapter;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.DeleteTgAddressRequestDTO;
import com.tallanex.ytmpos.jsondto.DeleteTgAddressResponseDTO;
import com.tallanex.ytmpos.jsondto.DpTakeGoodsAddress;
import com.tallanex.ytmpos.jsondto.MyGson;
import com.tallanex.ytmpos.jsondto.SearchTgAddressListRequestDTO;
import com.tallanex.ytmpos.jsondto.SearchTgAddressListResponseDTO;
import com.tallanex.ytmpos.net.ActionOfUrl;
import com.tallanex.ytmpos.net.NetAsyncTask;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageAddressActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Request type codes: each is passed to requestAddress and carried by NetContent as mType to
     * decide how handleResult reads the answer.
     */
    private static final int ADDRESS_LIST_CODE = 0x01;
    private static final int ADDRESS_LIST_MOER_CODE = 0x02;
    private static final int DELETE_ITEM_CODE = 0x03;
    @InjectView(R.id.address_list)
    SwipeMenuListView mAddress_list;
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.addAddress)
    LinearLayout mAddAddress;
    private Context mContext = this;
    private AddressListAdapter mAdapter;
    /**
     * Stays true until a first-page load returns retCode 0, so onResume keeps retrying the first
     * load until one succeeds.
     */
    private boolean isFirstInto = true;
    /**
     * Rows shown by mAdapter; null until the first page loads, then load-more appends to it and
     * delete removes from it.
     */
    private List<DpTakeGoodsAddress> list;
    private List<DpTakeGoodsAddress> listMore;
    /**
     * Id of the row chosen for deletion; it is set with mPosition by the swipe menu before the
     * delete request and read to build its body.
     */
    private BigDecimal addressId;
    /**
     * Number of the last page requested, with 10 rows per page, so page 3 asks for rows 21 to 30.
     */
    private int page = 1;
    private int mPosition;
    /**
     * Which list request ran last, so the dismiss message stops either the refresh or the
     * load-more indicator; a delete leaves it unchanged.
     */
    private int refreshType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_address_layout);
        // Views are injected after setContentView so the required ids exist; everything below
        // relies on mAddress_list being set.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
		CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setLeftVisible(true);
        mTopBar.setTitle(getResources().getString(R.string.manage_address));
        // Enables the load-more footer; with this activity as listener, pull gestures call
        // onRefresh and onLoadMore.
        mAddress_list.setPullLoadEnable(true);
        mAddress_list.setXListViewListener(this);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        // set creator
        mAddress_list.setMenuCreator(creator);
        mAddress_list
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        switch (index) {
                            // Index 0 is the only menu item, the delete button made by creator.
                            case 0:
                                // mPosition and addressId are stored before the request because
                                // the delete answer arrives later and uses mPosition to remove the
                                // row, while requestAddress reads addressId to build the body.
                                mPosition = position;
                                addressId = list.get(position).getId();
                                requestAddress(DELETE_ITEM_CODE);
                                break;
                        }
                        // false : close the menu; true : not close the
                        // menu
                        return false;
                    }
                });

        mAddress_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                // The tapped position minus one is used as the list index, so row position 1
                // returns entry 0.
                intent.putExtra("name", list.get(position - 1).getName());
                intent.putExtra("phone", list.get(position - 1).getMobile());
                intent.putExtra("address", list.get(position - 1).getAddress());
                // The id is turned into a string by concatenation, so it travels as a String
                // extra.
                intent.putExtra("addressId", "" + list.get(position - 1).getId());

                // The chosen address goes back to the activity that started this one, and this
                // screen then closes.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * dp转px
     */
    private int dp2px(int dp) {
        // applyDimension scales by the screen density and returns a float that the cast truncates;
        // at density 1.5, 90 dp becomes 135 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void onLoad() {
        // Shows the current date and time, abbreviated, as the list's refresh time; it runs before
        // the request, so it is set even when the request fails.
        Long now = System.currentTimeMillis();
        String refreshTime = DateUtils.formatDateTime(mContext, now, DateUtils.FORMAT_SHOW_TIME |
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        mAddress_list.setRefreshTime(refreshTime);
    }

    @Override
    public void onRefresh() {
        // A pull-down always reloads page 1, which also resets page.
        onLoad();
        requestAddress(ADDRESS_LIST_CODE);
    }

    @Override
    public void onLoadMore() {
        onLoad();
        if (list == null) {
            // Nothing is loaded yet, so the first page is requested instead.
            mAddress_list.stopLoadMore();
            requestAddress(ADDRESS_LIST_CODE);
            return;
        }
        // page is advanced only inside requestAddress, so repeated pulls ask for page 2, then 3,
        // and so on.
        requestAddress(ADDRESS_LIST_MOER_CODE);
    }


    @OnClick(R.id.addAddress)
    public void addAddress() {
        Intent intent = new Intent(this, AddAddressActivity.class);
        // Request code 1 is the one onActivityResult matches to reload the list after an address
        // is added.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a first load has succeeded, coming back here does not reload; only onActivityResult
        // reloads after an add.
        if (isFirstInto) {
            requestAddress(ADDRESS_LIST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request 1 reloads page 1; any other result or request code is
        // ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:

                switch (requestCode) {

                    case 1:
                        requestAddress(ADDRESS_LIST_CODE);
                        break;
                }
                break;
        }

    }

    /**
     * Builds the JSON body for the given type, puts it under the key "requestData" and starts a
     * NetContent task; any type other than the two list codes is sent as a delete.
     */
    public void requestAddress(int type) {
        String url;
        String jsonData;
        Map<String, String> params;
        if (type == ADDRESS_LIST_CODE) {
            refreshType = ADDRESS_LIST_CODE;
            url = "myShopAction/searchTgAddressList.action";
            SearchTgAddressListRequestDTO requestDTO = new SearchTgAddressListRequestDTO();
            // A fresh load resets page so that later load-more requests continue from page 2.
            page = 1;
            requestDTO.setPageNum(1);
            requestDTO.setPageSize(10);
            jsonData = MyGson.toJson(requestDTO);
            params = new HashMap<String, String>();
            params.put("requestData", jsonData);
            new NetContent(mHandler, type, params).execute(new String[]{url});

        } else if (type == ADDRESS_LIST_MOER_CODE) {
            refreshType = ADDRESS_LIST_MOER_CODE;
            url = "myShopAction/searchTgAddressList.action";
            SearchTgAddressListRequestDTO requestDTO = new SearchTgAddressListRequestDTO();
            // page is advanced before the request and stepped back when the answer is missing or
            // rejected; for example, after page 2 loads page is 2, a request for page 3 sets it to
            // 3, and a failure brings it back to 2.
            page++;
            requestDTO.setPageNum(page);
            requestDTO.setPageSize(10);
            jsonData = MyGson.toJson(requestDTO);
            params = new HashMap<String, String>();
            params.put("requestData", jsonData);
            new NetContent(mHandler, type, params).execute(new String[]{url});
        } else {
            url = "myShopAction/deleteTgAddress.action";

            DeleteTgAddressRequestDTO requestDTO = new DeleteTgAddressRequestDTO();
            // addressId is null until the swipe menu sets it, so this branch must follow a delete
            // tap.
            requestDTO.setId(addressId.toString());
            jsonData = MyGson.toJson(requestDTO);
            params = new HashMap<String, String>();
            params.put("requestData", jsonData);
            new NetContent(mHandler, type, params).execute(new String[]{url});
        }

    }

    /**
     * Runs one request through NetAsyncTask with the given UI handler; the response text is kept
     * in result between handleNetworkProcess and handleResult.
     */
    public class NetContent extends NetAsyncTask {

        private int mType = ADDRESS_LIST_CODE;
        private Map<String, String> mParams;

        private String result;

        public NetContent(Handler uiHandler, int type, Map<String, String> params) {
            super(uiHandler);
            this.mParams = params;
            mType = type;
            setDialogId(1);
        }

        @Override
        protected void handlePreExecute() {
            // do nothing.
        }

        @Override
        protected String handleNetworkProcess(String... params) throws Exception {
            // Sends mParams to POST_URL together with the action path passed to execute, and keeps
            // the returned text in result.
            result = httptask.getRequestbyGET(ActionOfUrl.JsonAction.POST_URL, params[0], mParams);
            // Returns "0" when any text came back and "1" when none did; onPostExecute checks this
            // state.
            return result != null ? "0" : "1";
        }

        @Override
        protected void onPostExecute(String state) {
            // A load-more request that got no answer steps page back too.
            if (!"0".equals(state) && mType == ADDRESS_LIST_MOER_CODE) {
                page = page - 1;
            }
            super.onPostExecute(state);
        }

        @Override
        protected void handleResult() {
            // A missing or empty answer ends here; for load-more, page is stepped back so the same
            // page is asked for next time.
            if (result == null || "".equals(result)) {
                if (mType == ADDRESS_LIST_MOER_CODE) {
                    page = page - 1;
                }
                return;
            }

            // The answer is read as a list response before the switch; the delete case parses
            // result again as its own type.
            SearchTgAddressListResponseDTO data = (SearchTgAddressListResponseDTO) MyGson.fromJson(mContext, result, SearchTgAddressListResponseDTO.class);
            switch (mType) {
                case ADDRESS_LIST_CODE:
                    if (data == null) {
                        return;
                    }
                    int retCode = data.getRetCode();
                    if (retCode == 0) {
                        // Only a successful first page clears isFirstInto, so onResume stops
                        // reloading from then on.
                        isFirstInto = false;
                        list = data.getList();
                        // A new adapter replaces the old one, so a refresh drops every page
                        // appended before it.
                        mAdapter = new AddressListAdapter(mContext);
                        mAdapter.setDatas(list);
                        mAddress_list.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        AppToast.showLongText(mContext, data.getRetMessage());
                    }
                    break;
                case ADDRESS_LIST_MOER_CODE:
                    if (data == null) {
                        page = page - 1;
                        return;
                    }
                    retCode = data.getRetCode();
                    if (retCode == 0) {
                        // The new rows are appended after the existing ones; clearing listMore
                        // afterwards empties only that list, so the copied entries stay in list.
                        listMore = data.getList();
                        // list is non-null here because onLoadMore sends a first-page request
                        // instead while it is null.
                        list.addAll(listMore);
                        listMore.clear();
                        mAdapter.setDatas(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A rejected page is stepped back too, so the next load-more asks for the
                        // same page again.
                        page = page - 1;
                        AppToast.showLongText(mContext, data.getRetMessage());
                    }
                    break;
                case DELETE_ITEM_CODE:
                    DeleteTgAddressResponseDTO dataDelete = (DeleteTgAddressResponseDTO) MyGson.fromJson(mContext, result, DeleteTgAddressResponseDTO.class);
                    if (dataDelete == null) {
                        return;
                    }
                    retCode = dataDelete.getRetCode();
                    if (retCode == 0) {
                        // The row is removed locally only after the server reports retCode 0, at
                        // the index stored by the swipe menu.
                        list.remove(mPosition);
                        mAdapter.notifyDataSetChanged();
                        AppToast.showLongText(mContext, "删除成功");
                    } else {
                        AppToast.showLongText(mContext, dataDelete.getRetMessage());
                    }
                    break;
            }
        }
    }


    /**
     * Handles UI messages by their what code: a toast built from msg.arg1, showing the progress
     * dialog, or dismissing it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case R.id.ui_show_text:

                    if (mContext != null) {
                        AppToast.showLongText(mContext, msg.arg1);
                    }

                    break;
                case R.id.ui_show_dialog:

                    if (mContext != null) {
                        HProgress.show(mContext, null);
                    }

                    break;
                case R.id.ui_dismiss_dialog:
                    HProgress.dismiss();
                    // Dismissal also ends the list's pull indicator: refreshType picks stopRefresh
                    // after a first-page load and stopLoadMore otherwise, including after a delete
                    // that followed a load-more.
                    if (refreshType == ADDRESS_LIST_CODE) {
                        mAddress_list.stopRefresh();
                    } else {
                        mAddress_list.stopLoadMore();
                    }
                    break;
            }
        }

    };
}
