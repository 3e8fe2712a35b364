/*
 * Checks the bill list, bill details and red-packet tabs by seeding transactions or payments into
 * the backend and then building the screens under Robolectric. Pulls are simulated as raw touch
 * sequences on the pull-to-refresh view, and the expandable list is first moved with setSelection
 * so a pull lands at its top or end. Detail screens are built from an Intent holding the orderId a
 * list click would pass, and the tests wait for server replies to reach the views before
 * asserting.
 */
package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.server.State;
import com.tallanex.ytmpos.utils.FinalString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BillsTest extends RecordsTestBase {

    /**
     * Milliseconds in a day; as a long, 40 * DAY = 3,456,000,000 stays correct past the int
     * maximum.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** A finger pulling the list a long way down (dy > 0) or up (dy < 0). */
    static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // A downward pull starts 5 px below the top edge, an upward one 5 px above the bottom.
        float y0 = dy > 0 ? 5 : v.getHeight() - 5;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Five moves, each a fifth of dy apart; with dy -400 and height 800 they pass 715, 635,
        // 555, 475 and 395.
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 5f, 0));
        }
        // The finger lifts at the full distance, 300 ms after the press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y0 + dy, 0));
    }

    @Test
    public void billsShowByMonthRefreshOnPullAndOpenTheirDetails() throws Exception {
        long now = System.currentTimeMillis();
        // Amounts are in hundredths: 50000 shows as 500.00. This month gets eleven bills
        // (repayment, recharge, nine payments) and 40 days back gets ten.
        State.Transaction repay = transaction("A016", "信用卡还款", 50000, "balance", now);
        transaction("A006", "手机充值", 10000, "balance", now - 60000);
        for (int i = 2; i <= 10; i++) {
            transaction("A013", "个人付款", 100, "card", now - i * 60000);
        }
        for (int i = 0; i < 10; i++) {
            transaction("A010", "加油卡充值", 2000, "card", now - 40 * DAY - i * 60000);
        }
        MyBillActivity a = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        ExpandableListView list = a.getExpandableListView();
        View pullView = a.findViewById(R.id.list_bill);
        SimpleDateFormat month = new SimpleDateFormat("yyyy年MM月");

        // The first page holds ten bills of this month under one header with the month's total.
        idleUntil(() -> list.getCount() == 11);
        // The total covers all eleven bills this month: 500 + 100 + 9 × 1.00 = 609.00.
        assertEquals(month.format(new Date(now)) + "  合计609.00元", text(list.getChildAt(0), R.id.item_head));
        assertEquals("500.00元", text(list.getChildAt(1), R.id.tv_money));

        // Pulling up at the end adds the next pages: one more of this month, then last month's ten.
        // A month's group opens when its header comes into view.
        for (int count : new int[]{22, 23}) {
            int before = list.getCount();
            // Moving to the last row and waiting for it to show puts the upward pull at the list's
            // end.
            list.setSelection(before - 1);
            idleUntil(() -> list.getLastVisiblePosition() == before - 1);
            pull(pullView, -400);
            idleUntil(() -> list.getCount() > before);
            // After the page arrives the list moves to its end again, so a newly shown month
            // header opens its group. Pages hold ten bills: 11 rows + 1 more bill + header + 9
            // bills = 22, then the tenth of last month makes 23.
            list.setSelection(list.getCount() - 1);
            idleUntil(() -> list.getCount() == count);
            assertEquals(count, list.getCount());
        }
        // Group 1 is last month: 10 × 20.00 = 200.00.
        assertEquals(month.format(new Date(now - 40 * DAY)) + "  合计200.00元", list.getExpandableListAdapter().getGroup(1));

        // Pulling down reloads the first page, with a payment made meanwhile on top.
        transaction("A013", "个人付款", 3000, "balance", now + 1000);
        // The new bill is the newest, so after the downward pull it is row 1, and the list is back
        // to a single page of eleven rows.
        list.setSelection(0);
        idleUntil(() -> list.getFirstVisiblePosition() == 0);
        pull(pullView, 400);
        idleUntil(() -> list.getCount() == 11 && "30.00元".equals(text(list.getChildAt(1), R.id.tv_money)));
        assertEquals("30.00元", text(list.getChildAt(1), R.id.tv_money));
        // Position 2 is now the repayment; it opens the credit detail screen with its order
        // number.
        list.performItemClick(null, 2, 0);
        Intent repayDetail = shadowOf(a).getNextStartedActivity();
        assertEquals(BillCreditDetailsActivity.class.getName(), repayDetail.getComponent().getClassName());
        assertEquals(repay.orderNum, repayDetail.getStringExtra("orderId"));
        // Position 3 is the phone recharge.
        list.performItemClick(null, 3, 0);
        assertEquals(BillPhoneDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The detail screen is built from the Intent the click started.
        BillCreditDetailsActivity detail = Robolectric.buildActivity(BillCreditDetailsActivity.class, repayDetail).setup().get();
        TextView money = detail.findViewById(R.id.trade_money);
        idleUntil(() -> money.getText().length() > 0);
        assertEquals("500.00元", money.getText().toString());
        assertEquals("余额支付", ((TextView) detail.findViewById(R.id.pay_type)).getText().toString());
    }

    /** A bill's detail screen for the order, once its reply has been shown. */
    private static <T extends Activity> T detail(Class<T> screen, String orderId) throws InterruptedException {
        // The View overload of text searches the decor view, so it covers the whole window
        // whatever the screen type.
        T a = Robolectric.buildActivity(screen, new Intent().putExtra("orderId", orderId)).setup().get();
        idleUntil(() -> text(a.getWindow().getDecorView(), R.id.trade_num).length() > 0);
        return a;
    }

    @Test
    public void eachBillDetailShowsWhatItsPaymentCarriedAndTheMonthTotalLessWithdrawals() throws Exception {
        // The repayment below needs this credit card to exist first.
        BankCardsTest.addCreditCard(BankCardsTest.CREDIT);
        String gas = pay("refuelingCardPrepaidPhoneAction/comeOnPaymentCardAccount.action",
                "payAmount", "100", "comeOnKaka", "1000113300012345678", "phoneNumber", PHONE);
        String repay = pay("creditCardPaymentsAction/payCreditCardAccount.action", "payAmount", "50", "creditCardNumber", BankCardsTest.CREDIT);
        String person = pay("personalPaymentAction/accountToPay.action", "amount", "30", "reason", "三月房租");
        // A withdrawal of 100.
        pay("withdrawalsAction/withdrawalsAccountToPay.action", "ammount", "100");

        MyBillActivity a = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        ExpandableListView list = a.getExpandableListView();
        // Header plus four bills.
        idleUntil(() -> list.getCount() == 5);
        String month = new SimpleDateFormat("yyyy年MM月").format(new Date());
        // The withdrawal counts against the total: 100 + 50 + 30 − 100 = 80.00.
        assertEquals(month + "  合计80.00元", text(list.getChildAt(0), R.id.item_head));

        View gasBill = detail(BillGasDetailsActivity.class, gas).getWindow().getDecorView();
        assertEquals("1000113300012345678", text(gasBill, R.id.gas_card));
        assertEquals("中国石化", text(gasBill, R.id.merchan_name));
        View repayBill = detail(BillCreditDetailsActivity.class, repay).getWindow().getDecorView();
        assertEquals("招商银行", text(repayBill, R.id.card));
        // The last four digits of CREDIT.
        assertEquals("0017", text(repayBill, R.id.card_num));
        assertEquals("三月房租", text(detail(BillPersonPayActivity.class, person).getWindow().getDecorView(), R.id.name));

        // The repayment counts against the card's three a month.
        Intent home = new Intent().putExtra("business_code", FinalString.CREDIT_CODE);
        CreditCardListActivity cards = Robolectric.buildActivity(CreditCardListActivity.class, home).setup().get();
        ListView cardList = cards.findViewById(R.id.refresh_lv);
        idleUntil(() -> cardList.getCount() == 3);
        cardList.performItemClick(null, 1, 0);
        // Three repayments a month less the one made above leaves "2".
        assertEquals("2", nextStarted(cards).getStringExtra("time_num"));
    }

    @Test
    public void anEmptyBillListShowsAsEmpty() throws Exception {
        MyBillActivity a = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        View empty = a.findViewById(R.id.iv);
        // iv is the empty view; it shows and the list is hidden.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.list_bill).getVisibility());
    }

    @Test
    public void redPacketsShowTheirThreeTabs() throws Exception {
        // 500 hundredths shows as ￥5.00 on the earned tab; shareMercId names the merchant who
        // joined.
        State.Transaction earned = transaction("redPacket", "红包", 500, "", System.currentTimeMillis());
        earned.detail.addProperty("shareMercId", "M000000002");
        // A withdrawal carrying a used 2.00 packet, listed on the used tab under its order number.
        State.Transaction spent = transaction("A008", "提款", 100000, "balance", System.currentTimeMillis());
        spent.detail.addProperty("redPacketStatus", "1");
        spent.detail.addProperty("redPacketMoney", "2.00");
        RedPacketBillActivity a = Robolectric.buildActivity(RedPacketBillActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();

        // the header, then the merchants who joined: this one and the seed's other
        idleUntil(() -> list.getCount() == 3);
        assertEquals(3, list.getCount());
        // The first record is this test's merchant, ahead of the seed's other one.
        assertEquals("M000000002", text(row(list), R.id.bussiness_name));

        a.findViewById(R.id.radio_get_red).performClick();
        idleUntil(() -> list.getCount() > 1 && "￥5.00".equals(text(row(list), R.id.tv_money)));
        assertEquals("￥5.00", text(row(list), R.id.tv_money));

        a.findViewById(R.id.radio_consume_red).performClick();
        idleUntil(() -> list.getCount() > 1 && spent.orderNum.equals(text(row(list), R.id.bussiness_name)));
        assertEquals("￥2.00", text(row(list), R.id.tv_money));
    }

    /** The first record's row; row 0 of the list is the pull header. */
    private static View row(ListView list) {
        // Row 0 is the pull header, so position 1 is built afresh from the adapter with no
        // recycled view.
        return list.getAdapter().getView(1, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
