/*
 * Checks the game side of GameStore: weighted scores per level, the saved category position per
 * level, random words per category and the word entries each level draws. CATEGORIES holds the six
 * words of categories 0 to 3 in the test data, and random picks are matched against it. Several
 * checks also assert that the version lists from DatabaseTest are left out.
 */
package d.a.a.a.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import app.bengali.dictionary.core.model.WordEntry;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GameStoreTest extends DatabaseTest {

    private static final List<List<String>> CATEGORIES = Arrays.asList(
            Arrays.asList("earth", "knowledge", "language", "school", "teacher", "wisdom"),
            Arrays.asList("book", "cat", "dog", "house", "tree", "water"),
            Arrays.asList("father", "flower", "friend", "moon", "mother", "river"),
            Arrays.asList("able", "city", "cloud", "gold", "happy", "sky"));

    @Test
    public void scoresWeighEachLevel() {
        store.addScore(store.getGameKey(1, "solved"), 2);
        // addScore adds to the stored count, so 2 and then 1 leaves 3 under "game_1_solved".
        store.addScore(store.getGameKey(1, "solved"), 1);
        store.addScore(store.getGameKey(2, "solved"), 2);
        store.addScore(store.getGameKey(3, "solved"), 4);
        assertEquals(3, store.getStoredInt("game_1_solved"));
        // The expected scores fit 3 x 5 = 15, 2 x 10 = 20 and 4 x 7 = 28, and the total 63 is
        // their sum.
        assertEquals(15, store.getScoreForLevel(1));
        assertEquals(20, store.getScoreForLevel(2));
        assertEquals(28, store.getScoreForLevel(3));
        // A level with no stored count scores 0.
        assertEquals(0, store.getScoreForLevel(4));
        assertEquals(63, store.getTotalScore());
    }

    @Test
    public void categoryPositionPerLevel() {
        assertEquals(0, store.getCategoryPosition(2));
        store.setCategoryPosition(2, 3);
        assertEquals(3, store.getCategoryPosition(2));
        // Positions are kept per level, so level 1 still reads its default 0.
        assertEquals(0, store.getCategoryPosition(1));
    }

    @Test
    public void randomWordsOfEachCategory() {
        for (int category = 0; category < 4; category++) {
            // With true the words come back unquoted and comma-joined.
            String[] words = store.getRandomWords(category, 3, true).split(",");
            assertEquals(3, words.length);
            for (String word : words)
                assertTrue(word, CATEGORIES.get(category).contains(word));
        }
        // A category past 3 is expected to draw from category 3's words.
        assertTrue(CATEGORIES.get(3).contains(store.getRandomWords(9, 1, true)));

        String quoted = store.getRandomWords(1, 10, false);
        // Asking for 10 words from a six-word category gives all 6, each in single quotes.
        assertEquals(6, quoted.split(",").length);
        assertTrue(quoted, quoted.matches("('[a-z]+',)*'[a-z]+'"));
    }

    @Test
    public void randomWordEntriesForLevelsOneAndThree() {
        List<WordEntry> level1 = store.getRandomWordEntries(1, "en");
        assertEquals(39, level1.size());
        assertEquals("X", level1.get(0).meaning);
        assertEquals("en", level1.get(0).type);
        assertNoneOf(VERSION_0, level1);

        // Level 3 leaves out the version 2 words, which leaves 25 English and 23 Bengali entries.
        List<WordEntry> level3 = store.getRandomWordEntries(3, "en");
        assertEquals(25, level3.size());
        assertNoneOf(VERSION_2, level3);
        assertEquals(23, store.getRandomWordEntries(3, "bn").size());
    }

    @Test
    public void gameWordsFromInListOrByLevel() {
        // A non-empty quoted list selects just those words, with their meanings filled in.
        List<WordEntry> listed = store.getGameWordEntries(2, "en", store.getRandomWords(1, 2, false));
        assertEquals(2, listed.size());
        assertTrue(CATEGORIES.get(1).contains(listed.get(0).word));
        assertFalse(listed.get(0).meaning.isEmpty());

        // At level 1, a one-word list still gives 12 entries.
        List<WordEntry> level1 = store.getGameWordEntries(1, "en", "'cat'");
        assertEquals(12, level1.size());
        assertNoneOf(VERSION_0, level1);

        // An empty list at level 2 draws 12 level words, with neither version 0 nor version 2
        // words.
        List<WordEntry> level2 = store.getGameWordEntries(2, "en", "");
        assertEquals(12, level2.size());
        assertNoneOf(VERSION_2, level2);
        assertNoneOf(VERSION_0, level2);

        // A collection word with an apostrophe stays one item of the quoted list.
        SQLiteDatabase bp = SQLiteDatabase.openDatabase(context.getDatabasePath("bp.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // The word is passed as an argument, so its apostrophe needs no escaping in the SQL.
        bp.execSQL("INSERT INTO wotdcollection (word, common) VALUES (?, 1)", new Object[]{"O'clock"});
        bp.close();
        String quoted = store.getRandomWords(1, 10, false);
        // "o'clock" is a version 0 word, yet it comes back here, so words from a list are not
        // filtered by version.
        assertTrue(quoted, words(store.getGameWordEntries(2, "en", quoted)).contains("o'clock"));
    }
}
