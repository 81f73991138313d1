/*
 * Runs one pass through GameStore on the test application's Context and prints each result instead
 * of asserting it. A prefix search supplies an entry, whose meaning is then filled in and which is
 * then bookmarked. The game words string from category 1 is passed straight back to
 * getGameWordEntries, so the printed pairs come from that list.
 */
package app.bengali.dictionary;

import app.bengali.dictionary.core.model.Quote;
import app.bengali.dictionary.core.model.WordEntry;
import d.a.a.a.database.GameStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's part, run on Robolectric's stand-in device: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        GameStore store = new GameStore(RuntimeEnvironment.getApplication());

        // get(0) fails if the search finds nothing.
        WordEntry first = store.searchWords("fri").get(0);
        System.out.println("search \"fri\": " + first.word + " (" + first.type + ")");

        store.fillMeaning(first, false);
        System.out.println("meaning: " + first.meaning);

        store.addBookmark(first.word, first.type);
        for (WordEntry entry : store.getBookmarks("rowdesc"))
            System.out.println("bookmark: " + entry.word);

        Quote quote = store.getRandomQuote();
        // getRandomQuote returns null when the drawn id has no row, so the print checks for null
        // first.
        System.out.println("quote: " + (quote == null ? "none for this id" : quote.quote + " (" + quote.author + ")"));

        // With false the words come back quoted and comma-joined, which is the form
        // getGameWordEntries takes as its list.
        String words = store.getRandomWords(1, 4, false);
        System.out.println("game words: " + words);
        for (WordEntry entry : store.getGameWordEntries(1, "en", words))
            System.out.println("  " + entry.word + " = " + entry.meaning);
    }
}
