/*
 * Drives the first-launch flow in Robolectric. A fresh GuideActivity shows three guide pages and
 * clears the is_first preference. A click on the last page starts LoadingActivity, and building
 * LoadingActivity from that intent starts LoginActivity. A second GuideActivity built later in the
 * same test goes straight to LoadingActivity, which depends on the preference written by the first
 * launch still being there.
 */
package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.widget.GuideLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void firstRunShowsGuideThenLoadingHandsOverToLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        GuideLayout pages = (GuideLayout) ((ViewGroup) guide.findViewById(R.id.guide_rootlayout)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        // The read defaults to true, so getting false shows the first launch has already written
        // the flag.
        assertFalse(BuildConfig.isBooleanPreferences("is_first", true));

        // The last guide page leaves for LoadingActivity.
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to the pager's last child view, which the test treats as the final page;
        // the idle before it lets the jump to index 2 settle first.
        pages.getChildAt(pages.getChildCount() - 1).performClick();
        Intent toLoading = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), toLoading.getComponent().getClassName());

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, toLoading).setup().get();
        Intent toLogin = shadowOf(loading).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // Later launches skip the guide.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The idle lets the guide's start-up logic run before the test reads the intent that logic
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoadingActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
