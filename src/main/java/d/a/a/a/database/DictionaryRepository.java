/*
 * Serves dictionary search, word meanings, bookmarks, history and quotes from three of the copied
 * files: data14.mp3 for the en and bn word tables, bookmarkdictionary.db for bookmark, history and
 * scan_history, and tq.db, opened with a password, for quotes. Every public method opens the file
 * it needs, runs its statement and closes it before returning, so methods that call each other,
 * such as addBookmark through isBookmarked, open and close in turn. Word rows become WordEntry
 * lists through queryWords or queryWordList, and quotes come through queryQuotes.
 */
package d.a.a.a.database;

import android.content.Context;
import android.database.Cursor;

import app.bengali.dictionary.core.model.Quote;
import app.bengali.dictionary.core.model.WordEntry;
import app.bengali.dictionary.util.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DictionaryRepository extends DatabaseHelper {

    public DictionaryRepository(Context context){
        super(context);
    }

    /**
     * Requires a non-empty string, since it reads charAt(0); only an ASCII letter first yields en,
     * so apple gives en while 1st or Bengali script gives bn.
     */
    public String detectLanguage(String str){
        String lang = "bn";
        if((str.charAt(0) >= 'a' && str.charAt(0) <= 'z') || (str.charAt(0) >= 'A' && str.charAt(0) <= 'Z'))
            lang = "en";
        return lang;
    }

    /**
     * Order is fixed: BOOKMARKS when allowed, the Bengali label when present, then five level
     * names, so indexes shift with the flags; with both true, GENERAL sits at index 2.
     */
    public List<String> getCategories(boolean hasBengali, boolean canShowBookmark){
        List<String> categories = new ArrayList<String>();
        if(canShowBookmark) categories.add("BOOKMARKS");
        if(hasBengali) categories.add("বাংলা");
        categories.add("GENERAL");
        categories.add("ACADEMIC");
        categories.add("COMMON");
        categories.add("STANDARD");
        categories.add("ADVANCED");
        return categories;
    }

    public ArrayList<WordEntry> searchWords(String term){
        String word = term.trim().toLowerCase();
        // An empty term becomes a, which also keeps detectLanguage from reading charAt(0) of an
        // empty string.
        if(word.isEmpty())
            word = "a";
        String lang = detectLanguage(word);
        String query = "";
        // The subquery finds the first id whose word starts with the term, and the outer query
        // returns up to 200 rows from that id on, so later rows need not share the prefix; with no
        // match the subquery yields NULL, id >= NULL is never true, and the list is empty.
        if(lang.equals("en")){
            query = "SELECT word, mean, id, 'en' as type FROM en WHERE " +
                    " id >= (select id from en WHERE word LIKE '" + escapeQuotes(word) +
                    "%' LIMIT 1) limit 200";
        } else {
            query = "SELECT word, mean, id, 'bn' as type FROM bn WHERE " +
                    " id >= (select id from bn WHERE word LIKE '" + escapeQuotes(word) +
                    "%' LIMIT 1) limit 200";
        }

        return queryWords(query);
    }

    public void saveHistory(String word, String type, boolean isPhrase){
        openDatabase("bookmarkdictionary.db", false, "");
        String tb = "history";
        // isPhrase picks scan_history over history; word and type are bound as arguments.
        if(isPhrase)
            tb = "scan_history";
        String history = "INSERT into " + tb +
                " (word, type) values (?, ?)";
        database.execSQL(history, new Object[]{word, type});
        DebugLog.log("Word Saved In " + tb + " Query: " + history);
        // Keeps only the 250 highest rowIDs, the newest entries, so the 251st insert removes the
        // oldest row.
        String historyClean = "DELETE from " + tb + " WHERE rowID NOT IN " +
                "(select rowID FROM " + tb + " ORDER BY rowID DESC LIMIT 250);";
        database.execSQL(historyClean);
        DebugLog.log("Max History Clean Query: " + historyClean);
        closeDatabase();
    }


    public WordEntry fillMeaning(WordEntry entry, Boolean startsWith) {
        openDatabase("data14.mp3", false, "");
        // entry.type names the table, and table names cannot be bound as arguments, so it is
        // quoted as an identifier instead.
        String table = quoteIdentifier(entry.type);
        String query = "SELECT id, mean FROM " + table + " WHERE word=?";
        String[] args = new String[]{entry.word};
        if(startsWith) {
            query = "SELECT id, mean FROM " + table + " WHERE word LIKE ? LIMIT 1";
            // The LIKE pattern matches any word beginning with entry.word, and LIMIT 1 keeps just
            // the first such row.
            args = new String[]{entry.word + "%%"};
        }
        Cursor cursor = database.rawQuery(query, args);
        // With no matching row the entry comes back unchanged; otherwise id and meaning are set on
        // the very object the caller passed in.
        if (cursor.moveToFirst())
        {
            entry.id = cursor.getInt(0);
            entry.meaning = cursor.getString(1);
        }
        cursor.close();
        closeDatabase();
        return entry;
    }

    public void addBookmark(String word, String type){
        // An existing word and type pair is skipped, so each pair is stored at most once.
        if(isBookmarked(word, type))
            return;
        String query = "INSERT into bookmark (word, type) values " +
                "(?, ?)";
        executeUpdate(query, new Object[]{word, type});
        // Trims to the 1000 newest rows after each insert, the same cap getBookmarks reads with.
        String cleanQuery = "DELETE from bookmark WHERE rowID NOT IN " +
                "(select rowID FROM bookmark ORDER BY rowID DESC LIMIT 1000);";
        executeUpdate(cleanQuery);

    }

    public ArrayList<WordEntry> getBookmarks(String sort){
        if(!hasBookmarks())
            return new ArrayList<WordEntry>();

        String sortBy;

        // Recognised keys are alpha, random and rowasc; any other string gives newest first.
        if(sort.equals("alpha"))
            sortBy = "ORDER BY word ASC";
        else if(sort.equals("random"))
            sortBy = "ORDER BY RANDOM()";
        else if(sort.equals("rowasc"))
            sortBy = "ORDER BY rowID ASC";
        else
            sortBy = "ORDER BY rowID DESC";


        String query = "SELECT rowID, word, type FROM bookmark " + sortBy + " LIMIT 1000";
        return queryWordList(query);
    }

    public ArrayList<WordEntry> getHistory(boolean isPhrase){
        String tb = "history";
        if(isPhrase)
            tb = "scan_history";
        // Each branch checks the table it will read, so an empty table returns an empty list
        // without running the select.
        if(!isPhrase && !hasHistory(false))
            return new ArrayList<WordEntry>();
        if(isPhrase && !hasHistory(true))
            return new ArrayList<WordEntry>();

        String q = "SELECT rowID, word, type FROM "+tb+" ORDER BY rowID DESC LIMIT 250";
        DebugLog.log("SQL : " + q);
        return queryWordList(q);
    }

    public ArrayList<WordEntry> getRandomBookmarks(int limit){
        if(!hasBookmarks())
            return new ArrayList<WordEntry>();
        String query = "SELECT rowID, word, type FROM bookmark ORDER BY RANDOM() LIMIT " + limit;
        return queryWordList(query);
    }

    public Quote getRandomQuote(){
        // nextInt yields an id from 0 to 17985; an id with no row makes getQuote return null,
        // which callers must handle.
        int randomID = new Random().nextInt(17986);
        return getQuote(randomID);
    }

    public Quote getQuote(int id){
        // LEFT JOIN keeps a quote with no matching writer row, giving it a null author.
        String query = "SELECT q.id, q.quote, w.label as author " +
                "FROM saying as q " +
                "LEFT JOIN writer as w ON q.author=w.id " +
                "WHERE q.id = "+ id + " LIMIT 1";

        ArrayList<Quote> list = queryQuotes(query);
        if(list.size() > 0)
            return list.get(0);
        return null;
    }

    public ArrayList<WordEntry> getRandomWordList(boolean isEng){
        String lang = "en";
        if(!isEng)
            lang = "bn";
        // Returns 200 random rows of version 1 or 2, each tagged with its table name as type.
        String query = "SELECT word, mean, id, '"+ lang +"' as type FROM "+
                lang+" WHERE version=1 OR version=2 ORDER BY random() limit 200";
        return queryWords(query);
    }

    public boolean isBookmarked(String word, String type){
        openDatabase("bookmarkdictionary.db", false, "");
        String query = "SELECT * FROM bookmark WHERE word=? AND type=? LIMIT 1";
        Cursor cursor = database.rawQuery(query, new String[]{word, type});
        // On a LIMIT 1 query getCount is 0 or 1, making this an existence check.
        boolean bookmarked = cursor.getCount() > 0;
        cursor.close();
        closeDatabase();
        return bookmarked;
    }

    public boolean hasBookmarks(){
        openDatabase("bookmarkdictionary.db", false, "");
        String query = "SELECT * from bookmark LIMIT 1";
        Cursor cursor = database.rawQuery(query, null);
        boolean v = cursor.getCount() > 0;
        cursor.close();
        closeDatabase();
        return v;
    }

    public boolean hasHistory(boolean isPhrase){
        openDatabase("bookmarkdictionary.db", false, "");
        String tb = "history";
        if(isPhrase)
            tb = "scan_history";
        String query = "SELECT * from " + tb + " LIMIT 1";
        Cursor cursor = database.rawQuery(query, null);
        boolean v = cursor.getCount() > 0;
        cursor.close();
        closeDatabase();
        return v;
    }

    public void removeBookmark(String word, String type){
        String query = "DELETE from bookmark WHERE word=? AND type=?";
        executeUpdate(query, new Object[]{word, type});
    }

    public void clearBookmarks(){
        executeUpdate("DELETE from bookmark");
    }

    public void clearHistory(boolean isPhrase){
        String tb = "history";
        if(isPhrase)
            tb = "scan_history";
        executeUpdate("DELETE from " + tb);
    }

    /**
     * Expects columns word, meaning, id and type in that order and opens data14.mp3 on every call,
     * whatever table the query names.
     */
    private ArrayList<WordEntry> queryWords(String query){
        openDatabase("data14.mp3", false, "");
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<WordEntry> list = new ArrayList<WordEntry>();
        if (cursor.moveToFirst()) {
            do {
                WordEntry entry = new WordEntry();
                entry.word = cursor.getString(0);
                entry.meaning = cursor.getString(1);
                cursor.getInt(2);
                entry.type = cursor.getString(3);
                list.add(entry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    /**
     * Expects rowID, word and type from bookmarkdictionary.db; meaning is set to an empty string,
     * to be filled later, e.g. by fillMeaning.
     */
    private ArrayList<WordEntry> queryWordList(String query){
        openDatabase("bookmarkdictionary.db", false, "");
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<WordEntry> list = new ArrayList<WordEntry>();
        if (cursor.moveToFirst()) {
            do {
                WordEntry entry = new WordEntry();
                cursor.getInt(0);
                entry.word = cursor.getString(1);
                entry.type = cursor.getString(2);
                entry.meaning = "";
                list.add(entry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return list;
    }

    //--------------------------------||--------------------------------||--------------------------------
    //--------------------------------||  Database Query Methods
    //--------------------------------||--------------------------------||--------------------------------

    private void executeUpdate(String query){
        // Runs a statement with no bound arguments, used for fixed deletes and trims.
        openDatabase("bookmarkdictionary.db", false, "");
        database.execSQL(query);
        closeDatabase();
    }

    /**
     * Binds args to the ? markers in order.
     */
    private void executeUpdate(String query, Object[] args){
        openDatabase("bookmarkdictionary.db", false, "");
        database.execSQL(query, args);
        closeDatabase();
    }

    private String quoteIdentifier(String name){
        // Doubles embedded double quotes and wraps the name, e.g. en becomes "en" and a"b becomes
        // "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public ArrayList<Quote> queryQuotes(String query){
        // Quotes live in the encrypted tq.db, so it opens through the SQLCipher hook; the query
        // must return id, quote and author in that order.
        openDatabase("tq.db", true, "TQ_DB_PASSWORD_PLACEHOLDER");
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<Quote> list = new ArrayList<Quote>();
        if (cursor.moveToFirst()) {
            do {
                Quote quote = new Quote();
                quote.id = cursor.getInt(0);
                quote.quote = cursor.getString(1);
                quote.author = cursor.getString(2);
                list.add(quote);
            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return list;
    }



}
