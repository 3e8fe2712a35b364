/*
 * Robolectric tests for the settings tab and the pages it opens, run against the backend
 * AccountKit starts before each test, after logging in as 13800000001. setting() builds
 * SettingActivity the way the home screen starts it, copying merc_id and agent_number from the
 * login's home intent. A test can log in as another merchant and replace home before calling
 * setting(). The tests cover the message list and read marking, sending feedback with and without
 * the log, and the update check and download. They also cover the QR, counselor and about pages,
 * the per-agent counselor, and logout ending the session.
 */
package com.tallanex.ytmpos.activity;

import static com.tallanex.ytmpos.activity.AccountKit.login;
import static com.tallanex.ytmpos.activity.AccountKit.next;
import static com.tallanex.ytmpos.activity.AccountKit.toastIs;
import static com.tallanex.ytmpos.activity.AccountKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.widget.CommentTipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class SettingTabTest {

    /**
     * Intent of the home screen returned by login; setting() reads its extras.
     */
    private Intent home;

    @Before
    public void logIn() throws Exception {
        AccountKit.start();
        home = login("13800000001", "123456");
    }

    @After
    public void stopBackend() {
        AccountKit.stop();
    }

    /** The settings tab as the home screen starts it. */
    private SettingActivity setting() {
        // Only merc_id and agent_number are copied, so pages opened from the tab see just these
        // two values.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("merc_id", home.getStringExtra("merc_id"))
                .putExtra("agent_number", home.getStringExtra("agent_number"));
        return Robolectric.buildActivity(SettingActivity.class, tab).setup().get();
    }

    @Test
    public void messageListShowsTheNoticesAndMarksOneRead() throws Exception {
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.msg_list);
        // The notices load in the background; waitFor polls until the adapter holds both of them.
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        lv.performItemClick(null, 0, 0);
        Intent detail = next(list);
        assertEquals("系统升级公告", detail.getStringExtra("msgTitle"));
        // Opening the first notice marks it read under the preference key tuisong- followed by its
        // id, N1001 here.
        assertTrue(BuildConfig.isBooleanPreferences("tuisong-N1001", false));
        MessageDetailActivity d = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("系统升级公告", ((TextView) d.findViewById(R.id.mTitle)).getText().toString());
    }

    @Test
    public void feedbackIsSentWithAndWithoutTheLog() throws Exception {
        setting().findViewById(R.id.feedback).performClick();
        // The feedback screen is then built on its own, with no intent extras.
        FeedBackActivity plain = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        plain.findViewById(R.id.sendBtn).performClick();
        // An empty text is refused with the feedback_judgeEdit toast and nothing is sent.
        assertTrue(toastIs(plain.getString(R.string.feedback_judgeEdit)));
        ((EditText) plain.findViewById(R.id.feedbackEdit)).setText("收款到账很快");
        plain.findViewById(R.id.sendBtn).performClick();
        assertTrue(toastIs(plain.getString(R.string.feedbacksuccess)));
        // Sent without the log, the screen finishes once the success toast shows.
        assertTrue(plain.isFinishing());

        // Clears earlier toasts so the next toastIs cannot match the first send's success message.
        ShadowToast.reset();
        FeedBackActivity withLog = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        withLog.findViewById(R.id.cb_log).performClick();
        ((EditText) withLog.findViewById(R.id.feedbackEdit)).setText("刷卡失败，附上日志");
        withLog.findViewById(R.id.sendBtn).performClick();
        assertTrue(toastIs(withLog.getString(R.string.feedbacksuccess)));
        // With the log box ticked the success toast still shows, but the screen stays open.
        assertFalse(withLog.isFinishing());
    }

    @Test
    public void checkForUpdateSaysLatestOrOffersTheNewVersion() throws Exception {
        SettingActivity s = setting();
        s.findViewById(R.id.updata_version).performClick();
        // The backend's seeded version matches the installed one, so the check reports the latest
        // version.
        assertTrue(toastIs("您已经是最新版本！"));

        // Raising versionId and versionNo in the backend's seed makes the next check offer 2.0.
        AccountKit.backend.state.seed.getAsJsonObject("version").addProperty("versionId", "2");
        AccountKit.backend.state.seed.getAsJsonObject("version").addProperty("versionNo", "2.0");
        s.findViewById(R.id.updata_version).performClick();
        // The offer dialog appears after an asynchronous query, so the test waits for it before
        // reading it.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("升级为2.0"));

        // 立即更新: the package is downloaded and handed to the installer
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install intent is ACTION_VIEW with the APK MIME type for the file downloaded as
        // update.apk into the external cache directory.
        Intent install = next(s);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(s.getExternalCacheDir(), "update.apk");
        // Opening the file as a zip and finding assets/version.json shows a whole archive was
        // written, not just a response body.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("assets/version.json"));
        }
    }

    @Test
    public void aboutQrCodeAndCounselorPagesOpen() throws Exception {
        SettingActivity s = setting();
        s.findViewById(R.id.my_qrcode).performClick();
        // Each of the three entries opens AboutOursActivity, and each page is built from the exact
        // intent its entry started.
        AboutOursActivity qr = Robolectric.buildActivity(AboutOursActivity.class, next(s)).setup().get();
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_qrcoce)).getDrawable());

        s.findViewById(R.id.phone).performClick();
        AboutOursActivity counselor = Robolectric.buildActivity(AboutOursActivity.class, next(s)).setup().get();
        TextView name = (TextView) counselor.findViewById(R.id.tv_counselor_name);
        // The counselor's name comes from the server after the page opens, so the test polls for
        // it.
        assertTrue(waitFor(() -> name.getText().toString().contains("王顾问")));

        s.findViewById(R.id.about).performClick();
        AboutOursActivity about = Robolectric.buildActivity(AboutOursActivity.class, next(s)).setup().get();
        // The about text carries the version name in parentheses, (1.0) here.
        assertTrue(((TextView) about.findViewById(R.id.tv_info)).getText().toString().contains("(1.0)"));
    }

    @Test
    public void counselorIsTheOneOfTheMerchantsAgent() throws Exception {
        // Logging in as another merchant replaces home, so setting() passes that merchant's ids
        // and the counselor shown is its agent's.
        home = login("13810000011", "123456");
        SettingActivity s = setting();
        s.findViewById(R.id.phone).performClick();
        AboutOursActivity counselor = Robolectric.buildActivity(AboutOursActivity.class, next(s)).setup().get();
        TextView name = (TextView) counselor.findViewById(R.id.tv_counselor_name);
        assertTrue(waitFor(() -> name.getText().toString().contains("刘顾问")));
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        SettingActivity s = setting();
        s.findViewById(R.id.exitBtn).performClick();
        // The exit button opens a confirmation popup; quitBtn inside it confirms the logout.
        PopupWindow quit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        quit.getContentView().findViewById(R.id.quitBtn).performClick();
        assertEquals(LoginActivity.class.getName(), next(s).getComponent().getClassName());
        assertTrue(s.isFinishing());

        // The session is over: the "Me" tab's query now meets the expired-session dialog.
        Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        // A page that queries with the ended session gets a CommentTipDialog, shown
        // asynchronously.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommentTipDialog));
    }
}
