/*
 * Checks the app's plain helpers under Robolectric: name and extension splitting in HandleData,
 * time spans and timestamps in TimeMethod, the bounds of RandomUtil, and how the application's
 * FileData store inserts, replaces and deletes rows. The database test reaches the store through
 * TestUtil.app() and builds its rows with row().
 */
package com.selvobex.videoextraction;

import static com.selvobex.videoextraction.TestUtil.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.selvobex.videoextraction.Enity.FileData;
import com.selvobex.videoextraction.Handle.HandleData;
import com.selvobex.videoextraction.Utils.RandomUtil;
import com.selvobex.videoextraction.Utils.utils.TimeMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void namesAndExtensions() {
        assertEquals("a.b.mp3", HandleData.Path_FileName("/x/y.z/a.b.mp3"));
        assertEquals(".mp3", HandleData.Path_FileFormat("/x/y.z/a.b.mp3"));
        // A name with no dot gives an empty extension, and the dot in the folder name y.z is not
        // taken for one.
        assertEquals("", HandleData.Path_FileFormat("/x/y.z/noext"));
        // handle_format and handle_name split at the last dot, so "take.1.wav" gives ".wav" and
        // "take.1", and a name with no dot stays whole.
        assertEquals(".wav", HandleData.handle_format("take.1.wav"));
        assertEquals("take.1", HandleData.handle_name("take.1.wav"));
        assertEquals("plain", HandleData.handle_name("plain"));
    }

    @Test
    public void timeSpans() throws Exception {
        // 3725 s is 3600 s, one hour, plus 125 s, which is 2 minutes and 5 seconds.
        TimeMethod span = TimeMethod.timeSpanSecond(3725);
        assertEquals(1, span.mSpanHour);
        assertEquals(2, span.mSpanMinute);
        assertEquals(5, span.mSpanSecond);
        long then = System.currentTimeMillis() - 2500;
        TimeMethod diff = TimeMethod.timeSpanToNow(TimeMethod.getTimeStrFromMillis(then));
        // The difference counts whole seconds, so 2500 ms ago reads as 2.
        assertEquals(2, diff.mDiffSecond);
        String stamp = TimeMethod.getTime();
        // The 2 ms pause must change the next stamp, so getTime is expected to resolve at least
        // milliseconds.
        Thread.sleep(2);
        assertNotEquals(stamp, TimeMethod.getTime());
    }

    @Test
    public void randomNumbersReachBothEnds() {
        Set<Integer> seen = new HashSet<>();
        // 200 draws from 0 to 1 check that both bounds are inclusive; by chance alone, all draws
        // would be the same about 2 times in 2^200.
        for (int i = 0; i < 200; i++) seen.add(RandomUtil.getRandomNum(0, 1));
        assertEquals(Set.of(0, 1), seen);
    }

    /**
     * Returns the same object it inserted, whose id the insert is expected to fill in, since the
     * test below compares ids.
     */
    private static FileData row(String name) {
        FileData data = new FileData();
        data.setName(name);
        data.setPath("/p/" + name);
        data.setTime("2024-01-01 12:00:00");
        app().insertData(data);
        return data;
    }

    @Test
    public void insertReplacesTheRowWithTheSameIdAndDeleteTakesOnlyThoseIds() {
        FileData a = row("a.aac"), b = row("b.aac"), c = row("c.aac");
        assertNotEquals(a.getId(), b.getId());
        b.setName("renamed.aac");
        // Inserting b again with its id set replaces its row instead of adding a fourth, and
        // queryAll keeps insertion order, so b stays at index 1.
        app().insertData(b);
        List<FileData> rows = app().queryAll(FileData.class);
        assertEquals(3, rows.size());
        assertEquals("renamed.aac", rows.get(1).getName());
        assertEquals(b.getId(), rows.get(1).getId());

        // deleteById takes a set of ids and removes only those rows, leaving b.
        app().deleteById(Set.of(a.getId(), c.getId()));
        rows = app().queryAll(FileData.class);
        assertEquals(1, rows.size());
        assertEquals("/p/b.aac", rows.get(0).getPath());
    }
}
