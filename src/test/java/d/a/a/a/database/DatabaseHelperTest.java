/*
 * Checks how the bundled database files are copied and how each copy's version is recorded in the
 * DBPreferences shared preferences, under the file's own name. It also checks the right-to-left
 * language test. Each test starts from DatabaseTest's fresh install, so every file has already
 * been copied once and has version 1 recorded.
 */
package d.a.a.a.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;

import java.io.IOException;

import org.junit.Test;

public class DatabaseHelperTest extends DatabaseTest {

    /**
     * These are the files the first start is expected to copy, and each name is also its
     * preference key.
     */
    private static final String[] FILES = {"data14.mp3", "bp.db", "bookmarkdictionary.db",
            "bookmarktranslator.db", "bookmarkphrasebook.db", "tq.db"};

    @Test
    public void firstStartCopiesEachFileAndRecordsItsVersion() {
        SharedPreferences prefs = context.getSharedPreferences("DBPreferences", 0);
        for (String name : FILES) {
            assertTrue(name, context.getDatabasePath(name).length() > 0);
            assertEquals(name, 1, prefs.getInt(name, 0));
        }
    }

    @Test
    public void onlyAnotherVersionCopiesAgain() throws IOException {
        store.addBookmark("cat", "en");
        // Copying again at the recorded version 1 is expected to keep the file, so the bookmark
        // survives.
        store.copyDatabase("bookmarkdictionary.db", 1);
        assertTrue(store.hasBookmarks());

        // A different version replaces the file with the bundled one, which drops the bookmark,
        // and records 2.
        store.copyDatabase("bookmarkdictionary.db", 2);
        assertFalse(store.hasBookmarks());
        assertEquals(2, context.getSharedPreferences("DBPreferences", 0).getInt("bookmarkdictionary.db", 0));
    }

    @Test
    public void failedCopyRecordsNoVersion() {
        try {
            store.copyDatabase("missing.db", 1);
            fail();
        } catch (IOException expected) {
        }
        // A copy that throws records nothing, so the preference reads its default 0.
        assertEquals(0, context.getSharedPreferences("DBPreferences", 0).getInt("missing.db", 0));
    }

    @Test
    public void rtlLanguagesByFullNameInAnyCase() {
        assertTrue(store.isRtlLanguage("Arabic"));
        assertTrue(store.isRtlLanguage("HEBREW"));
        assertTrue(store.isRtlLanguage("urdu"));
        assertFalse(store.isRtlLanguage("bengali"));
        // Only full language names match, so the two-letter code does not.
        assertFalse(store.isRtlLanguage("ar"));
    }
}
