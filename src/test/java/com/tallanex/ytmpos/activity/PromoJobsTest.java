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
import com.tallanex.ytmpos.jsondto.VictoryInfo;
import com.tallanex.ytmpos.server.PaymentActions;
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
        VipPayDetailsActivity details = open(VipPayDetailsActivity.class, shadowOf(apply).getNextStartedActivity());
        details.findViewById(R.id.rl_298).performClick();
        details.findViewById(R.id.nextBtn).performClick();
        Intent payWay = next(details);
        assertEquals(RepaymentsDetailsActivity.class.getName(), payWay.getComponent().getClassName());
        assertEquals("298", payWay.getStringExtra("money"));
        assertNotNull(payWay.getStringExtra("orderNum"));
    }

    @Test
    public void showsVipIncomeAndTheInviteList() throws Exception {
        login("13800000001");
        VipIncomeActivity income = open(VipIncomeActivity.class, intent(VipIncomeActivity.class));
        assertTrue(waitFor(() -> "200.00".equals(text(income, R.id.money))));
        assertEquals("2", text(income, R.id.vip_invite));
        assertEquals("入会时间：2026-01-05", text(income, R.id.join_time));
        income.findViewById(R.id.my_victory).performClick();
        MyVictoryActivity victory = open(MyVictoryActivity.class, shadowOf(income).getNextStartedActivity());
        ListView list = ((PullToRefreshListView) victory.findViewById(R.id.list_receipt)).getRefreshableView();
        assertTrue(waitFor(() -> rows(list, VictoryInfo.class).size() == 2));
        assertEquals("2", text(victory, R.id.invite_num));
    }

    @Test
    public void sharesTheInviteLinkThroughAndroidsShare() throws Exception {
        login("13800000001");
        ShareVipActivity share = open(ShareVipActivity.class, intent(ShareVipActivity.class));
        share.findViewById(R.id.share_money).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(0);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("dzgResign.html?agentNumber=100959&mercId=M000000001"));
    }

    @Test
    public void modelSixPromotionOrdersThePickedAmount() throws Exception {
        login("13810000006");
        ModelSixActivity six = open(ModelSixActivity.class, intent(ModelSixActivity.class)
                .putExtra("image1", "").putExtra("image2", "").putExtra("money", "158~298").putExtra("remark", "体验版~尊享版"));
        AccountKit.tapRow((ListView) six.findViewById(R.id.list_view), 1);
        six.findViewById(R.id.PayBtn).performClick();
        Intent payWay = next(six);
        assertEquals(RepaymentsDetailsActivity.class.getName(), payWay.getComponent().getClassName());
        assertEquals("298", payWay.getStringExtra("money"));
    }

    @Test
    public void modelNinePromotionGoesToItsOwnPayScreen() throws Exception {
        login("13810000009");
        OtherModelActivity other = open(OtherModelActivity.class, intent(OtherModelActivity.class)
                .putExtra("image1", "").putExtra("image2", "").putExtra("money", "99").putExtra("remark", "秒刷0.52%费率").putExtra("model", "M9"));
        assertEquals("99元", text(other, R.id.money));
        other.findViewById(R.id.PayBtn).performClick();
        Intent payWay = next(other);
        assertEquals(ModelNinePayActivity.class.getName(), payWay.getComponent().getClassName());
        assertEquals("99", payWay.getStringExtra("money"));
    }


    @Test
    public void homeSendsAnM1MerchantToHappyDeliverAndTheGaugeShowsTheBalance() throws Exception {
        Intent home = login("13810000011");
        java.util.ArrayList<PmsAppBusinessConfig> grid = new java.util.ArrayList<>();
        // the grid entry as the login reply carries it
        grid.add(new com.google.gson.Gson().fromJson("{businesscode:A013,businessname:个人付款,groupType:'0',status:'0'}", PmsAppBusinessConfig.class));
        HomePayActivity homePay = open(HomePayActivity.class, intent(HomePayActivity.class)
                .putExtras(home).putExtra("list", grid));
        ((GridView) homePay.findViewById(R.id.gv_head)).performItemClick(null, 0, 0);
        Intent happyIntent = next(homePay);
        assertEquals(HappyDeliverActivity.class.getName(), happyIntent.getComponent().getClassName());

        HappyDeliverActivity happy = open(HappyDeliverActivity.class, happyIntent);
        happy.findViewById(R.id.PayBtn).performClick();
        Intent payWay = next(happy);
        assertEquals("158", payWay.getStringExtra("money"));
        // the order is paid on the payment screens
        PaymentActions.payQrOrder(AccountKit.backend, payWay.getStringExtra("orderNum"));

        // "Me": tapping the balance opens the gauge once the merchant has joined.
        PersonalInfoActivity me = open(PersonalInfoActivity.class, intent(PersonalInfoActivity.class));
        me.findViewById(R.id.tv_money).performClick();
        Intent toScale = next(me);
        assertEquals(HappyDelScaleActivity.class.getName(), toScale.getComponent().getClassName());
        HappyDelScaleActivity scale = open(HappyDelScaleActivity.class, toScale);
        CircleBar gauge = (CircleBar) scale.findViewById(R.id.circlebar);
        assertTrue(waitFor(() -> "144".equals(ReflectionHelpers.getField(gauge, "mText"))));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), text(scale, R.id.tv_starttime));
    }
}
