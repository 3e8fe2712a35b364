/*
 * Robolectric tests of merchant real-name authentication against the test backend. They cover the
 * SMS check, the form, the photo screen, the review state, an operator's approval or rejection
 * through RecordsActions, and the screens that open or refuse afterward. newMerchant adds an
 * unauthenticated merchant and logs in. form fills the authentication form and answers its bank
 * and area pickers, and takePhotos answers each camera request with one small JPEG. The tests then
 * check texts, toasts, backend state and started intents.
 */
package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.server.RecordsActions;
import com.tallanex.ytmpos.server.State;
import com.tallanex.ytmpos.utils.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest extends RecordsTestBase {

    /**
     * Phone of the merchant that newMerchant creates; kept apart from PHONE so the seed merchant's
     * record is not changed.
     */
    private static final String NEW = "13800000009";
    /**
     * The six photo slot buttons in order; takePhotos taps the first slots of them.
     */
    private static final int[] TAKE = {R.id.mTakePhotoOne, R.id.mTakePhotoTwo, R.id.mTakePhotoThree,
            R.id.mTakePhotoFore, R.id.mTakePhotoFive, R.id.mTakePhotoSix};

    /** Logs in a merchant who signed up but has not authenticated yet (state 10). */
    private void newMerchant() throws Exception {
        // The new merchant reuses PHONE's stored password, so the same login works for both
        // merchants.
        State.Merchant m = new State.Merchant();
        m.phone = NEW;
        m.password = backend.state.merchants.get(PHONE).password;
        m.mercId = "M000000009";
        backend.state.merchants.put(NEW, m);
        login(NEW);
    }

    /** The form filled in with a good ID, debit card, bank, area and phone, and the merchant name given. */
    private static AuthenticationBeforeActivity form(Intent intent, String merchantName) {
        AuthenticationBeforeActivity a = Robolectric.buildActivity(AuthenticationBeforeActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.usernameEdit)).setText("李四");
        ((EditText) a.findViewById(R.id.userIdCard)).setText("11010119900101123X");
        ((EditText) a.findViewById(R.id.merchantnameEdit)).setText(merchantName);
        ((EditText) a.findViewById(R.id.cardNum)).setText("6222021000000000017");
        ((EditText) a.findViewById(R.id.bank_phone)).setText("13900000000");
        // Tapping the bank row starts a picker; the test hands back its result directly, with a
        // bank name and a bank code.
        a.findViewById(R.id.layout_cardname).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("cardName", "中国工商银行").putExtra("bankCode", "102"));
        // The area row opens a dialog, and pressing its sure button accepts whatever it shows.
        a.findViewById(R.id.layout_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        return a;
    }

    /** Takes the photos of the given slots, the camera handing back a picture file each time. */
    private static void takePhotos(TakePhotoActivity a, int slots) throws Exception {
        // One 64x48 JPEG in the cache dir is returned for every slot. Each tap must start
        // CameraActivity, and the result carries the file path under the extra path.
        File picture = new File(a.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        for (int i = 0; i < slots; i++) {
            a.findViewById(TAKE[i]).performClick();
            Intent camera = nextStarted(a);
            assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aMerchantGoesThroughSmsFormAndPhotosToReviewAndTheOperatorApproves() throws Exception {
        newMerchant();
        PersonalInfoActivity me = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        me.findViewById(R.id.user_authentication).performClick();
        AuthenticationVerificationActivity verify = Robolectric.buildActivity(AuthenticationVerificationActivity.class, nextStarted(me)).setup().get();
        assertEquals(NEW, text(verify, R.id.usernameEdit));
        verify.findViewById(R.id.verifiedBtn).performClick();
        // Waits until the backend has recorded the code sent to NEW, then types that code back.
        idleUntil(() -> backend.state.smsOutbox.containsKey(NEW));
        ((EditText) verify.findViewById(R.id.verifiedEdit)).setText(backend.state.smsOutbox.get(NEW));
        verify.findViewById(R.id.registerBtn).performClick();

        AuthenticationBeforeActivity before = form(nextStarted(verify), "李四便利店朝阳店");
        before.findViewById(R.id.nextBtn).performClick();
        TakePhotoActivity photos = Robolectric.buildActivity(TakePhotoActivity.class, nextStarted(before)).setup().get();
        takePhotos(photos, 6);
        Location here = new Location("gps");
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        // A location fix is delivered to the app's location service before the complete button is
        // pressed.
        InitApplication.getInstance().getLocationService().onLocationChanged(here);
        photos.findViewById(R.id.mTakePhotoConpleteBtn).performClick();
        Intent reviewing = nextStarted(photos);
        assertEquals(AuthenticatingActivity.class.getName(), reviewing.getComponent().getClassName());
        assertEquals("6222021000000000017", reviewing.getStringExtra("banknun"));
        // After submission the backend holds the merchant at state 30, and logging in again shows
        // the review text.
        assertEquals("30", backend.state.merchants.get(NEW).mercSts);

        login(NEW);
        AuthenticationAfterActivity status = Robolectric.buildActivity(AuthenticationAfterActivity.class).setup().get();
        assertEquals("正在审核中...", text(status, R.id.state));
        me = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        me.findViewById(R.id.drawings).performClick();
        // At state 30 the withdrawal entry shows the no_authentication toast instead of opening a
        // screen.
        assertEquals(me.getString(R.string.no_authentication), ShadowToast.getTextOfLatestToast());

        RecordsActions.of(backend).approve(NEW);
        login(NEW);
        // The fresh login after approval sets BuildConfig.AUTHENTICATION_STATE to 60.
        assertEquals("60", BuildConfig.AUTHENTICATION_STATE);
        status = Robolectric.buildActivity(AuthenticationAfterActivity.class).setup().get();
        // An effectively final copy for the lambda, needed because status is reassigned above.
        AuthenticationAfterActivity approved = status;
        idleUntil(() -> text(approved, R.id.tv_username).length() > 0);
        assertEquals("认证成功", text(status, R.id.state));
        assertEquals("李四", text(status, R.id.tv_username));
        // The card number shows its first six and last four digits with stars between them.
        assertEquals("622202******0017", text(status, R.id.tv_cardNum));

        // The withdrawal entry of "Me", closed to state 30, opens at 60 on the card authenticated with.
        PersonalInfoActivity approvedMe = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        approvedMe.findViewById(R.id.drawings).performClick();
        BindingCardActivity cards = Robolectric.buildActivity(BindingCardActivity.class, nextStarted(approvedMe)).setup().get();
        ListView list = cards.findViewById(R.id.refresh_lv);
        // Waits for exactly one row, the card from the form, shown as the bank name with its last
        // four digits.
        idleUntil(() -> list.getCount() == 1);
        assertEquals("中国工商银行(0017)", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.card_num)).getText().toString());

        // Its legal person is on record: an order is paid without a card, the form showing the holder's ID.
        NoCardPayActivity noCard = NoCardPayActivityTest.noCardFormFor(PayTests.order("88"), "11010119900101123X");
        // noCardFormFor is given the ID typed into the authentication form, and real_name must
        // then show the name from that form.
        assertEquals("李四", noCard.real_name.getText().toString());
        // Reuses the code last sent to NEW, read from the backend's outbox.
        noCard.verifiedEdit.setText(backend.state.smsOutbox.get(NEW));
        noCard.nextBtn.performClick();
        assertEquals(PaySuccessActivity.class.getName(), nextStarted(noCard).getComponent().getClassName());
    }

    @Test
    public void theSeedMerchantsResultShowsItsAuthentication() throws Exception {
        // 实名认证 on the home grid (A014) of the authenticated seed merchant
        AuthenticationAfterActivity status = Robolectric.buildActivity(AuthenticationAfterActivity.class).setup().get();
        // The status screen fills its fields after a backend reply, so the test waits for the name
        // first; the ID shows its first four and last four digits with stars between.
        idleUntil(() -> text(status, R.id.tv_username).length() > 0);
        assertEquals("张三", text(status, R.id.tv_username));
        assertEquals("1101**********1234", text(status, R.id.tv_useridcard));
        assertEquals("622202******0017", text(status, R.id.tv_cardNum));
    }

    @Test
    public void aMerchantNameOfWrongLengthOrAMissingPhotoIsRefused() throws Exception {
        // 李四便利店 is five characters, under the seven to fourteen the toast names, so the next
        // screen never starts; the first test's eight-character name 李四便利店朝阳店 passes.
        AuthenticationBeforeActivity before = form(new Intent(), "李四便利店");
        before.findViewById(R.id.nextBtn).performClick();
        assertEquals("商户名称长度为7到14个字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(before).getNextStartedActivity());

        TakePhotoActivity photos = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        // Only four of the six slots are filled, so completing shows info_complete_photo.
        takePhotos(photos, 4);
        photos.findViewById(R.id.mTakePhotoConpleteBtn).performClick();
        assertEquals(photos.getString(R.string.info_complete_photo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRejectionShowsItsReasonWhenTheFormIsFilledInAgain() throws Exception {
        newMerchant();
        // Login runs after the rejection, so the session reflects the rejected state before the
        // form opens.
        RecordsActions.of(backend).reject(NEW, "身份证照片模糊");
        login(NEW);
        AuthenticationBeforeActivity before = Robolectric.buildActivity(AuthenticationBeforeActivity.class).setup().get();
        assertEquals(View.VISIBLE, before.findViewById(R.id.back_mess).getVisibility());
        assertEquals("审核未通过：身份证照片模糊", text(before, R.id.back_mess));
    }
}
