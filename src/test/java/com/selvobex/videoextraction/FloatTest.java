/*
 * Robolectric tests of the floating recording window, whose view, recorder and showing flag live
 * in static fields of FloatManger read by reflection. The switch on MainActivity turns the window
 * on and stores the float01 setting. With overlay and microphone permission, the window records
 * and saves a row. Without overlay permission, the settings screen opens. A refused microphone
 * leaves the controls hidden.
 */
package com.selvobex.videoextraction;

import static com.selvobex.videoextraction.TestUtil.app;
import static com.selvobex.videoextraction.TestUtil.confirm;
import static com.selvobex.videoextraction.TestUtil.idle;
import static com.selvobex.videoextraction.TestUtil.idleFor;
import static com.selvobex.videoextraction.TestUtil.nextStarted;
import static com.selvobex.videoextraction.TestUtil.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.selvobex.videoextraction.Enity.FileData;
import com.selvobex.videoextraction.Utils.FloatManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatTest {

    @Before
    public void setUp() {
        // As after the user's consent.
        app().startInit();
    }

    @After
    public void tearDown() {
        // FloatManger keeps its window in static state, which would otherwise carry over into the
        // next test.
        FloatManger.remove();
    }

    private void switchOn() {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(com.pelletro.oi.R.id.id_switch).performClick();
        idle();
    }

    @Test
    public void floatingWindowRecordsAndStores() throws Exception {
        // Overlay and microphone permission are both granted, so the switch shows the window at
        // once.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        switchOn();
        assertTrue(app().getBooleanData("float01"));
        View window = ReflectionHelpers.getStaticField(FloatManger.class, "view");
        // Being attached proves the view was actually added as a window, not just created.
        assertTrue(window.isAttachedToWindow());

        // The first tap on fr_ok starts recording and shows the controls.
        window.findViewById(R.id.fr_ok).performClick();
        assertEquals(View.VISIBLE, window.findViewById(R.id.fr_control).getVisibility());
        // Writes the recorded bytes straight into the running recorder's output file.
        RecordTest.speak(ReflectionHelpers.getStaticField(FloatManger.class, "voiceManager"), "floating".getBytes());
        // The timer follows real time, so one real second passes before the looper is advanced to
        // update the text.
        Thread.sleep(1100);
        idleFor(1000);
        TextView time = window.findViewById(R.id.fr_time);
        assertEquals("00:00:01", time.getText().toString());

        // A second tap stops, saves the file as one database row, and resets the timer text.
        window.findViewById(R.id.fr_ok).performClick();
        assertEquals("00:00:00", time.getText().toString());
        assertEquals("保存成功！", toast());
        List<FileData> rows = app().queryAll(FileData.class);
        assertEquals(1, rows.size());
        assertArrayEquals("floating".getBytes(), Files.readAllBytes(Paths.get(rows.get(0).getPath())));
    }

    @Test
    public void withoutOverlayPermissionTheSettingIsOpened() {
        // Overlay permission is not granted, so confirming the prompt opens the system overlay
        // setting. The setting is still stored as on, but no window is showing.
        switchOn();
        confirm();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        assertTrue(app().getBooleanData("float01"));
        assertFalse(ReflectionHelpers.<Boolean>getStaticField(FloatManger.class, "isShowing"));
    }

    @Test
    public void refusedMicrophoneWarns() {
        // The microphone is not granted, so tapping record brings up the tips dialog, and
        // cancelling it warns and keeps the controls hidden.
        ShadowSettings.setCanDrawOverlays(true);
        switchOn();
        View window = ReflectionHelpers.getStaticField(FloatManger.class, "view");
        window.findViewById(R.id.fr_ok).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(com.pelletro.oi.R.id.tips_cancel).performClick();
        assertEquals("没有权限则无法正常使用此功能", toast());
        assertFalse(tips.isShowing());
        assertEquals(View.GONE, window.findViewById(R.id.fr_control).getVisibility());
    }
}
