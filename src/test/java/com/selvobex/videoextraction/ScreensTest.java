/*
 * Drives MainActivity, WebViewActivity and Set_main under Robolectric and checks what each tap
 * starts or shows. Each test builds a fresh activity, runs the main looper with TestUtil.idle()
 * after actions that post work, and reads the intents that were started from the application's
 * queue with nextStarted(), one per tap in the order they happened. tapRow forces a layout so a
 * RecyclerView row exists before it is clicked.
 */
package com.selvobex.videoextraction;

import static com.selvobex.videoextraction.TestUtil.app;
import static com.selvobex.videoextraction.TestUtil.dialog;
import static com.selvobex.videoextraction.TestUtil.idle;
import static com.selvobex.videoextraction.TestUtil.nextStarted;
import static com.selvobex.videoextraction.TestUtil.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvobex.videoextraction.Handle.HandleFunction01;
import com.selvobex.videoextraction.Page.Set_Page.Set_main;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private MainActivity main() {
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // whatever the pages posted to the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void tapRow(RecyclerView list, int position) {
        // Measuring and laying the list out on a tall 1000 by 5000 area binds its rows, so
        // findViewHolderForAdapterPosition returns a holder for each tapped position, up to row 6,
        // instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * The title bar's views are back, title and menu, in that order.
     */
    static TextView bar(TitleBarView bar, int index) {
        // Both casts expect TitleBarView to be a ViewGroup whose children at these indexes are
        // TextViews; any other layout throws ClassCastException.
        return (TextView) ((ViewGroup) bar).getChildAt(index);
    }

    @Test
    public void tabsSwapPagesAndTwoQuickBacksLeave() {
        MainActivity main = main();
        assertNotNull(main.findViewById(R.id.home_titlebar));
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Switching to the mine tab replaces the home page, so the home title bar leaves the
        // hierarchy and the settings list appears.
        navigation.setSelectedItemId(R.id.id_menu_mine);
        idle();
        assertNull(main.findViewById(R.id.home_titlebar));
        assertNotNull(main.findViewById(R.id.set_items));
        navigation.setSelectedItemId(R.id.id_menu_home);
        idle();
        assertNotNull(main.findViewById(R.id.home_titlebar));

        // The first back press keeps the activity and the second finishes it; no looper time
        // passes between them, so they count as quick.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeEntriesOpenTheirScreensAndTheMenuThanks() {
        MainActivity main = main();
        tapRow(main.findViewById(R.id.home_custom01), 0);
        // Each tap starts one activity, which is checked by its class name as a string.
        assertEquals("com.selvobex.videoextraction.Page.Record.B_Recoding", nextStarted().getComponent().getClassName());
        RecyclerView entries = main.findViewById(R.id.home_custom02);
        tapRow(entries, 0);
        assertEquals("com.selvobex.videoextraction.Page.Record.ExtractMP", nextStarted().getComponent().getClassName());
        tapRow(entries, 1);
        assertEquals("com.selvobex.videoextraction.Page.Record.His_Recods", nextStarted().getComponent().getClassName());

        // Index 2 is the menu view of the home title bar.
        bar(main.findViewById(R.id.home_titlebar), 2).performClick();
        assertEquals("感谢支持！", toast());
    }

    @Test
    public void setRowsOpenTheirTargetsAndExitCloses() {
        MainActivity main = main();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.id_menu_mine);
        idle();
        RecyclerView rows = main.findViewById(R.id.set_items);
        // Seven rows, tapped below in this order: feedback mail, store page, privacy page, service
        // page, two permission rows and the settings screen.
        assertEquals(7, rows.getAdapter().getItemCount());

        tapRow(rows, 0);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail intent carries only the mailto: scheme with no address, and its subject
        // includes the app version.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("问题反馈V1.0.2", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        tapRow(rows, 1);
        assertEquals("market://details?id=com.selvobex.videoextraction", nextStarted().getDataString());
        tapRow(rows, 2);
        assertEquals("file:///android_asset/videoextraction/private.html", nextStarted().getStringExtra("url"));
        tapRow(rows, 3);
        assertEquals("file:///android_asset/videoextraction/server.html", nextStarted().getStringExtra("url"));
        // Rows 4 and 5 each open a list dialog whose first item is an Android permission name.
        for (int row = 4; row <= 5; row++) {
            tapRow(rows, row);
            assertTrue(shadowOf(dialog()).getItems()[0].toString().startsWith("android.permission."));
        }
        tapRow(rows, 6);
        assertEquals(Set_main.class.getName(), nextStarted().getComponent().getClassName());

        // Clicking set_b1 on the settings page finishes the whole MainActivity.
        main.findViewById(R.id.set_b1).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateWithoutAStoreWarns() {
        MainActivity main = main();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // with no store installed the market link fails and go_new shows a toast instead.
        shadowOf(app()).checkActivities(true);
        HandleFunction01.go_new(main);
        assertEquals("没有可用的应用市场", toast());
    }

    @Test
    public void webPageShowsTheGivenPageUnderItsTitle() {
        // The screen takes its title and its page from the title and url extras.
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("title", "《隐私政策》").putExtra("url", "file:///android_asset/videoextraction/private.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        TitleBarView bar = web.findViewById(R.id.id_title_bar);
        assertEquals("《隐私政策》", bar(bar, 1).getText().toString());
        // getLastLoadedUrl shows that the url extra reached loadUrl unchanged.
        assertEquals("file:///android_asset/videoextraction/private.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // Index 0 is the back view, and clicking it finishes the page.
        bar(bar, 0).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void settingsShowNameAndVersion() {
        Set_main set = Robolectric.buildActivity(Set_main.class).setup().get();
        // The version label joins the app name and its version.
        assertEquals("音频提取 V1.0.2", ((TextView) set.findViewById(R.id.textView10)).getText().toString());
        bar(set.findViewById(R.id.set_main_titlebar), 0).performClick();
        assertTrue(set.isFinishing());
    }
}
