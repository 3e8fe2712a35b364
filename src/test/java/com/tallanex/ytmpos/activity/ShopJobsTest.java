/*
 * Robolectric tests for the store features against the backend AccountKit starts and stops around
 * each test. They log in by phone, open screens with open and intent, type into fields and wait
 * with waitFor for background loads. rows reads list entries as DTOs, and receiveResult hands one
 * screen's result back to the screen that started it. Covered are adding a product with its
 * picture and renaming the store, reloading a product list that failed, and a buyer paying a shop
 * while the seller sees the order. Also covered are adding, picking and swiping away a delivery
 * address, paying from the balance, and an unknown payee. settlement() builds a one-item
 * settlement directly, and withText finds a view by its text.
 */
package com.tallanex.ytmpos.activity;

import static com.tallanex.ytmpos.activity.AccountKit.intent;
import static com.tallanex.ytmpos.activity.AccountKit.login;
import static com.tallanex.ytmpos.activity.AccountKit.next;
import static com.tallanex.ytmpos.activity.AccountKit.open;
import static com.tallanex.ytmpos.activity.AccountKit.rows;
import static com.tallanex.ytmpos.activity.AccountKit.tapRow;
import static com.tallanex.ytmpos.activity.AccountKit.text;
import static com.tallanex.ytmpos.activity.AccountKit.type;
import static com.tallanex.ytmpos.activity.AccountKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.DpOrderDetail;
import com.tallanex.ytmpos.jsondto.DpOrderMain;
import com.tallanex.ytmpos.jsondto.DpProduct;
import com.tallanex.ytmpos.jsondto.DpTakeGoodsAddress;
import com.tallanex.ytmpos.net.ActionOfUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Before
    public void startBackend() throws Exception {
        AccountKit.start();
    }

    @After
    public void stopBackend() {
        AccountKit.stop();
    }

    @Test
    public void merchantAddsAProductWithItsPictureAndRenamesItsStore() throws Exception {
        login("13800000001");
        AddGoodsActivity add = open(AddGoodsActivity.class, intent(AddGoodsActivity.class).putExtra("priceLimit", "5000"));
        // the cropped photo comes back from the crop screen
        add.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        type(add, R.id.edt_goods_name, "手工饺子");
        type(add, R.id.edt_goods_price, "25");
        type(add, R.id.edt_goods_describe, "一斤装");
        add.findViewById(R.id.saveBtn).performClick();
        // Saving goes to the server in the background; the screen finishes with RESULT_OK only
        // after that.
        assertTrue(waitFor(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        ManageProductsActivity products = open(ManageProductsActivity.class, intent(ManageProductsActivity.class));
        ListView list = (ListView) products.findViewById(R.id.mproduct_list);
        // The list fills asynchronously and must hold exactly the one product just added.
        assertTrue(waitFor(() -> rows(list, DpProduct.class).size() == 1));
        DpProduct product = rows(list, DpProduct.class).get(0);
        assertEquals("手工饺子", product.getName());
        // the address the row loads its picture from answers with the uploaded picture
        java.net.HttpURLConnection pic = (java.net.HttpURLConnection) new java.net.URL(product.getPicUrl()).openConnection();
        assertEquals(200, pic.getResponseCode());
        assertEquals(20, android.graphics.BitmapFactory.decodeStream(pic.getInputStream()).getWidth());

        MyStoreActivity store = open(MyStoreActivity.class, intent(MyStoreActivity.class));
        // The store name arrives from the server; 张三便利店 is this merchant's name before the rename.
        assertTrue(waitFor(() -> "张三便利店".equals(text(store, R.id.tv_store_name))));
        store.findViewById(R.id.updata_stroe_info).performClick();
        Intent edit = shadowOf(store).getNextStartedActivity();
        StoreInfoActivity info = open(StoreInfoActivity.class, edit);
        assertEquals("零售费率 0.6%", text(info, R.id.tv_retail_rate));
        type(info, R.id.edt_store_name, "张三小吃店");
        info.findViewById(R.id.saveBtn).performClick();
        assertTrue(waitFor(info::isFinishing));
        // The edit screen's result reaches the store only through receiveResult; null data is
        // passed and the store is expected to reload the new name.
        shadowOf(store).receiveResult(edit, shadowOf(info).getResultCode(), null);
        assertTrue(waitFor(() -> "张三小吃店".equals(text(store, R.id.tv_store_name))));
    }


    @Test
    public void productListThatCouldNotLoadLoadsItsFirstPageOnLoadMore() throws Exception {
        login("13810000002");
        String server = ActionOfUrl.BASE_URL;
        // Pointing the static base URL under down/ makes the first page load fail with the timeout
        // toast.
        ActionOfUrl.BASE_URL = server + "down/";
        ManageProductsActivity products = open(ManageProductsActivity.class, intent(ManageProductsActivity.class));
        assertTrue(AccountKit.toastIs("网络连接超时，请稍后重试"));
        // The address is restored before onLoadMore, so the retry reaches the real server.
        ActionOfUrl.BASE_URL = server;
        // After a failed first page, load-more is expected to fetch page one, which begins with
        // 红富士苹果.
        products.onLoadMore();
        ListView list = (ListView) products.findViewById(R.id.mproduct_list);
        assertTrue(waitFor(() -> rows(list, DpProduct.class).size() > 0));
        assertEquals("红富士苹果", rows(list, DpProduct.class).get(0).getName());
    }

    @Test
    public void buyerPaysAShopAndTheSellerSeesTheOrder() throws Exception {
        login("13800000001");
        PersonPayActivity pay = open(PersonPayActivity.class, intent(PersonPayActivity.class)
                .putExtra("business_name", "个人付款").putExtra("business_code", "A013"));
        type(pay, R.id.phoneNum, "13810000002");
        // Typing the payee's phone looks up its store name in the background; search is pressed
        // only once the name is shown.
        assertTrue(waitFor(() -> "李四水果店".equals(text(pay, R.id.tv_name))));
        pay.findViewById(R.id.search).performClick();

        ShopActivity shop = open(ShopActivity.class, next(pay));
        ListView goods = (ListView) shop.findViewById(R.id.goods_list);
        // The seller's shop lists three products.
        assertTrue(waitFor(() -> rows(goods, DpProduct.class).size() == 3));
        // two of the first product (12.50 each), header row first
        tapRow(goods, 1);
        // Each tap of the same row adds one unit, so two units of 12.50 give 25.00.
        tapRow(goods, 1);
        assertEquals("25.00", text(shop, R.id.edt_goods_money));
        shop.findViewById(R.id.settlement).performClick();

        Intent settleIntent = next(shop);
        SettlementDetialActivity settle = open(SettlementDetialActivity.class, settleIntent);
        assertEquals("25.00元", text(settle, R.id.tv_price));
        settle.findViewById(R.id.settleBtn).performClick();
        // Settling starts RepaymentsDetailsActivity with the new order number and the money as
        // 25.00.
        Intent payWay = next(settle);
        assertEquals(RepaymentsDetailsActivity.class.getName(), payWay.getComponent().getClassName());
        String orderNum = payWay.getStringExtra("orderNum");
        assertNotNull(orderNum);
        assertEquals("25.00", payWay.getStringExtra("money"));

        // Logs in again as the seller, so the order list below is the seller's.
        login("13810000002");
        MyAllOrderActivity orders = open(MyAllOrderActivity.class, intent(MyAllOrderActivity.class));
        // The ids reach a PullToRefreshListView; its inner ListView holds the rows.
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) orders.findViewById(R.id.order_listView)).getRefreshableView();
        assertTrue(waitFor(() -> rows(rows, DpOrderMain.class).size() == 1));
        assertEquals(orderNum, rows(rows, DpOrderMain.class).get(0).getOrderId());
        tapRow(rows, 1);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, next(orders));
        // The order has not been paid, so it waits for the buyer, and the buyer's phone is shown
        // for it.
        assertTrue(waitFor(() -> "等待买家付款".equals(text(details, R.id.order_state))));
        assertEquals("13800000001", text(details, R.id.overbooking_num));
        List<DpOrderDetail> lines = rows((ListView) details.findViewById(R.id.order_list), DpOrderDetail.class);
        assertEquals(1, lines.size());
        // The single order line keeps the quantity of two from the two taps.
        assertEquals(2, lines.get(0).getNum());
    }

    @Test
    public void addressIsAddedPickedAndDeleted() throws Exception {
        login("13800000001");
        SettlementDetialActivity settle = settlement();
        // express delivery: with no address yet the address list opens
        settle.findViewById(R.id.iv_switch_close_notification).performClick();
        // The pick intent is kept so the chosen address can be returned to the settlement screen.
        Intent pick = next(settle);
        ManageAddressActivity manage = open(ManageAddressActivity.class, pick);
        ListView list = (ListView) manage.findViewById(R.id.address_list);
        manage.findViewById(R.id.addAddress).performClick();
        Intent addIntent = shadowOf(manage).getNextStartedActivity();
        AddAddressActivity add = open(AddAddressActivity.class, addIntent);
        type(add, R.id.usernameEdit, "张三");
        type(add, R.id.userPhoneEdit, "13800000001");
        type(add, R.id.edt_address, "广州市天河路1号");
        add.findViewById(R.id.saveBtn).performClick();
        assertTrue(waitFor(add::isFinishing));
        // Delivering the add screen's result makes the address list reload and show the new
        // address.
        shadowOf(manage).receiveResult(addIntent, shadowOf(add).getResultCode(), new Intent());
        assertTrue(waitFor(() -> rows(list, DpTakeGoodsAddress.class).size() == 1));

        // Tapping the address at row 1 picks it and finishes the list with a result intent.
        tapRow(list, 1);
        assertTrue(manage.isFinishing());
        // That result, fed back to the settlement, fills tv_address and makes address_layout
        // visible.
        shadowOf(settle).receiveResult(pick, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        assertEquals("广州市天河路1号", text(settle, R.id.tv_address));
        assertEquals(View.VISIBLE, settle.findViewById(R.id.address_layout).getVisibility());

        // swipe the row to the left and tap its delete button
        ManageAddressActivity again = open(ManageAddressActivity.class, intent(ManageAddressActivity.class));
        ListView list2 = (ListView) again.findViewById(R.id.address_list);
        assertTrue(waitFor(() -> rows(list2, DpTakeGoodsAddress.class).size() == 1));
        // Gives the list a 480x800 size and lays out its rows, so a row has a top and a height for
        // the touch coordinates.
        list2.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list2.layout(0, 0, 480, 800);
        // Child indexes count from the first visible position, so this is the view of adapter
        // position 1.
        View row = list2.getChildAt(1 - list2.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A swipe at the row's vertical middle from x 400 through 200 to 0, with events 10 ms
        // apart, which should reveal the row's delete button.
        list2.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list2.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, y, 0));
        list2.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 0, y, 0));
        list2.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 0, y, 0));
        // The delete button is found by its text inside the swiped row; after the tap the list
        // reloads empty.
        withText(row, "删除").performClick();
        assertTrue(waitFor(() -> rows(list2, DpTakeGoodsAddress.class).isEmpty()));
    }

    @Test
    public void shopOrderPaidFromTheBalanceCreditsTheSeller() throws Exception {
        login("13800000001");
        SettlementDetialActivity settle = settlement();
        settle.findViewById(R.id.settleBtn).performClick();
        assertEquals(PaySuccessActivity.class.getName(), AccountKit.payFromBalance(next(settle), "13800000001").getComponent().getClassName());
        // The 12.50 order moves 1250 in the balance's units from buyer to seller, both starting at
        // 100000.
        assertEquals(100000 - 1250, AccountKit.backend.state.merchants.get("13800000001").balance);
        assertEquals(100000 + 1250, AccountKit.backend.state.merchants.get("13810000002").balance);
    }

    @Test
    public void unknownPayeeShowsTheServersMessage() throws Exception {
        login("13800000001");
        PersonPayActivity pay = open(PersonPayActivity.class, intent(PersonPayActivity.class)
                .putExtra("business_name", "个人付款").putExtra("business_code", "A013"));
        type(pay, R.id.phoneNum, "13899999999");
        // For an unregistered phone the server's message takes the place of the store name.
        assertTrue(waitFor(() -> "该手机号未注册商户".equals(text(pay, R.id.tv_name))));
        pay.findViewById(R.id.search).performClick();
        // With no payee found, search starts no screen.
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }

    /** The settlement of one box of apples (12.50) from 李四水果店, as the shop opens it from 个人付款. */
    private static SettlementDetialActivity settlement() {
        // One product, id 2, priced 12.5, with setTime(1); goodsNum and both prices in the extras
        // match this single item.
        ArrayList<DpProduct> cart = new ArrayList<>();
        DpProduct apple = new DpProduct();
        apple.setId(new BigDecimal(2));
        apple.setName("红富士苹果");
        apple.setPrice(new BigDecimal("12.5"));
        apple.setTime(1);
        cart.add(apple);
        // The cart is cast to Serializable so putExtra stores it as one serializable extra.
        return open(SettlementDetialActivity.class, intent(SettlementDetialActivity.class)
                .putExtra("price", "12.5").putExtra("priceSum", "12.5").putExtra("shopName", "李四水果店")
                .putExtra("phoneNum", "13810000002").putExtra("goodsNum", 1).putExtra("settlementDatas", (Serializable) cart)
                .putExtra("business_name", "个人付款").putExtra("business_code", "A013"));
    }

    /**
     * Depth-first search in child index order that returns the first TextView whose whole text
     * equals text, or null if none does.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
