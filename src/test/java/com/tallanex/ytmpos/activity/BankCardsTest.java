/*
 * Drives the bank-card, credit-card and withdrawal screens under Robolectric against the backend
 * inherited from RecordsTestBase, building one activity at a time and handing each started Intent
 * to the next screen. Separately built activities are not linked, so each result between screens
 * is passed back by hand with receiveResult, using the result code and Intent the finished screen
 * set. Helpers build a filled card form or reach the withdrawal or bill screen and wait until
 * replies have reached the views, so the tests assert on settled text. Server-side steps such as
 * adding a credit card or approving a card change go straight through call or RecordsActions.
 */
package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.server.RecordsActions;
import com.tallanex.ytmpos.utils.FinalString;
import com.tallanex.ytmpos.widget.TopBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BankCardsTest extends RecordsTestBase {

    /**
     * DEBIT is the seed merchant's settlement card, so its list row ends in 0017; DEBIT2 is the
     * replacement in the card-change tests and shows as 0018.
     */
    private static final String DEBIT = "6222021000000000017";
    private static final String DEBIT2 = "6228480000000000018";
    /**
     * CREDIT has package access so BillsTest can add the same card; rows show the last four
     * digits, 0017 for CREDIT and 0025 for CREDIT2.
     */
    static final String CREDIT = "6258800000000017";
    private static final String CREDIT2 = "6258800000000025";

    /** The settlement-card form filled in: numbers, the bank picked, the picker's first area, the phone. */
    private static AddCardActivity fillCard(Intent intent, String one, String two) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the form is filled.
        AddCardActivity a = Robolectric.buildActivity(AddCardActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.cardNumOne)).setText(one);
        ((EditText) a.findViewById(R.id.cardNumTwo)).setText(two);
        a.findViewById(R.id.layout_cardname).performClick();
        // The bank row's click starts a picker screen; instead of running it, a picker-style
        // result carrying a bank name and code is delivered straight back to the form.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("cardName", "中国工商银行").putExtra("bankCode", "102"));
        a.findViewById(R.id.layout_area).performClick();
        // The area row opens a dialog, and its sure button is pressed without changing the
        // selection.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        ((EditText) a.findViewById(R.id.bank_phone)).setText("13900000000");
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row afresh from the adapter with no recycled view, so a position can be read even
     * when it is not laid out on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Adds the card straight through the server action, without the screens; every field but the
     * number is fixed, so two calls differ only by card number.
     */
    static void addCreditCard(String number) {
        Map<String, String> card = new HashMap<>();
        card.put("bankCardNumber", number);
        card.put("bankId", "308");
        card.put("bankName", "招商银行");
        card.put("cardHolderName", "张三");
        card.put("provinceId", "11");
        card.put("cityId", "1101");
        call("creditCardPaymentsAction/addCreditCard.action", card);
    }

    @Test
    public void theSeedMerchantsSettlementCardIsListedAndNotAddedTwice() throws Exception {
        // With no extras, the list opens in its plain mode, not the withdrawal entry mode used by
        // drawToTheCard.
        BindingCardActivity cards = Robolectric.buildActivity(BindingCardActivity.class).setup().get();
        ListView list = cards.findViewById(R.id.refresh_lv);
        // The single row is the seed's settlement card.
        idleUntil(() -> list.getCount() == 1);
        // The label is the bank name followed by the last four digits of DEBIT, 0017.
        assertEquals("中国工商银行(0017)", text(row(list, 0), R.id.card_num));

        AddCardActivity add = fillCard(new Intent(), DEBIT, DEBIT);
        // The dialog's first area fills in the city.
        assertEquals("北京市", text(add, R.id.area_city));
        add.findViewById(R.id.saveBtn).performClick();
        // The refusal arrives as a toast after the server reply, and the form stays open.
        idleUntil(() -> "该卡已是结算卡".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该卡已是结算卡", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void aChangedSettlementCardWaitsForReviewThenReplacesTheOld() throws Exception {
        BindingCardActivity cards = Robolectric.buildActivity(BindingCardActivity.class).setup().get();
        ListView list = cards.findViewById(R.id.refresh_lv);
        idleUntil(() -> list.getCount() == 1);

        // Changing the card starts with identity verification, which carries the current card
        // number.
        cards.findViewById(R.id.rl_change_card).performClick();
        Intent toVerify = nextStarted(cards);
        assertEquals(DEBIT, toVerify.getStringExtra("cardNum"));
        AuthenticationVerificationActivity verify = Robolectric.buildActivity(AuthenticationVerificationActivity.class, toVerify).setup().get();
        verify.findViewById(R.id.verifiedBtn).performClick();
        // The verification code is read from the backend's SMS outbox, keyed by the merchant's
        // phone.
        idleUntil(() -> backend.state.smsOutbox.containsKey(PHONE));
        ((EditText) verify.findViewById(R.id.verifiedEdit)).setText(backend.state.smsOutbox.get(PHONE));
        verify.findViewById(R.id.registerBtn).performClick();
        Intent toAdd = nextStarted(verify);
        AddCardActivity add = fillCard(toAdd, DEBIT2, DEBIT2);
        add.findViewById(R.id.saveBtn).performClick();
        // The add screen finishes only once the server has accepted the new card.
        idleUntil(add::isFinishing);
        // Results are handed back innermost first: the add screen's to the verification screen,
        // then the verification screen's to the card list.
        shadowOf(verify).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        shadowOf(cards).receiveResult(toVerify, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());

        ListView checks = cards.findViewById(R.id.check_list);
        idleUntil(() -> checks.getCount() == 1);
        // While the change is pending its row reads as under review, and the change entry is
        // hidden.
        assertEquals("审核中", text(row(checks, 0), R.id.user_name));
        assertEquals(View.GONE, cards.findViewById(R.id.rl_change_card).getVisibility());

        // Approving on the backend completes the change; a freshly built list screen then shows
        // the new card as the only row.
        RecordsActions.of(backend).reviewCardChange(PHONE, true, null);
        BindingCardActivity after = Robolectric.buildActivity(BindingCardActivity.class).setup().get();
        ListView newList = after.findViewById(R.id.refresh_lv);
        idleUntil(() -> newList.getCount() == 1 && "中国工商银行(0018)".equals(text(row(newList, 0), R.id.card_num)));
        assertEquals("中国工商银行(0018)", text(row(newList, 0), R.id.card_num));
        // the new card is held by the merchant's legal person
        assertEquals("张三", text(row(newList, 0), R.id.user_name));
    }

    @Test
    public void aSwipedCreditCardIsDeleted() throws Exception {
        addCreditCard(CREDIT);
        addCreditCard(CREDIT2);
        Intent home = new Intent().putExtra("business_code", FinalString.CREDIT_CODE);
        // CREDIT_CODE in business_code opens the credit-card list rather than another business's
        // list.
        CreditCardListActivity a = Robolectric.buildActivity(CreditCardListActivity.class, home).setup().get();
        SwipeMenuListView list = a.findViewById(R.id.refresh_lv);
        // the refresh header row, two cards, the load-more footer
        idleUntil(() -> list.getChildCount() == 4);

        // Child 1 is the first card, just past the refresh header.
        View row = list.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // Touches go through the row's vertical centre.
        float y = row.getTop() + row.getHeight() / 2f;
        // The press starts 10 px from the list's right edge.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        // Moves go left in 50 px steps; for a width of 320 they pass 260, 210, 160, 110, 60 and
        // 10, and the lift at x 5 ends a right-to-left swipe across the row.
        for (int x = list.getWidth() - 60; x > 0; x -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, y, 0));
        // The delete button is found by its label within the swiped row's view tree.
        View delete = find((ViewGroup) row, "删除");
        // The menu's container shows as visible only after the swipe has opened it.
        assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
        delete.performClick();

        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Three children remain: header, the other card and footer.
        idleUntil(() -> list.getChildCount() == 3);
        // The card left is CREDIT2, shown by its last four digits.
        assertEquals("尾号0025", text(list.getChildAt(1), R.id.card_num));
    }

    /**
     * Depth-first search of the view tree; the first TextView whose text matches exactly wins, and
     * null comes back when none does, including for an empty group.
     */
    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
            // A matching descendant ends the search; otherwise the loop moves to the next sibling.
            View inner = v instanceof ViewGroup ? find((ViewGroup) v, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void anAddedCreditCardGoesOnToItsRepayment() throws Exception {
        Intent home = new Intent().putExtra("business_code", FinalString.CREDIT_CODE).putExtra("business_name", "信用卡还款");
        CreditCardListActivity cards = Robolectric.buildActivity(CreditCardListActivity.class, home).setup().get();
        // No credit card has been added in this test, so the wait is for the iv view to show
        // before the top bar's right icon is pressed.
        idleUntil(() -> cards.findViewById(R.id.iv).getVisibility() == View.VISIBLE);
        ((TopBarView) cards.findViewById(R.id.topbar)).mIvRight.performClick();
        Intent toAdd = nextStarted(cards);
        AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class, toAdd).setup().get();

        add.findViewById(R.id.layout_cardname).performClick();
        Intent toBanks = nextStarted(add);
        CardNameListActivity banks = Robolectric.buildActivity(CardNameListActivity.class, toBanks).setup().get();
        ListView bankList = banks.findViewById(R.id.card_lv);
        // More than one bank means the full bank list has loaded, before the search narrows it.
        idleUntil(() -> bankList.getCount() > 1);
        ((EditText) banks.findViewById(R.id.et_mer)).setText("招商");
        banks.findViewById(R.id.tv_search).performClick();
        // The search text leaves a single bank.
        idleUntil(() -> bankList.getCount() == 1);
        // Clicking position 0 with no view selects that bank; its screen sets the result that is
        // then handed to the add screen.
        bankList.performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(toBanks, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("招商银行", text(add, R.id.bank_name));

        add.findViewById(R.id.layout_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        ((EditText) add.findViewById(R.id.cardNumOne)).setText(CREDIT);
        ((EditText) add.findViewById(R.id.name)).setText("张三");
        // The add screen finishes once the server accepts the card.
        add.findViewById(R.id.nextBtn).performClick();
        idleUntil(add::isFinishing);
        shadowOf(cards).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        SwipeMenuListView list = cards.findViewById(R.id.refresh_lv);
        // Three entries: header, the new card and footer.
        idleUntil(() -> list.getCount() == 3);
        // Position 1 is the card, past the header.
        list.performItemClick(null, 1, 0);
        Intent toAmount = nextStarted(cards);
        AddCreditCardNextActivity amount = Robolectric.buildActivity(AddCreditCardNextActivity.class, toAmount).setup().get();
        // The card allows three repayments a month, and none has been made yet.
        assertEquals("本月可还款3次 剩余3次", text(amount, R.id.pay_time));
        ((EditText) amount.findViewById(R.id.edt_money)).setText("100");
        amount.findViewById(R.id.nextBtn).performClick();

        // This screen is not built; only the Intent's target and extras are checked.
        Intent toPay = shadowOf(amount).getNextStartedActivity();
        assertEquals(RepaymentsDetailsActivity.class.getName(), toPay.getComponent().getClassName());
        // The amount travels as typed, "100".
        assertEquals("100", toPay.getStringExtra("money"));
        assertEquals(CREDIT, toPay.getStringExtra("card_num"));
        assertEquals(FinalString.CREDIT_CODE, toPay.getStringExtra("business_code"));
    }

    /** The withdrawal screen of the settlement card picked from "Me"'s withdrawal entry, once its terms have come. */
    private static DrawingsDetailActivity drawToTheCard() throws InterruptedException {
        // Type "1" opens the list in withdrawal mode, where picking a card starts the withdrawal
        // screen.
        BindingCardActivity cards = Robolectric.buildActivity(BindingCardActivity.class, new Intent().putExtra("type", "1")).setup().get();
        ListView list = cards.findViewById(R.id.refresh_lv);
        idleUntil(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        DrawingsDetailActivity a = Robolectric.buildActivity(DrawingsDetailActivity.class, nextStarted(cards)).setup().get();
        // The balance and the count text come from separate replies, so both must be non-empty
        // before the screen is returned.
        idleUntil(() -> text(a, R.id.tv_money).length() > 0 && text(a, R.id.number).length() > 0);
        return a;
    }

    @Test
    public void aWithdrawalPastTheDaysCountOfItsKindShowsTheCountMessage() throws Exception {
        // Three usual-kind withdrawals to DEBIT, each with toAccountTime "1", use up the day's
        // three.
        for (int i = 0; i < 3; i++) {
            pay("withdrawalsAction/withdrawalsAccountToPay.action", "ammount", "10", "toAccountTime", "1", "bankCardNumber", DEBIT);
        }
        // A no-card draw from the balance.
        pay("withdrawalsAction/separatePayment.action", "balance", "10");
        DrawingsDetailActivity a = drawToTheCard();
        // Three allowed, none left.
        assertEquals("本日可提款3次，剩余0次", text(a, R.id.number));
        // the super withdrawals' count is their own, and no-card draws count in neither
        a.findViewById(R.id.superPayText).performClick();
        // Switching to the super kind shows its own count, still three left.
        assertEquals("本日可提款3次，剩余3次", text(a, R.id.number));
        a.findViewById(R.id.commonPayText).performClick();
        ((EditText) a.findViewById(R.id.drawing_money)).setText("200");
        a.findViewById(R.id.nextBtn).performClick();
        // The refusal toast is checked right after the click.
        assertEquals("今日提款次数已用完", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWithdrawalsBillShowsTheCardItWentToAndADrawNone() throws Exception {
        // The bill is checked after the settlement card has changed, so it must still show the
        // card the money went to, 0017, not the new 0018.
        String toCard = pay("withdrawalsAction/withdrawalsAccountToPay.action", "ammount", "10", "toAccountTime", "1", "bankCardNumber", DEBIT);
        String noCard = pay("withdrawalsAction/separatePayment.action", "balance", "10");
        Map<String, String> change = new HashMap<>();
        change.put("clrmerc", DEBIT2);
        change.put("bankname", "中国农业银行");
        // clrmerc carries the new card number and bankname its bank, then the change is approved
        // below.
        call("lklMerchantBusinessAction/updateBankCard.action", change);
        RecordsActions.of(backend).reviewCardChange(PHONE, true, null);

        BillDrawingActivity bill = drawingBill(toCard);
        assertEquals("尾号0017", text(bill, R.id.bank_num));
        assertEquals("中国工商银行", text(bill, R.id.bank_name));
        // A no-card draw's bill hides the bank name.
        assertEquals(View.GONE, drawingBill(noCard).findViewById(R.id.bank_name).getVisibility());
    }

    /** The withdrawal bill's detail screen (bill list code 5) for the order, once its reply has been shown. */
    private static BillDrawingActivity drawingBill(String orderId) throws InterruptedException {
        BillDrawingActivity a = Robolectric.buildActivity(BillDrawingActivity.class,
                new Intent().putExtra("orderId", orderId).putExtra("tradeCode", "5")).setup().get();
        // The trade number shows only after the detail reply has been applied.
        idleUntil(() -> text(a, R.id.trade_num).length() > 0);
        return a;
    }

    @Test
    public void aWithdrawalWhoseSuperKindIsClosedOffersOnlyTheUsualKind() throws Exception {
        // The seed is changed before the screen is built, so its terms reply carries status "1".
        backend.state.seed.getAsJsonObject("withdrawalTerms").addProperty("status", "1");
        DrawingsDetailActivity a = drawToTheCard();
        assertEquals(View.GONE, a.findViewById(R.id.radio_super).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.superPayText).getVisibility());
    }

    @Test
    public void partOfTheBalanceGoesToTheCardThroughTheBalancePayment() throws Exception {
        DrawingsDetailActivity a = drawToTheCard();
        // The seed balance is 1000.00, and no withdrawal has been made today.
        assertEquals("1000.00 元", text(a, R.id.tv_money));
        assertEquals("本日可提款3次，剩余3次", text(a, R.id.number));
        ((EditText) a.findViewById(R.id.drawing_money)).setText("200");
        // The fee updates as the amount is typed, with no click: 0.4 on 200, a ratio of 0.002.
        assertEquals("手续费：0.4元", text(a, R.id.rate));
        a.findViewById(R.id.nextBtn).performClick();

        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayByAccountActivity.class.getName(), pay.getComponent().getClassName());
        // The amount is passed on as a formatted double, "200.0", not as typed.
        assertEquals("200.0", pay.getStringExtra("money"));
        assertEquals("draw_money", pay.getStringExtra("business_code"));
        assertEquals("1", pay.getStringExtra("level_type"));
        assertEquals(DEBIT, pay.getStringExtra("card_num"));
    }

    @Test
    public void aRedPacketTakenWithAWithdrawalIsUsedOnce() throws Exception {
        // The merchant's balance is raised before any screen reads it.
        backend.state.merchants.get(PHONE).balance = 1000000;
        PersonalInfoActivity me = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Two packets make the 8.00 total: 5.00 and 3.00.
        idleUntil(() -> text(me, R.id.tv_red_packed).equals("8.00元"));
        assertEquals("8.00元", text(me, R.id.tv_red_packed));

        fillCard(new Intent(), DEBIT, DEBIT).findViewById(R.id.saveBtn).performClick();
        DrawingsDetailActivity a = drawToTheCard();
        ((EditText) a.findViewById(R.id.drawing_money)).setText("5000");
        // With the super kind and this amount, the red-packet box shows.
        a.findViewById(R.id.superPayText).performClick();
        CheckBox red = a.findViewById(R.id.cb_red);
        assertEquals(View.VISIBLE, red.getVisibility());
        red.setChecked(true);
        a.findViewById(R.id.nextBtn).performClick();

        PayByAccountActivity pay = Robolectric.buildActivity(PayByAccountActivity.class, nextStarted(a)).setup().get();
        // The payment screen needs an SMS code from the outbox and the password before confirming.
        pay.mverifiedBtn.performClick();
        idleUntil(() -> backend.state.smsOutbox.containsKey(PHONE));
        pay.mverifiedEdit.setText(backend.state.smsOutbox.get(PHONE));
        pay.muserPassword.setText("123456");
        pay.mconfirmBt.performClick();
        // Confirming starts the success screen.
        assertEquals(PaySuccessActivity.class.getName(), nextStarted(pay).getComponent().getClassName());

        // The oldest packet (5.00) is on the used tab, and only the other one is offered now.
        RedPacketBillActivity packets = Robolectric.buildActivity(RedPacketBillActivity.class).setup().get();
        packets.findViewById(R.id.radio_consume_red).performClick();
        ListView used = ((PullToRefreshListView) packets.findViewById(R.id.listView)).getRefreshableView();
        // Two rows: the header and the one used packet.
        idleUntil(() -> used.getCount() == 2);
        assertEquals("￥5.00", text(row(used, 1), R.id.tv_money));
        PersonalInfoActivity after = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The offered total falls from 8.00 to 3.00 once the 5.00 packet is used.
        idleUntil(() -> text(after, R.id.tv_red_packed).equals("3.00元"));
        assertEquals("3.00元", text(after, R.id.tv_red_packed));
    }

    @Test
    public void cardNumbersThatDifferOrFailTheCheckAreRefused() throws Exception {
        // The two entries differ, so the form refuses with the mismatch message first.
        AddCardActivity a = fillCard(new Intent(), DEBIT, DEBIT2);
        a.findViewById(R.id.saveBtn).performClick();
        assertEquals(a.getString(R.string.inputCardEquals), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.cardNumOne)).setText("6222021000000000018");
        ((EditText) a.findViewById(R.id.cardNumTwo)).setText("6222021000000000018");
        // The numbers now match but fail the card-number check, so the other message shows and the
        // screen stays open.
        a.findViewById(R.id.saveBtn).performClick();
        assertEquals(a.getString(R.string.error_cardnum), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
