/*
 * Round-trips data through two DAOs on the Robolectric app's database. ChapterDao saves one
 * chapter twice under the same book and number with a changed name, then reads it back by book and
 * number and counts the book's chapters. RequestIntervalDao reads 0 for an unrecorded id and type,
 * records now, and a new DAO instance must read a time no earlier than before the call, for that
 * type only.
 */
package com.tallatix.android.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ormlite.dao.RequestIntervalDao;
import com.tallatix.android.model.ChapterInfo;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationData.class)
public class DaoRoundTripTest {

    @Test
    public void chaptersAndRequestTimesAreStoredAndReadBack() {
        // Raw SQL: the reader stores the directory's chapters, then looks one up by number.
        ChapterInfo chapter = new ChapterInfo();
        chapter.setBookID("1001");
        chapter.setChapterId("c7");
        chapter.setChapterName("第七章");
        chapter.setChapterNum(7);
        ChapterDao chapterDao = new ChapterDao();
        chapterDao.saveChapters(Collections.singletonList(chapter), true);
        chapter.setChapterName("第七章 改");
        // Same book, id and number saved again with true; the count of 1 below shows the row is
        // replaced, not added.
        chapterDao.saveChapters(Collections.singletonList(chapter), true);

        ChapterInfo stored = chapterDao.getChapter("1001", 7);
        assertEquals("c7", stored.getChapterId());
        assertEquals("第七章 改", stored.getChapterName());
        assertEquals(1, chapterDao.queryChapters("1001").size());
        // A number with no stored chapter gives null, not an empty object.
        assertNull(chapterDao.getChapter("1001", 8));

        // ORMLite: the red-packet cache gates its request on the last recorded time.
        RequestIntervalDao intervalDao = new RequestIntervalDao();
        // Nothing recorded yet reads as 0.
        assertEquals(0, intervalDao.getLatestUpdateDate(3054, "type_red_packets"));
        long before = System.currentTimeMillis();
        intervalDao.recordUpdate(3054, "type_red_packets");
        // Read through a new instance, so the time has to come from the database rather than from
        // the first DAO object.
        assertTrue(new RequestIntervalDao().getLatestUpdateDate(3054, "type_red_packets") >= before);
        // Same id, different type: still 0, so records are kept per id and type together.
        assertEquals(0, intervalDao.getLatestUpdateDate(3054, "type_chapter_red_packets"));
    }
}
