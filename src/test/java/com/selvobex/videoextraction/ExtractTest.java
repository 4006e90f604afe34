/*
 * Robolectric tests of the ExtractMP screen. It pulls the audio track out of fake videos, whose
 * tracks are registered with ShadowMediaExtractor under their file paths. The main test follows
 * one extraction from choice to output file, then plays it, saves it into record/ and the
 * database, and shares it. Other tests check that output names keep counting up across new
 * screens, and that an empty choice or refused storage permission gives a warning. Shared steps
 * such as picking list items, confirming dialogs and reading toasts come from TestUtil.
 */
package com.selvobex.videoextraction;

import static com.selvobex.videoextraction.TestUtil.app;
import static com.selvobex.videoextraction.TestUtil.chooseItem;
import static com.selvobex.videoextraction.TestUtil.choosePopup;
import static com.selvobex.videoextraction.TestUtil.confirm;
import static com.selvobex.videoextraction.TestUtil.forgetSharedRoots;
import static com.selvobex.videoextraction.TestUtil.idle;
import static com.selvobex.videoextraction.TestUtil.idleFor;
import static com.selvobex.videoextraction.TestUtil.nextStarted;
import static com.selvobex.videoextraction.TestUtil.toast;
import static com.selvobex.videoextraction.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.videoextraction.Enity.FileData;
import com.selvobex.videoextraction.Page.Record.ExtractMP;
import com.youyi.yypermissionlibrary.core.AcpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtractTest {
    /**
     * Granted up front by every test that picks files. refusedStorageWarns leaves them out so that
     * the permission request screen is started.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * setup runs create, start and resume, and idle flushes the main looper so posted work is done
     * before the test clicks.
     */
    private ExtractMP start() {
        ExtractMP activity = Robolectric.buildActivity(ExtractMP.class).setup().get();
        idle();
        return activity;
    }

    /**
     * A video in the shared Movies folder with a video and an audio track, one sample each.
     */
    static File video(String name, byte[] audio) throws Exception {
        // The public Movies folder lies inside Robolectric's sandboxed external storage and may
        // not exist yet.
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File clip = new File(movies, name);
        // A single byte only makes the file exist. Its tracks come from ShadowMediaExtractor,
        // keyed by the same path.
        Files.write(clip.toPath(), new byte[]{0});
        DataSource source = DataSource.toDataSource(clip.getPath());
        // The video track is index 0 and the audio track index 1, so the output matching the audio
        // bytes shows the audio track, not the first one, was written.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 320, 240), "video-frame".getBytes());
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), audio);
        return clip;
    }

    @Test
    public void extractPlaySaveAndShare() throws Exception {
        shadowOf(app()).grantPermissions(STORAGE);
        video("clip.mp4", "audio-samples".getBytes());
        ExtractMP activity = start();
        activity.findViewById(R.id.extract_op01).performClick();
        chooseItem(0);
        confirm();
        File temp = new File(app().getFilesDir(), "temp/audio1.mp3");
        // Extraction runs off the main thread, so this polls until the output file has content.
        waitFor(() -> temp.length() > 0);
        // Advances the main looper clock by 1.7 seconds so the delayed main-thread handling runs
        // before the toast and list are read.
        idleFor(1700);
        assertEquals("音频提取成功", toast());
        // The one audio sample is copied byte for byte into temp/audio1.mp3.
        assertArrayEquals("audio-samples".getBytes(), Files.readAllBytes(temp.toPath()));
        RecyclerView list = activity.findViewById(R.id.extract_custom);
        assertEquals(1, list.getAdapter().getItemCount());
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;

        // ShadowMediaPlayer needs media info for a data source before it can play it: here 3000 ms
        // long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(temp.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        row.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unit_voice_play_root).getVisibility());

        row.findViewById(com.pelletro.oi.R.id.chu_recyle01_img2).performClick();
        choosePopup("保存");
        // Saving moves the file from temp/ to record/, which is why the temp file is gone. The
        // database row records the new path and the bare file name.
        File saved = new File(app().getFilesDir(), "record/audio1.mp3");
        assertTrue(saved.exists());
        assertFalse(temp.exists());
        List<FileData> rows = app().queryAll(FileData.class);
        assertEquals(saved.getPath(), rows.get(0).getPath());
        assertEquals("audio1.mp3", rows.get(0).getName());

        forgetSharedRoots();
        row.findViewById(com.pelletro.oi.R.id.chu_recyle01_img2).performClick();
        choosePopup("分享");
        // The chooser intent carries the actual send intent in EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The path segment files stands for the app's files directory, followed by the path under
        // it.
        assertEquals("content://com.selvobex.videoextraction.fileprovider/files/record/audio1.mp3", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void namesDoNotRepeatAcrossStarts() throws Exception {
        shadowOf(app()).grantPermissions(STORAGE);
        video("a.mp4", "first".getBytes());
        video("b.mp4", "second".getBytes());
        // Each run opens a new screen and extracts both videos. Run 1 writes audio1 and audio2,
        // and run 2 writes audio3 and audio4, so the last file is audio(2 × run), for example
        // audio4.mp3 when run is 2.
        for (int run = 1; run <= 2; run++) {
            start().findViewById(R.id.extract_op02).performClick();
            chooseItem(0);
            chooseItem(1);
            confirm();
            File last = new File(app().getFilesDir(), "temp/audio" + 2 * run + ".mp3");
            waitFor(() -> last.length() > 0);
            idleFor(1700);
        }
        // A new screen empties temp/ and goes on with the numbers.
        String[] names = new File(app().getFilesDir(), "temp").list();
        Arrays.sort(names);
        assertArrayEquals(new String[]{"audio3.mp3", "audio4.mp3"}, names);
    }

    @Test
    public void emptyChoiceWarns() {
        shadowOf(app()).grantPermissions(STORAGE);
        // Confirming with nothing chosen gives a warning.
        start().findViewById(R.id.extract_op01).performClick();
        confirm();
        assertEquals("没有选择文件路径", toast());
    }

    @Test
    public void refusedStorageWarns() {
        start().findViewById(R.id.extract_op01).performClick();
        confirm();
        AcpActivity ask = Robolectric.buildActivity(AcpActivity.class, nextStarted()).setup().get();
        // Request code 1 with both storage permissions denied must end in the permission warning
        // toast.
        ask.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("权限没开无法正常使用此功能！", toast());
    }
}
