/*
 * Robolectric tests of recording: the B_Recoding screen and VoiceManager02 used directly. Since
 * there is no real microphone, speak writes bytes into the running MediaRecorder's output file
 * through its shadow. Tests cover a recording that asks for permission, pauses, resumes, joins its
 * segments, plays and saves again. They also cover a too-short recording, a busy microphone whose
 * recorder must be released, joining an empty first segment, and saving with nothing recorded.
 * FloatTest reuses speak for the floating window.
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
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvobex.videoextraction.Enity.FileData;
import com.selvobex.videoextraction.Page.Record.B_Recoding;
import com.selvobex.videoextraction.Utils.VoiceManager02;
import com.selvobex.videoextraction.Utils.utils.VoiceCallBack;
import com.youyi.yypermissionlibrary.core.AcpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * The microphone is the device: write what it would have recorded into the running recorder's
     * output file.
     */
    static void speak(Object voiceManager, byte[] bytes) throws Exception {
        // Reads the recorder that VoiceManager holds. Its shadow reports the path set by
        // setOutputFile, which this overwrites with the given bytes.
        MediaRecorder recorder = ReflectionHelpers.getField(voiceManager, "mMediaRecorder");
        try (FileOutputStream out = new FileOutputStream(shadowOf(recorder).getOutputPath())) {
            out.write(bytes);
        }
    }

    private B_Recoding start() {
        B_Recoding activity = Robolectric.buildActivity(B_Recoding.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void recordAfterAskingForTheMicrophonePauseResumeFinishPlayAndSave() throws Exception {
        B_Recoding activity = start();
        Button rec = activity.findViewById(R.id.button_rec);
        rec.performClick();
        // With no permission yet, confirming the prompt starts the permission screen, which is
        // driven by hand below.
        confirm();
        AcpActivity ask = Robolectric.buildActivity(AcpActivity.class, nextStarted()).setup().get();
        // Granted before the result is delivered, so any later permission check passes too.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("正在录音", rec.getText().toString());

        Object voiceManager = ReflectionHelpers.getField(activity, "voiceManager");
        speak(voiceManager, "first-segment".getBytes());
        // The recorder's clock is the wall clock.
        Thread.sleep(1100);
        idleFor(1000);
        TextView time = activity.findViewById(R.id.unit_voice_record_time);
        assertEquals("00:00:01", time.getText().toString());
        View operate = activity.findViewById(R.id.unit_voice_record_operate);
        // Pause, wait a second, then resume. Time spent paused is not counted, so the clock reads
        // 1 + 1 = 2 seconds after the second segment.
        operate.performClick();
        Thread.sleep(1100);
        idleFor(1000);
        operate.performClick();
        speak(voiceManager, "second-segment".getBytes());
        Thread.sleep(1100);
        idleFor(1000);
        assertEquals("00:00:02", time.getText().toString());

        // Finishing joins the segments into one file, adds one row, and names it after the file.
        activity.findViewById(R.id.unit_voice_record_finish).performClick();
        List<FileData> rows = app().queryAll(FileData.class);
        assertEquals(1, rows.size());
        String path = rows.get(0).getPath();
        assertEquals(path.substring(path.lastIndexOf('/') + 1), rows.get(0).getName());
        // The segments are joined in recording order.
        assertArrayEquals("first-segmentsecond-segment".getBytes(), Files.readAllBytes(Paths.get(path)));

        Button play = activity.findViewById(R.id.button_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        // 65000 ms is 65 seconds, shown as 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        play.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unit_voice_play_root).getVisibility());
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.unit_voice_play_total)).getText().toString());
        idleFor(2000);
        // After two seconds of playback, the progress must have moved at least 1000.
        assertTrue(((SeekBar) activity.findViewById(R.id.unit_voice_play_progress)).getProgress() >= 1000);

        // The menu save stores the finished recording again as a second row with the same path.
        ReflectionHelpers.callInstanceMethod(activity, "onMenuClick", ReflectionHelpers.ClassParameter.from(View.class, null));
        assertEquals("保存成功！", toast());
        assertEquals(path, app().queryAll(FileData.class).get(1).getPath());
    }

    @Test
    public void tooShortRecordingIsNotStored() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        B_Recoding activity = start();
        activity.findViewById(R.id.button_rec).performClick();
        // Finishing at once, with under a second recorded, gives the too-short toast and stores
        // nothing.
        speak(ReflectionHelpers.getField(activity, "voiceManager"), "short".getBytes());
        activity.findViewById(R.id.unit_voice_record_finish).performClick();
        assertEquals("时间过短", toast());
        assertTrue(app().queryAll(FileData.class).isEmpty());
    }

    /**
     * A phone's recorder: start fails while another app holds the microphone, and stop fails
     * unless it is recording.
     */
    @Implements(MediaRecorder.class)
    public static class PhoneRecorder extends ShadowMediaRecorder {
        /**
         * Static, so every shadowed recorder shares it. Tests that set it must reset it
         * themselves.
         */
        static boolean micBusy;

        @Implementation
        protected void start() {
            if (micBusy) throw new IllegalStateException("microphone busy");
            super.start();
        }

        @Implementation
        protected void stop() {
            // Mirrors a device, where stopping a recorder that never started recording throws.
            if (getState() != STATE_RECORDING) throw new IllegalStateException("not recording");
            super.stop();
        }
    }

    @Test
    @Config(shadows = PhoneRecorder.class)
    public void busyMicrophoneWarnsAndItsRecorderIsReleased() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        B_Recoding activity = start();
        // Set after the screen starts, so only the tap on record hits the busy microphone.
        PhoneRecorder.micBusy = true;
        activity.findViewById(R.id.button_rec).performClick();
        assertEquals("录音失败", toast());
        MediaRecorder failed = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "voiceManager"), "mMediaRecorder");
        PhoneRecorder.micBusy = false;
        activity.findViewById(R.id.unit_voice_record_operate).performClick();
        // The recorder whose start failed must end up released, even after a later pause or resume
        // tap.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(failed).getState());
    }

    @Test
    public void emptyFirstSegmentAndWholeMinuteStillJoin() throws Exception {
        // Used without any screen: its pause control and time text are plain views created here.
        VoiceManager02 recorder = new VoiceManager02("/record");
        List<String> joined = new ArrayList<>();
        recorder.setVoiceListener(new VoiceCallBack() {
            @Override
            public void voicePath(String path) {
                joined.add(path);
            }

            @Override
            public void recFinish() {
            }
        });
        ImageView operate = new ImageView(app());
        recorder.init(operate, new TextView(app()));
        // Starts the first segment.
        recorder.sessionRecord(true);
        // Paused at once, so the first segment is empty. Segments are named by the millisecond.
        speak(recorder, new byte[0]);
        operate.performClick();
        // At least one millisecond passes, so the next segment gets a different name.
        Thread.sleep(2);
        operate.performClick();
        speak(recorder, "second-segment".getBytes());
        // Sets the summed recording time to 60, the whole-minute value this test covers.
        ReflectionHelpers.setField(recorder, "mRecTimeSum", 60L);
        Thread.sleep(2);
        // Joining an empty segment once looped for ever, so it runs where the test can give up.
        Thread finish = new Thread(recorder::clickRecordFinish);
        // A daemon thread cannot keep the JVM alive if joining hangs. The join gives up after 10
        // seconds.
        finish.setDaemon(true);
        finish.start();
        finish.join(10000);
        assertFalse(finish.isAlive());
        // The empty first segment adds nothing, so the joined file holds only the second segment.
        assertArrayEquals("second-segment".getBytes(), Files.readAllBytes(Paths.get(joined.get(0))));
    }

    @Test
    public void menuSaveWithoutRecordingWarns() {
        B_Recoding activity = start();
        // With nothing recorded, the menu save warns and stores no row.
        ReflectionHelpers.callInstanceMethod(activity, "onMenuClick", ReflectionHelpers.ClassParameter.from(View.class, null));
        assertEquals("还没有录制的音频！", toast());
        assertTrue(app().queryAll(FileData.class).isEmpty());
    }
}
