/*
 * Runs card transactions end to end through PosPayActivity against a fresh backend per test. Each
 * test has a Bluetooth adapter with one bonded reader and a GPS last-known location set. readerFor
 * binds a terminal serial and sets the sim.card.sn property. orderOnReader makes a
 * quick-collection order and walks the method screen to PosPay. pickReader runs the device list
 * that PosPay opened for a result and passes that result back, and afterPin and signAndPay take
 * the sale through the PIN panel and SignActivity to the next screen. The sim.card.* properties
 * steer the simulated card and are cleared after each test.
 */
package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.server.Backend;
import com.tallanex.ytmpos.server.PaymentActions;
import com.tallanex.ytmpos.server.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

/**
 * A card sale for an order through the merchant's bound reader: device list, bind check, sign-in
 * keys, card (and PIN where the app asks for it), signature, upload and the sale by the server, which
 * checks the PIN block and composes the e-slip.
 */
@RunWith(RobolectricTestRunner.class)
public class PosPayActivityTest {
    /**
     * The backend is set before each test in login and stopped in cardOut.
     */
    private Backend backend;

    @Before
    public void login() throws Exception {
        // a backend of its own: the terminal bound is the merchant's only one
        backend = Backend.start(0);
        PayTests.login(backend);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // pickReader looks up this same address again when it announces the reader to discovering
        // lists.
        BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(reader).setName("SIM-READER");
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        // A last-known GPS fix is set, so a screen asking for location gets one without waiting
        // for updates.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void cardOut() {
        // The properties are cleared so that a serial or keyed PIN set by one test cannot steer
        // the next one.
        System.clearProperty("sim.card.mode");
        System.clearProperty("sim.card.sn");
        System.clearProperty("sim.card.keyed");
        backend.stop();
    }

    /** Up to the reader's device list: the terminal serialno is bound and its reader is at hand. */
    private PosPayActivity readerFor(String amount, String serialno) throws InterruptedException {
        // The serial property and the bound terminal are set to the same value, so the reader at
        // hand belongs to the merchant.
        System.setProperty("sim.card.sn", serialno);
        PaymentActions.bindPos(backend, PayTests.PHONE, serialno);
        return orderOnReader(amount);
    }

    /** The order's payment screen: the merchant's first bound terminal picks the reader. */
    private PosPayActivity orderOnReader(String amount) throws InterruptedException {
        Intent order = PayTests.order(amount);
        RepaymentsDetailsActivity r = Robolectric.buildActivity(RepaymentsDetailsActivity.class, order).setup().get();
        PayTests.waitFor(() -> r.mDescription.getText().length() > 0, 5000);
        // The default method is left ticked, which must lead to the card reader screen.
        r.mconfirmBt.performClick();
        Intent toPos = PayTests.nextStarted(r, 1000);
        return Robolectric.buildActivity(PosPayActivity.class, toPos).setup().get();
    }

