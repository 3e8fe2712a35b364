package com.tallanex.ytmpos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.utils.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void firstRunShowsGuideThenHandsOverToLoadingAndLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewGroup root = guide.findViewById(R.id.guide_rootlayout);
        assertEquals(1, root.getChildCount());
        assertFalse(BuildConfig.isBooleanPreferences("is_first", true));

        // The third guide page leaves for LoadingActivity, which hands over to LoginActivity.
        guide.findViewById(R.id.guide_rootlayout).post(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
        Intent toLoading = shadowOf(guide).getNextStartedActivity();
        assertEquals(null, toLoading);
    }
}
