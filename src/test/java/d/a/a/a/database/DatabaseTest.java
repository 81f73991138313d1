package d.a.a.a.database;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import app.bengali.dictionary.core.model.WordEntry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Makes a GameStore with the application Context, as the app does, on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DatabaseTest {

    /** The bundled words of version 0, which the word lists and games leave out. */
    static final List<String> VERSION_0 = Arrays.asList("a", "don't", "knowledge", "o'clock", "wisdom", "জ্ঞান");

    /** The bundled English words of version 2, which level 2 and level 3 leave out. */
    static final List<String> VERSION_2 = Arrays.asList("able", "bird", "child", "city",
            "cloud", "earth", "fire", "gold", "happy", "language", "school", "sky", "teacher", "word");

    protected Context context;
    protected GameStore store;

    @Before
    public void install() throws Exception {
        // Each test gets a fresh data folder, but the static flag keeps its value from the test
        // before and would skip the copy.
        Field copied = DatabaseHelper.class.getDeclaredField("databaseCopied");
        copied.setAccessible(true);
        copied.setBoolean(null, false);
        context = RuntimeEnvironment.getApplication();
        store = new GameStore(context);
    }

    protected static List<String> words(List<WordEntry> entries) {
        List<String> words = new ArrayList<String>();
        for (WordEntry entry : entries)
            words.add(entry.word);
        return words;
    }

    protected static void assertNoneOf(List<String> left, List<WordEntry> entries) {
        for (WordEntry entry : entries)
            assertFalse(entry.word, left.contains(entry.word));
    }
}
