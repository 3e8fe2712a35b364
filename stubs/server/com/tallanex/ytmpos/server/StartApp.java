// The app's start on this machine: the backend stand-in, then the launcher under Robolectric (the host).
package com.tallanex.ytmpos.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tallanex.ytmpos.net.ActionOfUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the backend stand-in, launches the launcher activity as Android would, follows the screens
 * it hands over to and prints each one. With -Dlogin=phone:password it also logs in there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(Integer.getInteger("port", 0));
        ActionOfUrl.BASE_URL = backend.url();
        ActionOfUrl.HOST3 = backend.url();
        System.out.println("backend stand-in on " + backend.url());
        try {
            // The launcher entry of the app, as the home screen finds it in the manifest.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage("com.tallanex.ytmpos");
            String name = null;
            for (ResolveInfo ri : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0)) {
                if (name == null && ri.activityInfo.name.startsWith("com.tallanex.ytmpos.")) {
                    name = ri.activityInfo.name;
                }
            }
            Activity screen = open(launch.setClassName("com.tallanex.ytmpos", name));
            show(screen);
            for (int hop = 0; hop < 5; hop++) {
                settle();
                Intent next = shadowOf(screen).getNextStartedActivity();
                View guide = screen.findViewById(com.tallanex.ytmpos.R.id.guide_rootlayout);
                if (next == null && guide != null && ((ViewGroup) guide).getChildCount() > 0) {
                    // First run: the user pages to the last guide picture and taps it.
                    android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) ((ViewGroup) guide).getChildAt(0);
                    pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
                    settle();
                    pages.getChildAt(pages.getChildCount() - 1).performClick();
                    next = shadowOf(screen).getNextStartedActivity();
                }
                if (next == null) {
                    break;
                }
                screen = open(next);
                show(screen);
            }
            String login = System.getProperty("login");
            if (login != null && screen instanceof com.tallanex.ytmpos.activity.LoginActivity) {
                String[] pw = login.split(":", 2);
                ((EditText) screen.findViewById(com.tallanex.ytmpos.R.id.et_login_phone)).setText(pw[0]);
                ((EditText) screen.findViewById(com.tallanex.ytmpos.R.id.et_login_pwd)).setText(pw[1]);
                screen.findViewById(com.tallanex.ytmpos.R.id.btn_login).performClick();
                Intent next = null;
                for (int i = 0; i < 250 && next == null; i++) {
                    Thread.sleep(20);
                    settle();
                    next = shadowOf(screen).getNextStartedActivity();
                }
                if (next != null) {
                    show(open(next));
                }
            }
        } finally {
            backend.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent next) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
        return c.get();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the screen: its class and the texts a person sees on it. */
    private static void show(Activity a) {
        settle();
        StringBuilder sb = new StringBuilder("\n=== screen: " + a.getClass().getSimpleName() + "\n");
        dump(a.getWindow().getDecorView(), sb, 1);
        System.out.println(sb);
    }

    private static void dump(View v, StringBuilder sb, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (text.isEmpty() && t.getHint() != null) {
                text = "[" + t.getHint() + "]";
            }
            if (!text.isEmpty()) {
                sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(": ").append(text).append('\n');
            }
        } else if (v.getClass().getSimpleName().contains("Image")) {
            sb.append("  ".repeat(depth)).append("(picture)\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb, depth + 1);
            }
        }
    }
}