    /** The device list PosPay opened: the bonded reader is picked, and its result goes back to PosPay. */
    private void pickReader(PosPayActivity pos) throws InterruptedException {
        // PosPay opens the list for a result. That start is also popped from the plain queue, so
        // later nextStarted calls only see screens opened after the list.
        IntentForResult open = shadowOf(pos).getNextStartedActivityForResult();
        shadowOf(pos).getNextStartedActivity();
        // visible() attaches the window, so the ListView lays out rows and getChildAt can return
        // them.
        Activity list = Robolectric.buildActivity(classOf(open.intent), open.intent).setup().visible().get();
        ListView rows = list.findViewById(R.id.list_view1);
        // lists that discover rather than list the paired readers hear of it from the adapter
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
        PayTests.waitFor(() -> rows.getChildCount() > 0, 5000);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only some lists ask for confirmation, so the button is clicked only when a showing
        // dialog has it.
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.device_rigth_btn) != null) {
            confirm.findViewById(R.id.device_rigth_btn).performClick();
        }
        PayTests.waitFor(list::isFinishing, 10000);
        // The list's result code and intent are delivered to PosPay, as onActivityResult would
        // deliver them after the list closes.
        shadowOf(pos).receiveResult(open.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** The text entries an e-slip image carries with what it shows. */
    private static Map<String, String> pngText(byte[] png) throws Exception {
        ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
        reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(png)));
        // The PNG native metadata tree holds the iTXt chunks; when a keyword repeats, the map
        // keeps the last text.
        NodeList entries = ((IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_png_1.0"))
                .getElementsByTagName("iTXtEntry");
        Map<String, String> text = new HashMap<>();
        for (int i = 0; i < entries.getLength(); i++) {
            Element e = (Element) entries.item(i);
            text.put(e.getAttribute("keyword"), e.getAttribute("text"));
        }
        return text;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The component's class name is loaded so Robolectric can build that activity; an
            // unknown name becomes an IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen pos opens next, the PIN typed first on the app's panel if the reader asks for it. */
    private Intent afterPin(PosPayActivity pos, String typedPin) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The wait ends when either the PIN panel shows or a screen is started. The lambda stores
        // any started intent, since polling pops it from the queue.
        PayTests.waitFor(() -> pos.mPinInputLinear.getVisibility() == View.VISIBLE
                || (next[0] = shadowOf(pos).getNextStartedActivity()) != null, 15000);
        // A PIN is typed only when the panel showed and nothing was started. If neither happens
        // within 15 s, the result is null.
        if (next[0] == null && pos.mPinInputLinear.getVisibility() == View.VISIBLE) {
            pos.pinEdit.setText(typedPin);
            pos.findViewById(R.id.nextBtn).performClick();
            next[0] = PayTests.nextStarted(pos, 15000);
        }
        return next[0];
    }

    /** From the card read on: PIN on the app's panel if the reader asks for it, signature, sale. */
    private Intent signAndPay(PosPayActivity pos) throws InterruptedException {
        return signAndPay(pos, "123456");
    }

    private Intent signAndPay(PosPayActivity pos, String typedPin) throws InterruptedException {
        Intent toSign = afterPin(pos, typedPin);
        assertEquals(SignActivity.class.getName(), toSign.getComponent().getClassName());
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, toSign).setup().visible().get();
        // The signature view is created once the window is visible, and confirming before that
        // would have nothing to sign.
        PayTests.waitFor(() -> sign.mView != null, 2000);
        sign.confirmPayBtn.performClick();
        PayTests.waitFor(sign::isFinishing, 10000);
        // This returns null when the server refused the sale, since SignActivity then finishes
        // without starting a screen.
        return shadowOf(sign).getNextStartedActivity();
    }

    /** The card read and, for a sale, signed: the screen's next intent (PaySuccess), or null when refused. */
    private Intent cardThrough(String amount, String serialno) throws InterruptedException {
        PosPayActivity pos = readerFor(amount, serialno);
        pickReader(pos);
        return signAndPay(pos);
    }

    /** A 100 yuan card sale through the reader of the bound terminal serialno; the result screen's intent. */
    private Intent sale(String serialno) throws InterruptedException {
        Intent result = cardThrough("100", serialno);
        assertEquals(PaySuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("100.00", result.getStringExtra("payAmount"));
        // The sale is found in the backend by the orderNumber extra of the result screen and must
        // be recorded as a card payment.
        assertEquals("card", backend.state.transaction(result.getStringExtra("orderNumber")).payType);
        return result;
    }

    @Test
    public void cardTheServerRefusesShowsItsMessage() throws Exception {
        // the simulated card holds 5000.00
        assertNull(cardThrough("6000", "AB0029000001"));
        // The server's refusal reason reaches the merchant as a toast.
        assertEquals("交易失败：卡内余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seedMerchantWithTheReaderBoundTakesACardSale() throws Exception {
        // 13800000005 has the simulated reader's serial (an AnF01's) bound; the sale is credited to it
        PayTests.login(backend, "13800000005");
        // This login replaces the seed merchant's login made in setup, so the order is made by
        // 13800000005.
        PosPayActivity pos = orderOnReader("100");
        pickReader(pos);
        assertEquals(PaySuccessActivity.class.getName(), signAndPay(pos).getComponent().getClassName());
        // 10000 is 100.00 yuan in hundredths, credited for the 100 yuan sale.
        assertEquals(10000, backend.state.merchants.get("13800000005").balance);
    }

    @Test
    public void noPinChosenLeadsToTheSignScreensPrompt() throws Exception {
        // The static flag is set to false before the card is read, and the test expects the app's
        // PIN panel to show.
        InitApplication.ISNOPASSWORD = false;
        PosPayActivity pos = readerFor("100", "AB0001000001");
        pickReader(pos);
        PayTests.waitFor(() -> pos.mPinInputLinear.getVisibility() == View.VISIBLE, 15000);
        assertEquals("the card read, the app's PIN panel shows", View.VISIBLE, pos.mPinInputLinear.getVisibility());
        // Choosing no PIN and pressing next still moves on to the sign screen.
        pos.findViewById(R.id.noPinRadioText).performClick();
        pos.findViewById(R.id.nextBtn).performClick();
        // Building the sign screen is what shows the prompt dialog checked below.
        Robolectric.buildActivity(SignActivity.class, PayTests.nextStarted(pos, 5000)).setup().visible().get();
        assertEquals("该笔交易没有输入密码，请点击确定重新交易",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_message)).getText().toString());
    }

    @Test
    public void readerBoundInTheAppIsListedAndPays() throws Exception {
        // a reader of its own: the simulated reader's own serial is the seed's 13800000005's
        System.setProperty("sim.card.sn", "10002800000002");
        BoundingActivity bind = Robolectric.buildActivity(BoundingActivity.class).setup().get();
        ListView found = bind.findViewById(R.id.list_view1);
        // Exactly one found reader must be listed before the first row is picked.
        PayTests.waitFor(() -> found.getCount() == 1, 5000);
        shadowOf(found).performItemClick(0);
        // The confirm dialog's right button binds the reader, after which the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.device_rigth_btn).performClick();
        PayTests.waitFor(bind::isFinishing, 10000);

        PosListActivity list = Robolectric.buildActivity(PosListActivity.class).setup().get();
        PayTests.waitFor(() -> list.mPos_list.getAdapter() != null, 5000);
        // The terminal bound in the app must show as the merchant's one list row.
        assertEquals(1, list.mPos_list.getAdapter().getCount());
        // its serial (an AF60's) picks the AnF01 reader, which the server accepts as the merchant's
        PosPayActivity pos = orderOnReader("100");
        pickReader(pos);
        assertEquals(PaySuccessActivity.class.getName(), signAndPay(pos).getComponent().getClassName());
    }

    @Test
    public void startedWithNoExtrasItOpensTheDefaultReadersList() throws Exception {
        // An intent without order extras still opens a device list for a result.
        PosPayActivity pos = Robolectric.buildActivity(PosPayActivity.class, new Intent()).setup().get();
        assertEquals(com.tallanex.ytmpos.dralero.ctmpos.AtyDeviceList.class.getName(),
                shadowOf(pos).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void readerOfATerminalNotTheMerchantsIsRefused() throws Exception {
        // AB0029000002 is bound to another merchant, while the seed merchant gets AB0029000001.
        PaymentActions.bindPos(backend, "13800000002", "AB0029000002");
        PosPayActivity pos = readerFor("100", "AB0029000001");
        // The serial property is switched after binding, so the reader reports the other
        // merchant's terminal.
        System.setProperty("sim.card.sn", "AB0029000002");
        pickReader(pos);
        PayTests.waitFor(() -> "该终端未绑定".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("该终端未绑定", ShadowToast.getTextOfLatestToast());
        // The refused terminal must start no screen.
        assertNull(shadowOf(pos).getNextStartedActivity());
    }

    @Test
    public void wrongPinKeyedOnTheReaderIsRefused() throws Exception {
        // The PIN keyed on the reader differs from the 123456 the sales here use.
        System.setProperty("sim.card.keyed", "654321");
        assertNull(cardThrough("100", "AB0029000001"));
        assertEquals("交易失败：密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPinTypedInTheAppIsRefused() throws Exception {
        PosPayActivity pos = readerFor("100", "AB0001000001");
        pickReader(pos);
        // 654321 is typed on the app's PIN panel in place of the 123456 that succeeds elsewhere.
        assertNull(signAndPay(pos, "654321"));
        assertEquals("交易失败：密码错误", ShadowToast.getTextOfLatestToast());
    }

    /** A balance query (A018) through the reader of the bound terminal serialno, up to its device list picked. */
    private PosPayActivity balanceQueryOnReader(String serialno) throws InterruptedException {
        System.setProperty("sim.card.sn", serialno);
        PaymentActions.bindPos(backend, PayTests.PHONE, serialno);
        // The location service is started here because no order screen runs first to start it.
        InitApplication.getInstance().getLocationService().start();
        // A balance query carries no amount, only the A018 business code.
        Intent query = new Intent().putExtra("business_name", "余额查询").putExtra("business_code", "A018");
        RepaymentsDetailsActivity r = Robolectric.buildActivity(RepaymentsDetailsActivity.class, query).setup().get();
        PayTests.waitFor(() -> r.mDescription.getText().length() > 0, 5000);
        r.mconfirmBt.performClick();
        PosPayActivity pos = Robolectric.buildActivity(PosPayActivity.class, PayTests.nextStarted(r, 1000)).setup().get();
        // The reader screen's text must mention the card reader before the device list is picked.
        assertTrue(shadowOf(pos.findViewById(R.id.topbar).getRootView()).innerText().contains("读卡器"));
        pickReader(pos);
        return pos;
    }

    /** A balance query through the reader of the bound terminal serialno: the card's balance shown. */
    private void balanceQuery(String serialno) throws InterruptedException {
        Intent result = afterPin(balanceQueryOnReader(serialno), "123456");
        assertEquals(PaySuccessActivity.class.getName(), result.getComponent().getClassName());
        // The simulated card's 5000.00 is the same balance that refuses the 6000 sale.
        assertEquals("5000.00", result.getStringExtra("balanceAmount"));
    }

    @Test
    public void wrongPinOnABalanceQueryIsRefused() throws Exception {
        PosPayActivity pos = balanceQueryOnReader("AB0001000001");
        PayTests.waitFor(() -> pos.mPinInputLinear.getVisibility() == View.VISIBLE, 15000);
        pos.pinEdit.setText("654321");
        pos.findViewById(R.id.nextBtn).performClick();
        PayTests.waitFor(() -> "查询失败：密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("查询失败：密码错误", ShadowToast.getTextOfLatestToast());
        // A refused query must start no screen.
        assertNull(shadowOf(pos).getNextStartedActivity());
    }

    @Test
    public void balanceQueryShowsTheCardsBalance() throws Exception {
        balanceQuery("AB0002000001");
    }

    @Test
    public void newlandBalanceQueryShowsTheCardsBalance() throws Exception {
        balanceQuery("AB0001000001");
    }

    @Test
    public void draleroCardSale() throws Exception {
        // Each of these tests runs the same 100 yuan sale, with the reader chosen by a different
        // bound serial.
        sale("AB0002000001");
    }

    @Test
    public void dynamicP27CardSale() throws Exception {
        sale("AB0007000001");
    }

    @Test
    public void yingLianCardSale() throws Exception {
        sale("AB0006000001");
    }

    @Test
    public void anf01CardSale() throws Exception {
        sale("AB0008000001");
    }

    @Test
    public void newlandCardSale() throws Exception {
        sale("AB0001000001");
    }

    @Test
    public void landiCardSaleEndsOnTheResultWithItsSlip() throws Exception {
        Intent result = sale("AB0029000001");
        String url = result.getStringExtra("salesslip");
        // The slip file is looked up in the backend's files by the last path segment of its URL.
        Map<String, String> slipText = pngText(backend.files.get(url.substring(url.lastIndexOf('/') + 1)));
        assertEquals("张三便利店", slipText.get("MERCHANT"));
        assertEquals(result.getStringExtra("orderNumber"), slipText.get("ORDER NO."));
        assertEquals("RMB 100.00", slipText.get("AMOUNT"));
        // The 19-digit card number 6222021234567890128 is masked to its first six and last four
        // digits.
        assertEquals("622202******0128", slipText.get("CARD NO."));
        // The slip's time must match the tradingHours the result screen received.
        assertEquals(result.getStringExtra("tradingHours"), slipText.get("DATE/TIME"));

        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, result).setup().get();
        done.findViewById(R.id.bt_sales_slip).performClick();
        SalesSlipActivity slip = Robolectric.buildActivity(SalesSlipActivity.class,
                shadowOf(done).getNextStartedActivity()).setup().get();
        // The slip image loads asynchronously, so the test waits for the drawable.
        PayTests.waitFor(() -> slip.mIv_salesSlip.getDrawable() != null, 5000);
        assertNotNull(slip.mIv_salesSlip.getDrawable());
    }

    @Test
    public void slipLeftBeforeItHasLoadedClosesItsProgressWithoutCrashing() throws Exception {
        Intent result = sale("AB0029000001");
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, result).setup().get();
        done.findViewById(R.id.bt_sales_slip).performClick();
        // The slip screen is paused, stopped and destroyed straight after setup, before its image
        // can load.
        Robolectric.buildActivity(SalesSlipActivity.class, shadowOf(done).getNextStartedActivity()).setup().pause().stop().destroy();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must close once its screen is gone, within 5 s.
        PayTests.waitFor(() -> !progress.isShowing(), 5000);
        assertTrue(!progress.isShowing());
    }
}
