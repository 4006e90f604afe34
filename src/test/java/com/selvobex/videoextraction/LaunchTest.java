/*
 * Robolectric tests of the launch screen's consent flow. On first start, a dialog asks for
 * consent, which is refused until its tick box is set. Consent stores the DataUtil_1 flag, runs
 * the application's startInit, starts MainActivity and finishes the launch screen. A stored flag
 * skips the dialog, Cancel closes without storing consent, and the two links in the message open
 * the terms pages while any other tap on the text toggles the tick.
 */
package com.selvobex.videoextraction;

import static com.selvobex.videoextraction.TestUtil.app;
import static com.selvobex.videoextraction.TestUtil.idle;
import static com.selvobex.videoextraction.TestUtil.nextStarted;
import static com.selvobex.videoextraction.TestUtil.toast;
import static com.selvobex.videoextraction.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvobex.videoextraction.AD.FirstActivity;
import com.selvobex.videoextraction.Utils.FloatManger;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private FirstActivity start() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Flushes the main looper so the dialog is shown before it is looked up.
        idle();
        return activity;
    }

    @Test
    public void firstStartAsksForConsentThenOpensMain() throws Exception {
        FirstActivity activity = start();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());

        agreement.findViewById(R.id.tv_sure).performClick();
        // Tapping agree without the tick gives a warning, leaves the dialog open, and starts
        // nothing.
        assertEquals("请先同意隐私政策！", toast());
        assertTrue(agreement.isShowing());
        assertNull(nextStarted());

        agreement.findViewById(R.id.start_dialog01_check01).performClick();
        // The view SDK runs work on this executor. Its completed count before the tap lets the
        // test wait for the task that consent starts.
        ThreadPoolExecutor worker = ReflectionHelpers.getStaticField(BackgroundExecutor.class, "executor");
        long done = worker.getCompletedTaskCount();
        agreement.findViewById(R.id.tv_sure).performClick();
        // Its step in the background ends without leaving an empty recording behind.
        waitFor(() -> worker.getCompletedTaskCount() > done);
        // list returns an empty array only if record/ exists, so the directory must have been
        // created yet left with no file in it.
        assertArrayEquals(new String[0], new File(activity.getFilesDir(), "record").list());
        assertFalse(agreement.isShowing());
        // The consent flag read by later starts.
        assertTrue(activity.getSharedPreferences("DataUtil_1", 0).getBoolean("data", false));
        // startInit gave FloatManger the application as its context.
        assertSame(app(), ReflectionHelpers.getStaticField(FloatManger.class, "context"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartSkipsTheDialog() {
        // Pretends consent was given on an earlier start.
        app().getSharedPreferences("DataUtil_1", 0).edit().putBoolean("data", true).commit();
        FirstActivity activity = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesWithoutConsent() {
        FirstActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancelling stores no consent, so the next start would ask again.
        assertFalse(app().getSharedPreferences("DataUtil_1", 0).getBoolean("data", false));
    }

    @Test
    public void linksOpenTheTermsAndOtherTapsToggleTheTick() {
        start();
        Dialog agreement = ShadowDialog.getLatestDialog();
        TextView msg = agreement.findViewById(R.id.msg);
        CheckBox check = agreement.findViewById(R.id.start_dialog01_check01);
        ClickableSpan[] links = ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class);
        // Exactly two links: the service terms first, then the privacy policy.
        assertEquals(2, links.length);
        String[] pages = {"server.html", "private.html"};
        for (int i = 0; i < 2; i++) {
            // A link tap also reaches the text's own click listener, which must leave the tick alone.
            links[i].onClick(msg);
            msg.performClick();
            assertFalse(check.isChecked());
            Intent web = nextStarted();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            // The pages are read from the app's assets folder and passed in the url extra.
            assertEquals("file:///android_asset/videoextraction/" + pages[i], web.getStringExtra("url"));
        }
        // A tap outside any link toggles the tick on.
        msg.performClick();
        assertTrue(check.isChecked());
    }
}
