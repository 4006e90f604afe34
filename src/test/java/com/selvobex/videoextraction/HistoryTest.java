/*
 * Robolectric tests of the saved-recordings screen, His_Recods. Each test starts with two WAV
 * files under record/ with matching database rows, so the list shows one.wav then two.wav. The
 * tests tap to play, rename, delete, convert to every offered format, and cover the error toasts.
 * They also check the long-press selection mode that saves to a folder, shares and deletes several
 * files. Rows are read back through queryAll, whose id order matches list order.
 */
package com.selvobex.videoextraction;

import static com.selvobex.videoextraction.TestUtil.app;
import static com.selvobex.videoextraction.TestUtil.chooseItem;
import static com.selvobex.videoextraction.TestUtil.choosePopup;
import static com.selvobex.videoextraction.TestUtil.confirm;
import static com.selvobex.videoextraction.TestUtil.dialog;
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
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.videoextraction.Enity.FileData;
import com.selvobex.videoextraction.Page.Record.His_Recods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private His_Recods activity;
    private RecyclerView list;
    private File first, second;

    /**
     * Half a second of a 440 Hz tone, 8 kHz mono 16-bit, as a WAV file.
     */
    static byte[] wav() {
        // 4000 samples at 8000 Hz make half a second. At 2 bytes each, the data is 8000 bytes and
        // the whole file 8044.
        int samples = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 + 8000 = 8036. The fmt chunk is 16 bytes: PCM format 1, mono, 8000
        // Hz, a byte rate of 16000 (8000 × 1 channel × 2 bytes), a block align of 2, and 16 bits.
        // The data chunk is 8000 bytes.
        b.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * samples);
        // A peak of 8000 stays well inside the 16-bit range of ±32767.
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        return b.array();
    }

    /**
     * The row is inserted with no id, so SQLite assigns one, and rows stored earlier sort first.
     */
    private File stored(String name) throws Exception {
        File file = new File(app().getFilesDir(), "record/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), wav());
        FileData data = new FileData();
        data.setName(name);
        data.setPath(file.getPath());
        data.setTime("2024-01-01 12:00:00");
        app().insertData(data);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        first = stored("one.wav");
        second = stored("two.wav");
        // The screen is built after both rows exist, so its list loads them on creation.
        activity = Robolectric.buildActivity(His_Recods.class).setup().get();
        idle();
        list = activity.findViewById(R.id.his_custom);
    }

    private View row(int position) {
        list.measure(0, 0);
        // A 2000-pixel-tall layout gives both rows room to be bound.
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void rowMenu(int position, String title) {
        row(position).findViewById(com.pelletro.oi.R.id.chu_recyle01_img2).performClick();
        choosePopup(title);
    }

    private List<FileData> rows() {
        return app().queryAll(FileData.class);
    }

    @Test
    public void tapPlaysAndRenameKeepsTheRowAndItsExtension() {
        // 500 ms matches the half-second WAV.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        row(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unit_voice_play_root).getVisibility());

        long id = rows().get(1).getId();
        rowMenu(1, "重命名");
        EditText edit = (EditText) shadowOf(dialog()).getView();
        // The rename dialog shows the name without its extension, and the saved name gets .wav
        // back. The unchanged id and row count show the row was updated, not added.
        assertEquals("two", edit.getText().toString());
        edit.setText("meeting");
        confirm();
        assertEquals(2, rows().size());
        assertEquals(id, (long) rows().get(1).getId());
        assertEquals("meeting.wav", rows().get(1).getName());
    }

    @Test
    public void rowDeleteAsksThenRemovesFileAndRow() throws Exception {
        // A cancelled delete leaves nothing selected behind.
        rowMenu(1, "删除");
        // The negative button cancels this delete. The confirmed delete of row 0 follows.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        rowMenu(0, "删除");
        confirm();
        // The delete finishes in the background, so this polls the table.
        waitFor(() -> rows().size() == 1);
        idleFor(200);
        assertFalse(first.exists());
        assertEquals(second.getPath(), rows().get(0).getPath());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void convertEveryOfferedFormat() throws Exception {
        String[] formats = {"mp3", "wav", "flac", "pcm"};
        for (int i = 0; i < formats.length; i++) {
            rowMenu(0, "转换格式");
            chooseItem(i);
            // Two seeded rows plus one new row per conversion so far: when i is 0 there are 3
            // rows, and the newest is at index 2.
            int count = i + 3;
            waitFor(() -> rows().size() == count);
            idleFor(300);
            assertEquals("转换成功", toast());
            File out = new File(rows().get(count - 1).getPath());
            assertTrue(out.getName().endsWith("." + formats[i]));
            // Each converted row is named with the output file name behind a fixed prefix.
            assertEquals("转格式" + out.getName(), rows().get(count - 1).getName());
            assertTrue(out.length() > 0);
        }
        byte[] mp3 = Files.readAllBytes(new File(rows().get(2).getPath()).toPath());
        // An MP3 starts either with an ID3 tag or with a frame whose first sync byte is 0xFF.
        assertTrue(new String(mp3, 0, 3).equals("ID3") || (mp3[0] & 0xff) == 0xff);
        // Row 4 is the flac output, which must begin with the FLAC stream marker.
        assertEquals("fLaC", new String(Files.readAllBytes(new File(rows().get(4).getPath()).toPath()), 0, 4));
        // Row 5 holds the pcm output, which is expected to equal the source WAV byte for byte.
        assertArrayEquals(wav(), Files.readAllBytes(new File(rows().get(5).getPath()).toPath()));
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void conversionErrorsWarn() {
        // "wac" was offered by mistake for "wav": no encoder writes it.
        ReflectionHelpers.callInstanceMethod(activity, "convertAllAudio", from(String.class, "wac"), from(String.class, first.getPath()));
        idleFor(300);
        assertEquals("不支持这个格式的编码！", toast());
        // The target path is second's existing file, so the conversion refuses with a file-exists
        // toast and adds no row.
        ReflectionHelpers.callInstanceMethod(activity, "transformAudio", from(FileData.class, new FileData()), from(String.class, first.getPath()), from(String.class, second.getPath()));
        idleFor(300);
        assertEquals("文件已存在", toast());
        assertEquals(2, rows().size());
        // With the source file gone, converting to pcm fails, the format dialog closes, and the
        // error toast begins with its fixed prefix.
        first.delete();
        rowMenu(0, "转换格式");
        chooseItem(3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(toast().startsWith("出错了："));
    }

    @Test
    public void selectionSavesToAFolderSharesAndDeletes() throws Exception {
        // Saving into shared Music needs storage permission.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        // A long press enters selection mode, which shows the action bar and a check box on every
        // row.
        row(0).performLongClick();
        idleFor(200);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.his_lin01).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(com.pelletro.oi.R.id.chu_recyle01_check01).getVisibility());
        // Selects both rows.
        activity.findViewById(R.id.his_all).performClick();

        activity.findViewById(R.id.his_local).performClick();
        // The first offered folder is expected to be Music.
        chooseItem(0);
        waitFor(() -> new File(music, "two.wav").exists());
        idleFor(400);
        assertEquals("保存本地成功！", toast());
        assertTrue(new File(music, "one.wav").exists());
        // Both names are taken now.
        activity.findViewById(R.id.his_local).performClick();
        chooseItem(0);
        // The failure toast is posted after background work, so each poll advances the looper
        // before reading it.
        waitFor(() -> {
            idleFor(400);
            return "2个音频保存失败".equals(toast());
        });

        forgetSharedRoots();
        activity.findViewById(R.id.his_share).performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One URI for each selected row.
        assertEquals(2, uris.size());

        activity.findViewById(R.id.his_delete).performClick();
        // Deleting the selection removes both files and both rows.
        confirm();
        waitFor(() -> rows().isEmpty());
        assertFalse(first.exists() || second.exists());
    }

    @Test
    public void emptySelectionWarnsInsteadOfActing() {
        // Selection mode with nothing ticked: each action warns, and nothing is deleted or
        // started.
        row(0).performLongClick();
        idleFor(200);
        activity.findViewById(R.id.his_delete).performClick();
        assertEquals("没有要删除的音频", toast());
        activity.findViewById(R.id.his_local).performClick();
        assertEquals("没有要保存本地的音频", toast());
        activity.findViewById(R.id.his_share).performClick();
        assertEquals("没有要保存本地的音频", toast());
        assertEquals(2, rows().size());
        assertEquals(null, nextStarted());
    }
}
