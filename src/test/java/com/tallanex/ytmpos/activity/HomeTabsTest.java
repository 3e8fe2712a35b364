package com.tallanex.ytmpos.activity;

import static com.tallanex.ytmpos.activity.AccountKit.login;
import static com.tallanex.ytmpos.activity.AccountKit.next;
import static com.tallanex.ytmpos.activity.AccountKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.jsondto.PmsAppBusinessConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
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
        return tab(login("13800000001", "123456"), tag);
    }

    /** The screen of the tab tag, started from the home screen that the login reply homeIntent opens. */
    static Activity tab(Intent homeIntent, String tag) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(home.mTabHost).getSpecByTag(tag));
        Intent intent = spec.getContentAsIntent();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps every entry of grid and checks the screen (and web page number) each code opens. */
    private static int tapAll(Activity a, int gridId, Map<String, String> expected) throws Exception {
        GridView grid = (GridView) a.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String code = ((PmsAppBusinessConfig) grid.getAdapter().getItem(i)).getBusinesscode();
            grid.performItemClick(null, i, i);
            Intent opened = next(a);
            String got = opened.getComponent().getShortClassName().replace(".activity.", "");
            if (opened.hasExtra("display")) {
                got += ":" + opened.getIntExtra("display", -1);
            }
            assertEquals(code, expected.get(code), got);
        }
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
        assertEquals(5, tapAll(pay, R.id.gv_head, expected));
        assertEquals(8, tapAll(pay, R.id.gv_onvenience, expected));
        assertEquals(3, tapAll(pay, R.id.gv_morepayment, expected));
    }

    @Test
    public void meTabShowsTheMerchantsData() throws Exception {
        Activity me = tab("tab2");
        TextView money = (TextView) me.findViewById(R.id.tv_money);
        assertTrue(waitFor(() -> money.getText().toString().contains("1000.00")));
        assertEquals("1级", ((TextView) me.findViewById(R.id.tv_merclevel)).getText().toString());
        assertEquals("已认证", ((TextView) me.findViewById(R.id.authentication_state)).getText().toString());
        assertEquals("13800000001", ((TextView) me.findViewById(R.id.info_tv_username)).getText().toString());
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
        assertEquals(10, tapAll(service, R.id.gv_service, expected));
    }
}
