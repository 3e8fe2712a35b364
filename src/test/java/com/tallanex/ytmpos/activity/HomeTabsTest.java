/*
 * Exercises the home screen's tabs against the test backend that AccountKit starts before each
 * test and stops after it. A test logs a seed account in and builds HomeActivity from the login
 * reply. It then takes the intent given to one tab from that tab's ShadowTabHost spec and builds
 * the tab's screen on its own. Grid taps and button clicks are checked through the intent that
 * each one starts. Some tests first edit the backend's in-memory merchants or transactions, so the
 * screens load that data.
 */
package com.tallanex.ytmpos.activity;

import static com.tallanex.ytmpos.activity.AccountKit.login;
import static com.tallanex.ytmpos.activity.AccountKit.next;
import static com.tallanex.ytmpos.activity.AccountKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.PmsAppBusinessConfig;
import com.tallanex.ytmpos.server.State;
import com.tallanex.ytmpos.widget.AdPopUpDialog;
import com.tallanex.ytmpos.widget.CommentTipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Before
    public void startBackend() throws Exception {
        AccountKit.start();
    }

    @After
    public void stopBackend() {
        AccountKit.stop();
    }

    /**
     * Logs the seed merchant in, opens the home screen with the login reply and starts the tab's
     * screen with the intent the home screen gave that tab (Robolectric does not embed activities).
     */
    private static Activity tab(String tag) throws Exception {
        // With no phone given, the seed account 13800000001 is used.
        return tab("13800000001", tag);
    }

    private static Activity tab(String phone, String tag) throws Exception {
        // Every account in this class logs in with 123456; the intent login returns is what
        // HomeActivity is built from.
        return tab(login(phone, "123456"), tag);
    }

    /** The tab's screen of the home screen that the login reply (loggedIn) opens. */
    static Activity tab(Intent loggedIn, String tag) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, loggedIn).setup().get();
        // The spec is looked up by its tag (tab1, tab2 or tab3 in these tests), and its shadow
        // returns the content intent the home screen set for that tab.
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(home.mTabHost).getSpecByTag(tag));
        Intent intent = spec.getContentAsIntent();
        // The class named in the intent is loaded by reflection so Robolectric can build it;
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The same intent is passed in, so the tab's screen receives whatever extras HomeActivity
        // put on it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps every entry of grid and checks the screen (and web page number) each code opens. */
    private static int tapAll(Activity a, int gridId, Map<String, String> expected) throws Exception {
        GridView grid = (GridView) a.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each adapter item is a PmsAppBusinessConfig, and its business code is the key into
            // expected, so one map can serve several grids.
            String code = ((PmsAppBusinessConfig) grid.getAdapter().getItem(i)).getBusinesscode();
            // A null view, with the position and the id both set to i, is enough to reach the
            // grid's item click listener.
            grid.performItemClick(null, i, i);
            // The intent is read right after each tap, so each entry is checked against the screen
            // that this one tap opened.
            Intent opened = next(a);
            // For example, .activity.AssistActivity with the extra display 6 becomes
            // AssistActivity:6, which is the form the expected map uses.
            String got = opened.getComponent().getShortClassName().replace(".activity.", "");
            if (opened.hasExtra("display")) {
                got += ":" + opened.getIntExtra("display", -1);
            }
            // The code is the assertion message, so a failure names the grid entry. A code that is
            // missing from the map gives null and fails.
            assertEquals(code, expected.get(code), got);
        }
        // The count is returned so the caller also checks how many entries each grid shows.
        return grid.getAdapter().getCount();
    }


    @Test
    public void homeGridOpensEveryEntryByItsCode() throws Exception {
        Activity pay = tab("tab1");
        Map<String, String> expected = new HashMap<>();
        expected.put("A011", "QuickPayActivity");
        expected.put("A013", "PersonPayActivity");
        expected.put("A017", "MyBillActivity");
        expected.put("A019", "BindingCardActivity");
        expected.put("A018", "RepaymentsDetailsActivity");
        expected.put("A020", "AssistActivity:6");
        expected.put("A021", "ManageMoneyActivity");
        expected.put("A024", "AssistActivity:16");
        expected.put("A014", "AuthenticationAfterActivity");
        expected.put("A015", "PosListActivity");
        expected.put("A022", "NewLoanActivity");
        expected.put("A016", "CreditCardListActivity");
        expected.put("A006", "PhoneRechargeActivity");
        expected.put("A051", "PhoneRechargeActivity");
        expected.put("A010", "GasCardActivity");
        expected.put("A023", "ScanQrPayActivity");
        // The three grids show 5 + 8 + 3 = 16 entries, as many as the map has codes.
        assertEquals(5, tapAll(pay, R.id.gv_head, expected));
        assertEquals(8, tapAll(pay, R.id.gv_onvenience, expected));
        assertEquals(3, tapAll(pay, R.id.gv_morepayment, expected));
    }

    @Test
    public void loginShowsTheNoticeAndTheAdOnHome() throws Exception {
        // Only the dialogs that the home screen shows are checked, so the activity is not kept.
        Robolectric.buildActivity(HomeActivity.class, login("13800000001", "123456")).setup();
        CommentTipDialog notice = null;
        AdPopUpDialog ad = null;
        // The last shown dialog of each type is kept. If a type never showed, its variable stays
        // null and the findViewById call below throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            notice = d instanceof CommentTipDialog ? (CommentTipDialog) d : notice;
            ad = d instanceof AdPopUpDialog ? (AdPopUpDialog) d : ad;
        }
        assertTrue(((TextView) notice.findViewById(R.id.tv_tip_message)).getText().toString().contains("暂停收款"));
        assertEquals("确定", ((TextView) notice.findViewById(R.id.btn_sure)).getText().toString());
        ImageView picture = (ImageView) ad.findViewById(R.id.iv_ad);
        // The ad picture loads asynchronously, so the test waits until a BitmapDrawable is set
        // before reading its pixel.
        assertTrue(waitFor(() -> picture.getDrawable() instanceof BitmapDrawable));
        // getPixel returns an ARGB int, so the expected colour is written with a full alpha byte.
        assertEquals(0xFFFF7043, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
        assertTrue(ad.isShowing());
    }

    @Test
    public void vipPanelShowsItsPictureAndOpensTheNewShare() throws Exception {
        // Account 13810000006 is expected to see the VIP panel held in modelSixLayout on the pay
        // tab.
        Activity pay = tab("13810000006", "tab1");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.modelSixLayout).getVisibility());
        pay.findViewById(R.id.apply_vip).performClick();
        Activity apply = Robolectric.buildActivity(ApplyVipActivity.class, next(pay)).setup().get();
        ImageView picture = (ImageView) apply.findViewById(R.id.apply_image);
        // The picture on the apply screen loads through Glide, hence the wait for a
        // GlideBitmapDrawable.
        assertTrue(waitFor(() -> picture.getDrawable() instanceof GlideBitmapDrawable));
        // The share button is on the pay tab itself, so it is tapped there after the apply screen
        // was built from the first intent.
        pay.findViewById(R.id.share_vip).performClick();
        assertEquals(NewShareActivity.class.getName(), next(pay).getComponent().getClassName());
    }

    @Test
    public void m1MerchantsTerminalEntryOpensThePosList() throws Exception {
        Activity pay = tab("13810000011", "tab1");
        GridView grid = (GridView) pay.findViewById(R.id.gv_morepayment);
        // Only the A015 entry is tapped. If it is absent, nothing starts, opened stays null, and
        // the assertion then compares null with the class name instead of throwing.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("A015".equals(((PmsAppBusinessConfig) grid.getAdapter().getItem(i)).getBusinesscode())) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent opened = next(pay);
        assertEquals(PosListActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
    }

    @Test
    public void meTabShowsTheMerchantsData() throws Exception {
        Activity me = tab("tab2");
        TextView money = (TextView) me.findViewById(R.id.tv_money);
        // The balance comes from the backend after the screen opens, so the test waits until
        // 1000.00 appears.
        assertTrue(waitFor(() -> money.getText().toString().contains("1000.00")));
        assertEquals("1级", ((TextView) me.findViewById(R.id.tv_merclevel)).getText().toString());
        assertEquals("已认证", ((TextView) me.findViewById(R.id.authentication_state)).getText().toString());
        assertEquals("13800000001", ((TextView) me.findViewById(R.id.info_tv_username)).getText().toString());
    }

    /** A paid or drawn amount of the seed merchant, as the payment screens leave it. */
    private static void paid(String code, String payType, long fen) {
        // A transaction is added straight to the backend's state, skipping the payment screens.
        // Amounts are in fen, so 30000 means 300.00, and status "1" is the value these tests use
        // for a completed payment.
        State.Transaction t = new State.Transaction();
        t.orderNum = AccountKit.backend.state.newId("T");
        t.mercId = "M000000001";
        t.businessCode = code;
        t.amount = fen;
        t.status = "1";
        t.payType = payType;
        AccountKit.backend.state.transactions.add(t);
    }

    @Test
    public void meTabShowsTheNoCardBalanceAndItsWithdrawal() throws Exception {
        // Two no-card payments, 300.00 and 120.50, come to 420.50. The draw of 100.00 leaves
        // 320.50, and the 500.00 card payment does not count toward it.
        paid("A013", "nocard", 30000);
        paid("A013", "nocard", 12050);
        paid("A013", "card", 50000);
        paid("no_card_draw", "balance", 10000);
        Activity me = tab("tab2");
        assertTrue(waitFor(() -> me.findViewById(R.id.rl_no_card).getVisibility() == View.VISIBLE));
        // The leading space and the ¥ sign are part of the text the screen sets.
        assertEquals(" ¥320.50", ((TextView) me.findViewById(R.id.tv_nocard_balance)).getText().toString());
        me.findViewById(R.id.tv_toDraws).performClick();
        Intent draw = next(me);
        assertEquals(DrawingsDetailActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals("no_card_draw", draw.getStringExtra("business_code"));

        // a draw of 100 is charged the 2 yuan its screen states: both come off the no-card balance
        DrawingsDetailActivity amount = Robolectric.buildActivity(DrawingsDetailActivity.class, draw).setup().get();
        ((android.widget.EditText) amount.findViewById(R.id.drawing_money)).setText("100");
        amount.findViewById(R.id.nextBtn).performClick();
        PayByAccountActivity pay = Robolectric.buildActivity(PayByAccountActivity.class, next(amount)).setup().get();
        // The password field and the confirm button are reached through PayByAccountActivity's
        // fields directly, so renaming those fields breaks this test.
        pay.muserPassword.setText("123456");
        pay.mconfirmBt.performClick();
        assertEquals(PaySuccessActivity.class.getName(), next(pay).getComponent().getClassName());
        // A fresh PersonalInfoActivity loads the balance again from the backend, which shows
        // whether the draw was recorded there.
        Activity after = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView left = (TextView) after.findViewById(R.id.tv_nocard_balance);
        assertTrue(waitFor(() -> " ¥218.50".equals(left.getText().toString())));
    }

    @Test
    public void meTabAnswersADirectMerchantByItsOwnRecommendStatus() throws Exception {
        // The merchant record is edited before login, so the me tab loads model M17 with recommend
        // status 2.
        State.Merchant m = AccountKit.backend.state.merchants.get("13810000009");
        m.mercModel = "M17";
        m.recommendStatus = "2";
        Activity me = tab("13810000009", "tab2");
        // The test waits until the authentication state is filled in, so that the tap below acts
        // on loaded merchant data.
        assertTrue(waitFor(() -> ((TextView) me.findViewById(R.id.authentication_state)).getText().length() > 0));
        me.findViewById(R.id.apply_pos).performClick();
        assertTrue(AccountKit.toastIs("直推商户无须申请机具!"));
    }

    @Test
    public void serviceTabOpensItsPages() throws Exception {
        Activity service = tab("tab3");
        Map<String, String> expected = new HashMap<>();
        expected.put("A036", "AssistActivity:4");
        expected.put("A037", "AssistActivity:5");
        expected.put("A030", "AssistActivity:8");
        expected.put("A024", "AssistActivity:16");
        expected.put("A035", "AssistActivity:20");
        expected.put("A033", "AssistActivity:21");
        expected.put("A034", "AssistActivity:22");
        expected.put("A018", "RepaymentsDetailsActivity");
        expected.put("A031", "MiniSNSImageActivity");
        expected.put("A032", "MiniSNSImageActivity");
        // The service grid shows 10 entries, matching the 10 codes in the map; A031 and A032 both
        // open MiniSNSImageActivity.
        assertEquals(10, tapAll(service, R.id.gv_service, expected));
        ((GridView) service.findViewById(R.id.gv_service)).performItemClick(null, 7, 7);
        Intent a018 = next(service);
        assertEquals("A018", a018.getStringExtra("business_code"));
        assertEquals("余额查询", a018.getStringExtra("business_name"));
    }
}
