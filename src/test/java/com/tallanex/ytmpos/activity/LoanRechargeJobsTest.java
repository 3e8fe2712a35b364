/*
 * Walks the loan, wealth, phone recharge and gas card screens against the test backend that
 * AccountKit starts for each test. The flow tests build a screen from an intent and fill its
 * fields with type or the pick-list helper. They tap its next button and build the following
 * screen from the intent that tap started, checking the screen class along the way. The loan tests
 * end by reading what the backend recorded through PromoActions.applications. The phone test pays
 * from the balance and then opens the bill it left.
 */
package com.tallanex.ytmpos.activity;

import static com.tallanex.ytmpos.activity.AccountKit.intent;
import static com.tallanex.ytmpos.activity.AccountKit.login;
import static com.tallanex.ytmpos.activity.AccountKit.next;
import static com.tallanex.ytmpos.activity.AccountKit.open;
import static com.tallanex.ytmpos.activity.AccountKit.tapRow;
import static com.tallanex.ytmpos.activity.AccountKit.text;
import static com.tallanex.ytmpos.activity.AccountKit.type;
import static com.tallanex.ytmpos.activity.AccountKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.server.PromoActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoanRechargeJobsTest {

    @Before
    public void startBackend() throws Exception {
        AccountKit.start();
    }

    @After
    public void stopBackend() {
        AccountKit.stop();
    }

    /** Taps the row, then the index-th entry of the pick list it opens. */
    private static void pick(Activity a, int row, int index) {
        a.findViewById(row).performClick();
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv), index);
    }

    private static <T extends Activity> T nextScreen(Activity a, Class<T> screen) throws InterruptedException {
        // The class of the started intent is checked before the screen is built from it, so a flow
        // that leads elsewhere fails with both class names; a null intent fails with an exception
        // instead.
        Intent next = next(a);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    @Test
    public void creditLoanGoesThroughItsStepsToTheResult() throws Exception {
        // Login as the seed account comes first so the loan screens run as that merchant.
        login("13800000001");
        NewLoanActivity loan = open(NewLoanActivity.class, intent(NewLoanActivity.class)
                .putExtra("business_name", "我要借钱").putExtra("business_code", "A022"));
        loan.findViewById(R.id.business_entry).performClick();
        BusinessHandleActivity handle = nextScreen(loan, BusinessHandleActivity.class);
        type(handle, R.id.edt_money, "5000");
        // Picks go by list position, so reordering a pick list changes the value that is sent.
        pick(handle, R.id.cycle_ll, 1);
        handle.findViewById(R.id.nextBtn).performClick();

        BusinessInfoActivity info = nextScreen(handle, BusinessInfoActivity.class);
        pick(info, R.id.rl_address, 2);
        pick(info, R.id.rl_education, 2);
        type(info, R.id.edt_address, "天河路1号");
        type(info, R.id.edt_mail, "zhang@example.com");
        info.findViewById(R.id.nextBtn).performClick();

        CompanyInfoActivity company = nextScreen(info, CompanyInfoActivity.class);
        type(company, R.id.company_name, "天河商贸");
        type(company, R.id.company_phonenum, "02088888888");
        type(company, R.id.edt_address, "天河路2号");
        type(company, R.id.edt_relative_name, "李四");
        type(company, R.id.edt_relative_phonenum, "13900000003");
        pick(company, R.id.rl_address, 2);
        pick(company, R.id.rl_position, 1);
        pick(company, R.id.rl_income, 0);
        company.findViewById(R.id.nextBtn).performClick();

        BankCardInfoActivity cards = nextScreen(company, BankCardInfoActivity.class);
        type(cards, R.id.edt_cardnum, "4111111111111111");
        pick(cards, R.id.rl_openbank, 0);
        type(cards, R.id.edt_debit, "6222021000000000009");
        pick(cards, R.id.rl_debit_openbank, 1);
        cards.findViewById(R.id.tv_agree).performClick();
        // Only the agreement text is tapped, yet the checkbox must end up checked, so the text
        // itself is expected to tick the box.
        assertTrue(((CheckBox) cards.findViewById(R.id.checkBox)).isChecked());
        cards.findViewById(R.id.nextBtn).performClick();

        ApplyResultActivity result = nextScreen(cards, ApplyResultActivity.class);
        // Each number keeps its first and last four digits with eight stars between, whatever its
        // length. For example, 4111111111111111 becomes 4111********1111, and the 19-digit debit
        // card 6222021000000000009 becomes 6222********0009.
        assertEquals("4111********1111", text(result, R.id.cardNum));
        assertEquals("6222********0009", text(result, R.id.debitNum));
        // The 5000 typed on the first step must reach the first application the backend recorded.
        assertEquals("5000", PromoActions.applications(AccountKit.backend).get(0).get("amount").getAsString());
    }

    @Test
    public void carLoanFormIsSent() throws Exception {
        login("13800000001");
        // Only business_name is passed here; the loan menu is expected to show it as its title.
        NewLoanActivity loan = open(NewLoanActivity.class, intent(NewLoanActivity.class).putExtra("business_name", "我要借钱"));
        loan.findViewById(R.id.loan_entry).performClick();
        LoanActivity menu = nextScreen(loan, LoanActivity.class);
        assertEquals("我要借钱", ((TextView) menu.findViewById(R.id.top_title)).getText().toString());
        menu.findViewById(R.id.car_loan).performClick();
        // The next started intent is used without a class check, unlike nextScreen, so a wrong
        // screen would only show up when open fails or a later view is missing.
        HouseLoanActivity terms = open(HouseLoanActivity.class, shadowOf(menu).getNextStartedActivity());
        terms.findViewById(R.id.apply).performClick();
        PersonalActivity form = open(PersonalActivity.class, shadowOf(terms).getNextStartedActivity());
        type(form, R.id.edt_name, "张三");
        type(form, R.id.edt_id_card, "110101199003071234");
        type(form, R.id.edt_contact_way, "13800000001");
        // what the area picker fills in
        ((TextView) form.findViewById(R.id.area_province)).setText("广东");
        ((TextView) form.findViewById(R.id.area_city)).setText("广州");
        type(form, R.id.edt_car_model, "轿车");
        type(form, R.id.edt_car_price, "15");
        type(form, R.id.edt_car_no, "粤A12345");
        form.findViewById(R.id.applicant).performClick();
        // Sending happens asynchronously, so the test waits until the form is finishing before it
        // reads the backend.
        assertTrue(waitFor(form::isFinishing));
        // The car loan path is expected to record the loan type B1.
        assertEquals("B1", PromoActions.applications(AccountKit.backend).get(0).get("loanType").getAsString());
    }

    @Test
    public void wealthEntryOpensItsPage() throws Exception {
        ManageMoneyActivity money = open(ManageMoneyActivity.class, intent(ManageMoneyActivity.class));
        money.findViewById(R.id.manage_paipai).performClick();
        Intent page = shadowOf(money).getNextStartedActivity();
        assertEquals(AssistActivity.class.getName(), page.getComponent().getClassName());
        // The display extra chooses what AssistActivity shows; the default of 0 would make a
        // missing extra fail the assertion.
        assertEquals(12, page.getIntExtra("display", 0));
    }

    @Test
    public void rechargesAPhoneWithAPickedProduct() throws Exception {
        PhoneRechargeActivity recharge = phoneRecharge("13800000001");
        GridView grid = (GridView) recharge.findViewById(R.id.grid_select_money);
        // The product grid is filled from the backend after the number is typed, so the test waits
        // until an adapter with four products is there.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4));
        assertEquals("广东移动", text(recharge, R.id.phoneType));
        // Position 1 is product M50, with a face value of 50 and a price of 49.75.
        grid.performItemClick(null, 1, 1);
        assertEquals("实付金额:49.75元", text(recharge, R.id.price_money));
        recharge.findViewById(R.id.chargeBtn).performClick();
        Intent payWay = shadowOf(recharge).getNextStartedActivity();
        assertEquals(RepaymentsDetailsActivity.class.getName(), payWay.getComponent().getClassName());
        // The pay-way screen gets the price to pay, the product id and the business code.
        assertEquals("49.75", payWay.getStringExtra("money"));
        assertEquals("M50", payWay.getStringExtra("pro"));
        assertEquals("A006", payWay.getStringExtra("business_code"));

        // Paid from the balance: the result shows the face value, the bill the number and the face value.
        RepaymentsDetailsActivity method = open(RepaymentsDetailsActivity.class, payWay);
        ((RadioButton) method.findViewById(R.id.radio_balance)).setChecked(true);
        method.findViewById(R.id.confirmBtn).performClick();
        PayByAccountActivity pay = nextScreen(method, PayByAccountActivity.class);
        pay.muserPassword.setText("123456");
        pay.mconfirmBt.performClick();
        // The success screen gets the face value 50, not the 49.75 that was charged.
        assertEquals("50", next(pay).getStringExtra("payAmount"));
        MyBillActivity bills = open(MyBillActivity.class, intent(MyBillActivity.class));
        // The bill list is filled asynchronously, so the test waits for two rows and then expects
        // position 1 to open this recharge's detail.
        assertTrue(waitFor(() -> bills.getExpandableListView().getCount() == 2));
        bills.getExpandableListView().performItemClick(null, 1, 0);
        BillPhoneDetailsActivity bill = nextScreen(bills, BillPhoneDetailsActivity.class);
        // The detail fields are filled after a request, so the phone number is polled for before
        // the fields are compared.
        assertTrue(waitFor(() -> text(bill, R.id.phone_num).length() > 0));
        assertEquals("13800000001", text(bill, R.id.phone_num));
        assertEquals("50元", text(bill, R.id.denomination));
        assertEquals("49.75元", text(bill, R.id.trade_money));
    }

    @Test
    public void anotherNumberAsksForItsProductAgain() throws Exception {
        PhoneRechargeActivity recharge = phoneRecharge("13800000001");
        GridView grid = (GridView) recharge.findViewById(R.id.grid_select_money);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4));
        // A product is picked for the first number. Typing a number from another carrier is then
        // expected to drop that pick, so the charge is refused with the select_monry toast and no
        // screen starts.
        grid.performItemClick(null, 1, 1);
        type(recharge, R.id.phoneNum, "18612345678");
        assertTrue(waitFor(() -> "北京联通".equals(text(recharge, R.id.phoneType))));
        recharge.findViewById(R.id.chargeBtn).performClick();
        assertNull(shadowOf(recharge).getNextStartedActivity());
        assertEquals(recharge.getString(R.string.select_monry), ShadowToast.getTextOfLatestToast());
    }

    /** The phone recharge screen of the seed merchant, with number typed in. */
    private static PhoneRechargeActivity phoneRecharge(String number) throws Exception {
        // The seed merchant logs in before the screen is built.
        login("13800000001");
        PhoneRechargeActivity recharge = open(PhoneRechargeActivity.class, intent(PhoneRechargeActivity.class)
                .putExtra("business_name", "手机充值").putExtra("business_code", "A006"));
        // The callers wait on the carrier label and the product grid after this, which are filled
        // in once a number is typed.
        type(recharge, R.id.phoneNum, number);
        return recharge;
    }

    @Test
    public void phoneRechargeNamesTheProvinceAndCarrierOfTheNumbersSegment() throws Exception {
        PhoneRechargeActivity recharge = phoneRecharge("18612345678");
        // The carrier label is set asynchronously after typing, so the test polls for it instead
        // of reading it once.
        assertTrue(waitFor(() -> "北京联通".equals(text(recharge, R.id.phoneType))));
    }

    @Test
    public void rechargesAGasCard() throws Exception {
        GasCardActivity gas = open(GasCardActivity.class, intent(GasCardActivity.class)
                .putExtra("business_name", "加油卡充值").putExtra("business_code", "A010"));
        // Both card fields get the same number, and the intent must carry that number and the
        // amount just as they were typed.
        type(gas, R.id.gasCardOne, "1000113300012345678");
        type(gas, R.id.gasCardTwo, "1000113300012345678");
        type(gas, R.id.gas_money, "100");
        type(gas, R.id.phone, "13800000001");
        gas.findViewById(R.id.nextBtn).performClick();
        Intent payWay = shadowOf(gas).getNextStartedActivity();
        assertEquals(RepaymentsDetailsActivity.class.getName(), payWay.getComponent().getClassName());
        assertEquals("1000113300012345678", payWay.getStringExtra("card_num"));
        assertEquals("100", payWay.getStringExtra("money"));
    }

    @Test
    public void differingCardNumbersAndAMissingPhoneAreRefused() throws Exception {
        GasCardActivity gas = open(GasCardActivity.class, intent(GasCardActivity.class).putExtra("business_code", "A010"));
        type(gas, R.id.gasCardOne, "1000113300012345678");
        // The two numbers differ only in the last digit, which is enough for the inputCardEquals
        // toast and for no screen to start.
        type(gas, R.id.gasCardTwo, "1000113300012345679");
        gas.findViewById(R.id.nextBtn).performClick();
        assertEquals(gas.getString(R.string.inputCardEquals), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gas).getNextStartedActivity());

        PhoneRechargeActivity recharge = open(PhoneRechargeActivity.class, intent(PhoneRechargeActivity.class).putExtra("business_code", "A006"));
        // With no phone typed at all, the charge button gives the empty_phone toast.
        recharge.findViewById(R.id.chargeBtn).performClick();
        assertEquals(recharge.getString(R.string.empty_phone), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }
}
