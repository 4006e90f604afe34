/*
 * Runs a first launch from start to finish, with native graphics on a fixed 360x640 dp xhdpi
 * screen, so the saved pictures look as they would on a phone. start() accepts the agreement
 * dialog that FirstActivity shows, passes the intent that FirstActivity then started to a new
 * MainActivity, and lets the looper settle before the second capture. show() renders a decor view
 * to a file, and printTexts walks the same tree.
 */
package com.selvobex.videoextraction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvobex.videoextraction.AD.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: launches the app as a first-time user does, agrees to the terms and lands on Home.
 * Writes target/start-agreement.png and target/start-home.png and prints the texts they show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        // The latest dialog is the one FirstActivity showed during setup().
        Dialog agreement = ShadowDialog.getLatestDialog();
        show(agreement.getWindow().getDecorView(), "target/start-agreement.png");
        agreement.findViewById(R.id.start_dialog01_check01).performClick();
        agreement.findViewById(R.id.tv_sure).performClick();
        // Robolectric records started activities but does not launch them, so the intent
        // FirstActivity started is taken from its queue and the activity is built here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(first.get()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(main.getWindow().getDecorView(), "target/start-home.png");
    }

    private static void show(View view, String file) throws Exception {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        // AT_MOST with the display size lets the view keep its own size up to the screen; at
        // 360x640 dp and xhdpi, a density of 2, that is at most 720x1280 px.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // createBitmap throws if a measured side is zero, so a view that measures empty fails the
        // test here.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + file);
        printTexts(view);
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with everything under it.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextViews with no text, such as buttons without a label, print nothing.
        if (view instanceof TextView && ((TextView) view).length() > 0) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
