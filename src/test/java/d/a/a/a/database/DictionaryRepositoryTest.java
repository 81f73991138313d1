/*
 * Checks the dictionary side of GameStore against the bundled test data: language detection,
 * categories, prefix search, meaning lookup, random word lists, history, bookmarks and quotes. The
 * expected counts, ids and words come from that data, so a change to the bundled files means
 * updating them here. Each test starts from DatabaseTest's fresh install, where history and
 * bookmarks are empty, and several checks rely on that.
 */
package d.a.a.a.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.bengali.dictionary.core.model.Quote;
import app.bengali.dictionary.core.model.WordEntry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class DictionaryRepositoryTest extends DatabaseTest {

    @Test
    public void detectsLanguageByFirstCharacter() {
        assertEquals("en", store.detectLanguage("word"));
        assertEquals("en", store.detectLanguage("Zebra"));
        assertEquals("bn", store.detectLanguage("শব্দ"));
        // A first character that is not an English letter gives "bn", as "9am" shows.
        assertEquals("bn", store.detectLanguage("9am"));
        // An empty string has no first character to read, so the call throws instead of returning
        // a default.
        try {
            store.detectLanguage("");
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void optionalCategoriesComeFirst() {
        List<String> fixed = Arrays.asList("GENERAL", "ACADEMIC", "COMMON", "STANDARD", "ADVANCED");
        // With both flags off, only the five fixed categories come back, in this order.
        assertEquals(fixed, store.getCategories(false, false));
        assertEquals("বাংলা", store.getCategories(true, false).get(0));
        assertEquals("BOOKMARKS", store.getCategories(false, true).get(0));
        List<String> all = store.getCategories(true, true);
        // When both flags are on, BOOKMARKS comes before the Bengali entry, and the fixed five
        // follow at positions 2 to 6.
        assertEquals(Arrays.asList("BOOKMARKS", "বাংলা"), all.subList(0, 2));
        assertEquals(fixed, all.subList(2, 7));
    }

    @Test
    public void searchStartsAtTheFirstWordWithThePrefix() {
        // The query is trimmed and matched regardless of case. Results start at the first word
        // with the prefix and go on past it, which is why "girl", which lacks the prefix, comes
        // second.
        List<WordEntry> found = store.searchWords("  FRI ");
        assertEquals(Arrays.asList("friend", "girl"), words(found).subList(0, 2));
        assertEquals(23, found.size());
        assertEquals("বন্ধু", found.get(0).meaning);
        assertEquals("en", found.get(0).type);

        // A Bengali query searches the Bengali table, and that entry's meaning is English.
        WordEntry bengali = store.searchWords("বি").get(0);
        assertEquals("বিড়াল", bengali.word);
        assertEquals("bn", bengali.type);
        assertEquals("cat", bengali.meaning);

        assertEquals("don't", store.searchWords("don'").get(0).word);
        // A blank query trims to empty, which every word matches, so the first word comes back.
        assertEquals("a", store.searchWords(" ").get(0).word);
        // A prefix that no word has gives an empty list, not an error.
        assertTrue(store.searchWords("zzz").isEmpty());
    }

    @Test
    public void fillsMeaningByExactWordOrPrefix() {
        WordEntry exact = new WordEntry();
        exact.word = "cat";
        exact.type = "en";
        assertEquals("বিড়াল", store.fillMeaning(exact, false).meaning);
        // A match also copies the row id into the entry.
        assertEquals(7, exact.id);

        WordEntry prefix = new WordEntry();
        prefix.word = "মা";
        prefix.type = "bn";
        // With true the word is matched by prefix instead of exactly.
        store.fillMeaning(prefix, true);
        assertEquals("mother", prefix.meaning);

        WordEntry none = new WordEntry();
        none.word = "ca";
        none.type = "en";
        store.fillMeaning(none, false);
        // Without an exact match the meaning stays null and the id keeps its default 0.
        assertNull(none.meaning);
        assertEquals(0, none.id);
    }

    @Test
    public void randomWordListsTakeVersionsOneAndTwo() {
        // true reads the English table and false the Bengali one, and version 0 words are left
        // out.
        List<WordEntry> en = store.getRandomWordList(true);
        assertEquals(39, en.size());
        assertEquals("en", en.get(0).type);
        List<WordEntry> bn = store.getRandomWordList(false);
        assertEquals(23, bn.size());
        assertEquals("bn", bn.get(0).type);
        assertNoneOf(VERSION_0, en);
    }

    @Test
    public void historyAndScanHistoryAreKeptApart() {
        assertFalse(store.hasHistory(false));
        assertTrue(store.getHistory(false).isEmpty());
        store.saveHistory("cat", "en", false);
        store.saveHistory("দরজা", "bn", false);
        store.saveHistory("good night", "en", true);

        // History comes back newest first, keeps the type and gives an empty string as the
        // meaning.
        List<WordEntry> history = store.getHistory(false);
        assertEquals(Arrays.asList("দরজা", "cat"), words(history));
        assertEquals("bn", history.get(0).type);
        assertEquals("", history.get(0).meaning);
        // Scan history (true) is a separate list, so the phrase appears only there.
        assertEquals(Arrays.asList("good night"), words(store.getHistory(true)));

        // Clearing one list leaves the other untouched.
        store.clearHistory(false);
        assertFalse(store.hasHistory(false));
        assertTrue(store.hasHistory(true));
        store.clearHistory(true);
        assertTrue(store.getHistory(true).isEmpty());
    }

    @Test
    public void historyKeepsTheNewest250() {
        // Saves 251 words, word0 to word250, which is one more than the cap.
        for (int i = 0; i <= 250; i++)
            store.saveHistory("word" + i, "en", false);
        List<String> history = words(store.getHistory(false));
        assertEquals(250, history.size());
        assertEquals("word250", history.get(0));
        // The oldest, word0, is dropped, so the list runs from word250 down to word1.
        assertEquals("word1", history.get(249));
    }

    @Test
    public void bookmarks() {
        assertFalse(store.hasBookmarks());
        assertTrue(store.getBookmarks("rowdesc").isEmpty());
        store.addBookmark("cat", "en");
        store.addBookmark("apple", "en");
        store.addBookmark("dog", "en");
        // Bookmarking cat again adds no duplicate: three remain, and cat keeps its first place in
        // row order.
        store.addBookmark("cat", "en");

        assertTrue(store.isBookmarked("cat", "en"));
        // A bookmark matches on word and type together.
        assertFalse(store.isBookmarked("cat", "bn"));
        // rowdesc gives newest first, rowasc oldest first and alpha sorts by word. For random only
        // the set of words is checked.
        assertEquals(Arrays.asList("dog", "apple", "cat"), words(store.getBookmarks("rowdesc")));
        assertEquals(Arrays.asList("cat", "apple", "dog"), words(store.getBookmarks("rowasc")));
        assertEquals(Arrays.asList("apple", "cat", "dog"), words(store.getBookmarks("alpha")));
        assertEquals(new HashSet<String>(Arrays.asList("cat", "apple", "dog")),
                new HashSet<String>(words(store.getBookmarks("random"))));
        // Two of the three bookmarks come back, each with its type.
        List<WordEntry> two = store.getRandomBookmarks(2);
        assertEquals(2, two.size());
        assertEquals("en", two.get(0).type);

        store.removeBookmark("cat", "en");
        assertFalse(store.isBookmarked("cat", "en"));
        assertEquals(2, store.getBookmarks("rowdesc").size());
        store.clearBookmarks();
        assertFalse(store.hasBookmarks());
        // With no bookmarks left, the random pick gives an empty list.
        assertTrue(store.getRandomBookmarks(2).isEmpty());
    }

    @Test
    public void quotesWithAndWithoutWriter() {
        Quote quote = store.getQuote(1);
        assertEquals(1, quote.id);
        assertEquals("Knowledge is power.", quote.quote);
        assertEquals("Francis Bacon", quote.author);

        Quote anonymous = store.getQuote(5);
        assertEquals("বিদ্যা বিনয় দান করে।", anonymous.quote);
        // A quote without a writer has a null author.
        assertNull(anonymous.author);

        // Id 0 has no row, so the lookup returns null.
        assertNull(store.getQuote(0));
    }

    @Test
    public void randomQuote() {
        // Only id 0 of the 17986 that can be drawn has no row.
        Quote quote = store.getRandomQuote();
        // The single retry covers a draw of id 0, which returns null.
        if (quote == null)
            quote = store.getRandomQuote();
        assertTrue(quote.id >= 1 && quote.id <= 17985);
        // The drawn quote must match the row that getQuote reads for the same id.
        assertEquals(store.getQuote(quote.id).quote, quote.quote);
    }
}
