/*
 * Robolectric tests that drive the app's VIP, invitation and promotion screens against a local
 * backend, which AccountKit starts before and stops after every test. Each test logs in a seeded
 * merchant and opens activities from intents. It clicks views and follows the activity each screen
 * starts next. Checks fall on intent extras, list rows, view text, or the backend's own state
 * (transactions, balances). Steps that happen outside the app are done directly: registering an
 * invitee by posting web forms, marking QR orders paid through PaymentActions, and seeding
 * finished transactions with paid. collectFromHome and scale reach screens through the home grid
 * and the "Me" screen.
 */
package com.tallanex.ytmpos.activity;

import static com.tallanex.ytmpos.activity.AccountKit.intent;
import static com.tallanex.ytmpos.activity.AccountKit.login;
import static com.tallanex.ytmpos.activity.AccountKit.next;
import static com.tallanex.ytmpos.activity.AccountKit.open;
import static com.tallanex.ytmpos.activity.AccountKit.rows;
import static com.tallanex.ytmpos.activity.AccountKit.text;
import static com.tallanex.ytmpos.activity.AccountKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.PmsAppBusinessConfig;
import com.tallanex.ytmpos.jsondto.ShareRecordDTO;
import com.tallanex.ytmpos.jsondto.VictoryInfo;
import com.tallanex.ytmpos.server.PaymentActions;
import com.tallanex.ytmpos.server.State;
import com.tallanex.ytmpos.widget.CircleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PromoJobsTest {

    @Before
    public void startBackend() throws Exception {
        // The backend is started here and stopped at the end of every test, so each test begins
        // from whatever AccountKit.start sets up.
        AccountKit.start();
    }

    @After
    public void stopBackend() {
        AccountKit.stop();
    }

    @Test
    public void appliesForVipAndPaysTheChosenPrice() throws Exception {
        login("13800000001");
        ApplyVipActivity apply = open(ApplyVipActivity.class, intent(ApplyVipActivity.class));
        apply.findViewById(R.id.apply_immedit).performClick();
        // The apply button starts the pay-details screen, and opening that recorded intent
        // continues the flow there.
        VipPayDetailsActivity details = open(VipPayDetailsActivity.class, shadowOf(apply).getNextStartedActivity());
        // Picking this price row decides the amount that the payment-method intent must carry as
        // money.
        details.findViewById(R.id.rl_298).performClick();
        details.findViewById(R.id.nextBtn).performClick();
        Intent payWay = next(details);
        assertEquals(RepaymentsDetailsActivity.class.getName(), payWay.getComponent().getClassName());
        assertEquals("298", payWay.getStringExtra("money"));
        // Only its presence is checked, since the backend assigns the order number.
        assertNotNull(payWay.getStringExtra("orderNum"));
    }

    @Test
    public void showsVipIncomeAndTheInviteList() throws Exception {
        login("13810000008");
        VipIncomeActivity income = open(VipIncomeActivity.class, intent(VipIncomeActivity.class));
        // the seed VIP merchant paid 498 on 2026-06-05; one of its two invitees paid 298, of which it gets 20%
        assertTrue(waitFor(() -> "59.60".equals(text(income, R.id.money))));
        assertEquals("2", text(income, R.id.vip_invite));
        assertEquals("入会时间：2026-06-05", text(income, R.id.join_time));
        income.findViewById(R.id.my_victory).performClick();
        MyVictoryActivity victory = open(MyVictoryActivity.class, shadowOf(income).getNextStartedActivity());
        // The receipt list is wrapped in a pull-to-refresh view, so rows are read from its inner
        // ListView.
        ListView list = ((PullToRefreshListView) victory.findViewById(R.id.list_receipt)).getRefreshableView();
        // The rows come from a backend reply, so this polls until the two seeded invitees are
        // listed.
        assertTrue(waitFor(() -> rows(list, VictoryInfo.class).size() == 2));
        assertEquals("2", text(victory, R.id.invite_num));
    }

    @Test
    public void merchantRegisteredWithTheInviteLinkShowsInTheInvites() throws Exception {
        // the invitee registers on the page of the link the VIP merchant shared
        String link = AccountKit.backend.url() + "dzgResign.html?agentNumber=100959&mercId=M100000008";
        // The captcha is requested first so the backend holds an SMS code for this phone, which
        // AccountKit.sms then returns for the registration form.
        post(AccountKit.backend.url() + "pmsMessageAction/captchaValidation.action", "mobilePhone=13977770001&mark=0");
        post(link, "mobilePhone=13977770001&password=e14fcd72fc01736928c70c08a0328de5&messageAuthenticationCode=" + AccountKit.sms("13977770001"));

        login("13810000008");
        MyVictoryActivity victory = open(MyVictoryActivity.class, intent(MyVictoryActivity.class));
        ListView list = ((PullToRefreshListView) victory.findViewById(R.id.list_receipt)).getRefreshableView();
        assertTrue(waitFor(() -> rows(list, VictoryInfo.class).size() == 3));
        // The two seeded invitees fill rows 0 and 1, so the merchant registered above is expected
        // at index 2, with its not-opened status.
        VictoryInfo invitee = rows(list, VictoryInfo.class).get(2);
        assertEquals("13977770001", invitee.getMobilephone());
        assertEquals("未开通", invitee.getStatus());
        assertEquals("3", text(victory, R.id.invite_num));
    }

    @Test
    public void vipFeePaidInTheAppShowsAsTheInvitersIncomeWithItsDate() throws Exception {
        // Formatted with the same pattern the screens show, because the VIP fee is paid during the
        // test and join and open times take that day.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // an invitee of the seed VIP merchant pays 298 from its balance
        login("13900000002");
        ApplyVipActivity apply = open(ApplyVipActivity.class, intent(ApplyVipActivity.class));
        apply.findViewById(R.id.apply_immedit).performClick();
        VipPayDetailsActivity details = open(VipPayDetailsActivity.class, shadowOf(apply).getNextStartedActivity());
        details.findViewById(R.id.rl_298).performClick();
        details.findViewById(R.id.nextBtn).performClick();
        // payFromBalance completes the payment-method step from this merchant's balance, and the
        // success screen must follow.
        assertEquals(PaySuccessActivity.class.getName(), AccountKit.payFromBalance(next(details), "13900000002").getComponent().getClassName());
        // Balances are in fen: 100000 less the 298-yuan fee (29800) leaves 70200.
        assertEquals(100000 - 29800, AccountKit.backend.state.merchants.get("13900000002").balance);

        // Still logged in as the payer, its own income page must show a join date of today and 180
        // in the days-left field.
        VipIncomeActivity own = open(VipIncomeActivity.class, intent(VipIncomeActivity.class));
        assertTrue(waitFor(() -> ("入会时间：" + today).equals(text(own, R.id.join_time))));
        assertEquals("180", text(own, R.id.tv_left_day));

        login("13810000008");
        VipIncomeActivity income = open(VipIncomeActivity.class, intent(VipIncomeActivity.class));
        // This second invitee fee of 298 adds another 20%: 59.60 + 59.60 = 119.20.
        assertTrue(waitFor(() -> "119.20".equals(text(income, R.id.money))));
        MyVictoryActivity victory = open(MyVictoryActivity.class, intent(MyVictoryActivity.class));
        ListView list = ((PullToRefreshListView) victory.findViewById(R.id.list_receipt)).getRefreshableView();
        assertTrue(waitFor(() -> rows(list, VictoryInfo.class).size() == 2));
        // Row 1 is the invitee that just paid: now opened, with an open time that starts with
        // today's date.
        assertEquals("已开通", rows(list, VictoryInfo.class).get(1).getStatus());
        assertTrue(rows(list, VictoryInfo.class).get(1).getOpenTime().startsWith(today));
    }

    @Test
    public void shareRecordsListTheMerchantsInvitedAndWhetherTheyBought() throws Exception {
        login("13810000009");
        ShareRecordActivity records = open(ShareRecordActivity.class, intent(ShareRecordActivity.class));
        ListView list = (ListView) records.findViewById(R.id.listView);
        // This merchant has two invited merchants; the first has bought, with active status "1"
        // and a date, and the second has not ("0").
        assertTrue(waitFor(() -> rows(list, ShareRecordDTO.mercListDTO.class).size() == 2));
        ShareRecordDTO.mercListDTO bought = rows(list, ShareRecordDTO.mercListDTO.class).get(0);
        assertEquals("孙八", bought.getCrpNm());
        assertEquals("1", bought.getActiveStatus());
        assertEquals("2026-02-03", bought.getActiveDate());
        assertEquals("0", rows(list, ShareRecordDTO.mercListDTO.class).get(1).getActiveStatus());
    }

    /** A form posted as a web page posts it. */
    private static void post(String url, String form) throws Exception {
        // setDoOutput makes the connection send the form as a request body (a POST).
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Asking for the response code sends the request, and anything other than 200 fails the
        // test.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void sharesTheInviteLinkThroughAndroidsShare() throws Exception {
        login("13800000001");
        ShareVipActivity share = open(ShareVipActivity.class, intent(ShareVipActivity.class));
        share.findViewById(R.id.share_money).performClick();
        // Tapping share shows a choice dialog, and its first item leads to the system share
        // chooser.
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(0);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; its text must end with the
        // registration link carrying the logged-in merchant's mercId.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("dzgResign.html?agentNumber=100959&mercId=M000000001"));
    }

    @Test
    public void modelSixPromotionOrdersThePickedAmountAndItsGaugeStaysOnTheScale() throws Exception {
        // login returns the intent the login started, and collectFromHome passes its extras to the
        // home screen; for this M6 merchant the collection entry opens ModelSixActivity.
        ModelSixActivity six = open(ModelSixActivity.class, collectFromHome(login("13810000006")));
        // Row 1 is the offer whose price, 258, the order must carry.
        AccountKit.tapRow((ListView) six.findViewById(R.id.list_view), 1);
        six.findViewById(R.id.PayBtn).performClick();
        Intent payWay = next(six);
        assertEquals(RepaymentsDetailsActivity.class.getName(), payWay.getComponent().getClassName());
        assertEquals("258", payWay.getStringExtra("money"));
        // The backend records the order under the promotion's name, not as a collection.
        assertEquals("欢乐送", AccountKit.backend.state.transaction(payWay.getStringExtra("orderNum")).tradeName);
        // 尊享版 bought gives the whole 720 of the gauge's scale in withdrawal fees, none used yet
        PaymentActions.payQrOrder(AccountKit.backend, payWay.getStringExtra("orderNum"));
        // scale() reaches the gauge through the "Me" screen, and the gauge's shown text is its
        // private mText field, read by reflection.
        CircleBar gauge = (CircleBar) scale().findViewById(R.id.circlebar);
        // "0" is expected because nothing has been withdrawn since the offer was bought.
        assertTrue(waitFor(() -> "0".equals(ReflectionHelpers.getField(gauge, "mText"))));
    }

    @Test
    public void vipFeesAreTheM6MerchantsOwnWhileCollectionsAtTheirPricesAreCredited() throws Exception {
        // an M2 merchant's quick collection of 298.00 is a collection
        login("13800000001");
        // PayTests.order("298") places a quick collection at 298, one of the VIP prices, yet the
        // backend names it a collection.
        assertEquals("快速收款", AccountKit.backend.state.transaction(PayTests.order("298").getStringExtra("orderNum")).tradeName);

        // an M6 merchant's VIP fee of 498 is its fee; a customer's QR collection of 498 meanwhile is a collection of its own
        login("13810000006");
        ApplyVipActivity apply = open(ApplyVipActivity.class, intent(ApplyVipActivity.class));
        apply.findViewById(R.id.apply_immedit).performClick();
        VipPayDetailsActivity details = open(VipPayDetailsActivity.class, shadowOf(apply).getNextStartedActivity());
        // No price row is tapped, so the screen's default price is used, and the order it makes
        // must be named as the fee.
        details.findViewById(R.id.nextBtn).performClick();
        State.Transaction vip = AccountKit.backend.state.transaction(next(details).getStringExtra("orderNum"));
        assertEquals("会员费", vip.tradeName);
        // The QR collection is placed straight through the cyjMhtPay action with the M6 merchant's
        // session, under the fixed number WX498 so it can be paid and looked up.
        java.util.Map<String, String> qr = new java.util.HashMap<>();
        qr.put("orderNum", "WX498");
        qr.put("payAmount", "498");
        RecordsTestBase.call("cyjMhtmentAction/cyjMhtPay.action", qr);
        PaymentActions.payQrOrder(AccountKit.backend, "WX498");
        // Paying WX498 leaves the same-priced VIP order unpaid ("0"), while the collection is paid
        // and credited: 100000 + 49800 = 149800 fen.
        assertEquals("0", vip.status);
        assertEquals("1", AccountKit.backend.state.transaction("WX498").status);
        assertEquals(100000 + 49800, AccountKit.backend.state.merchants.get("13810000006").balance);
    }

    @Test
    public void merchantRegisteredThroughTheModelNineShareJoinsItsInvitersCounselor() throws Exception {
        login("13810000009");
        // The share screen's registration link is read from its private url field by reflection.
        String link = ReflectionHelpers.getField(open(ModelNineShareActivity.class, intent(ModelNineShareActivity.class)), "url");
        post(AccountKit.backend.url() + "pmsMessageAction/captchaValidation.action", "mobilePhone=13977770002&mark=0");
        post(link, "mobilePhone=13977770002&password=e14fcd72fc01736928c70c08a0328de5&messageAuthenticationCode=" + AccountKit.sms("13977770002"));

        // Logged in as the newly registered merchant, the about screen opened with display 3 must
        // name the counselor that comes from its inviter.
        login("13977770002");
        AboutOursActivity counselor = open(AboutOursActivity.class, intent(AboutOursActivity.class).putExtra("display", 3));
        assertTrue(waitFor(() -> text(counselor, R.id.tv_counselor_name).contains("刘顾问")));
    }

    @Test
    public void modelNinePromotionGoesToItsOwnPayScreen() throws Exception {
        login("13810000009");
        // The extras stand for what a promotion list entry would pass; the images are left empty.
        OtherModelActivity other = open(OtherModelActivity.class, intent(OtherModelActivity.class)
                .putExtra("image1", "").putExtra("image2", "").putExtra("money", "99").putExtra("remark", "秒刷0.52%费率").putExtra("model", "M9"));
        assertEquals("99元", text(other, R.id.money));
        other.findViewById(R.id.PayBtn).performClick();
        Intent payWay = next(other);
        // An M9 promotion goes to its own pay screen rather than RepaymentsDetailsActivity.
        assertEquals(ModelNinePayActivity.class.getName(), payWay.getComponent().getClassName());
        assertEquals("99", payWay.getStringExtra("money"));

        // paid by WeChat: the promotion order is paid, the merchant's balance does not take the fee
        ModelNinePayActivity nine = open(ModelNinePayActivity.class, payWay);
        nine.rl_weixin.performClick();
        nine.nextBtn.performClick();
        assertEquals(ScanPayActivity.class.getName(), next(nine).getComponent().getClassName());
        // The scan screen left a QR order; paying it must also mark the promotion order paid.
        PaymentActions.payQrOrder(AccountKit.backend, PaymentActions.lastQrOrder(AccountKit.backend));
        assertEquals("1", AccountKit.backend.state.transaction(payWay.getStringExtra("orderNum")).status);
        // The fee was paid by WeChat, so the balance stays at 100000 fen.
        assertEquals(100000, AccountKit.backend.state.merchants.get("13810000009").balance);
    }


    @Test
    public void homeSendsAnM1MerchantToHappyDeliverAndTheGaugeShowsTheBalance() throws Exception {
        // a collection paid at the offer's price does not buy the promotion
        paid("13810000011", "A013", "快速收款", 15800);
        Intent happyIntent = collectFromHome(login("13810000011"));
        assertEquals(HappyDeliverActivity.class.getName(), happyIntent.getComponent().getClassName());

        HappyDeliverActivity happy = open(HappyDeliverActivity.class, happyIntent);
        // the offer's banner (a placeholder picture the backend serves) is shown
        assertTrue(waitFor(() -> happy.findViewById(R.id.pb_loading).getVisibility() == android.view.View.GONE));
        assertEquals(android.view.View.VISIBLE, happy.findViewById(R.id.iv_banner).getVisibility());
        happy.findViewById(R.id.PayBtn).performClick();
        Intent payWay = next(happy);
        assertEquals("158", payWay.getStringExtra("money"));
        // the order is paid on the payment screens
        PaymentActions.payQrOrder(AccountKit.backend, payWay.getStringExtra("orderNum"));
        // one usual withdrawal since (rate 0.002) uses 2 of the 720 yuan of withdrawal fees the offer gives
        java.util.Map<String, String> draw = new java.util.HashMap<>();
        // The keys, including the spelling "ammount", are the request fields the withdrawal action
        // reads.
        draw.put("ammount", "1000");
        draw.put("toAccountTime", "1");
        draw.put("payPassword", "e14fcd72fc01736928c70c08a0328de5");
        RecordsTestBase.call("withdrawalsAction/withdrawalsAccountToPay.action", draw);

        // the gauge shows 720 less the balance the backend reports
        HappyDelScaleActivity scale = scale();
        CircleBar gauge = (CircleBar) scale.findViewById(R.id.circlebar);
        assertTrue(waitFor(() -> "2".equals(ReflectionHelpers.getField(gauge, "mText"))));
        // The start date is today because the offer was paid during the test.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), text(scale, R.id.tv_starttime));
    }

    /** The home screen's collection entry (个人付款, as the login reply carries it) tapped: the screen it opens. */
    private static Intent collectFromHome(Intent home) throws InterruptedException {
        // Gson reads this lenient JSON, with unquoted keys, into the one grid entry the home
        // screen will show.
        java.util.ArrayList<PmsAppBusinessConfig> grid = new java.util.ArrayList<>();
        grid.add(new com.google.gson.Gson().fromJson("{businesscode:A013,businessname:个人付款,groupType:'0',status:'0'}", PmsAppBusinessConfig.class));
        HomePayActivity homePay = open(HomePayActivity.class, intent(HomePayActivity.class)
                .putExtras(home).putExtra("list", grid));
        ((GridView) homePay.findViewById(R.id.gv_head)).performItemClick(null, 0, 0);
        return next(homePay);
    }

    /** "Me": tapping the balance opens the gauge once the merchant has joined. */
    private static HappyDelScaleActivity scale() throws InterruptedException {
        PersonalInfoActivity me = open(PersonalInfoActivity.class, intent(PersonalInfoActivity.class));
        me.findViewById(R.id.tv_money).performClick();
        Intent toScale = next(me);
        // The balance tap must open the gauge, which holds only once the merchant has joined the
        // offer.
        assertEquals(HappyDelScaleActivity.class.getName(), toScale.getComponent().getClassName());
        return open(HappyDelScaleActivity.class, toScale);
    }

    private static void paid(String phone, String code, String name, long fen) {
        // The transaction is written straight into backend state as paid ("1"), with its amount in
        // fen. The merchant is looked up by phone, so it must exist in the seed.
        State.Transaction t = new State.Transaction();
        t.orderNum = AccountKit.backend.state.newId("T");
        t.mercId = AccountKit.backend.state.merchants.get(phone).mercId;
        t.businessCode = code;
        t.tradeName = name;
        t.amount = fen;
        t.status = "1";
        AccountKit.backend.state.transactions.add(t);
    }
}
