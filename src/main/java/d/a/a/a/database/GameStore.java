/*
 * Adds word-game state and word selection on top of the dictionary repository. Scores and
 * per-level category positions live in the gamemodel preferences store under keys such as
 * game_1_solved and cat_pos_1, and each write commits at once. getRandomWords draws lowercase
 * words of one category from the encrypted bp.db and can return them as a quoted list, which
 * getGameWordEntries takes as inQuery to load those words from data14.mp3. Without such a list,
 * getGameWordEntries and getRandomWordEntries pick random rows by version.
 */
package d.a.a.a.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import app.bengali.dictionary.core.model.WordEntry;
import app.bengali.dictionary.util.DebugLog;

import java.util.ArrayList;

public class GameStore extends DictionaryRepository {
    private SharedPreferences gamePrefs;
    private SharedPreferences.Editor gamePrefsEditor;

    public GameStore(Context c) {
        super(c);
        gamePrefs = c.getSharedPreferences("gamemodel", Context.MODE_PRIVATE);
        gamePrefsEditor = gamePrefs.edit();
    }

    public int getCategoryPosition(int level){
        // A level with no saved position reads as 0.
        return gamePrefs.getInt("cat_pos_"+level, 0);
    }

    public String getGameKey(int level, String type){
        // E.g. level 2 with type solved gives game_2_solved.
        return "game_"+level+"_"+type;
    }

    public int getStoredInt(String key){
        // A missing key reads as 0.
        return gamePrefs.getInt(key, 0);
    }

    public int getTotalScore(){
        // Solved counts are weighted 5, 10 and 7 points for levels 1 to 3; e.g. 4, 3 and 2 solved
        // give 20 + 30 + 14 = 64.
        int s1 = getStoredInt(getGameKey(1, "solved")) * 5;
        int s2 = getStoredInt(getGameKey(2, "solved")) * 10;
        int s3 = getStoredInt(getGameKey(3, "solved")) * 7;
        return s1+s2+s3;
    }

    public int getScoreForLevel(int level){
        if(level == 1)
            return getStoredInt(getGameKey(1, "solved")) * 5;

        if(level == 2)
            return getStoredInt(getGameKey(2, "solved")) * 10;

        if(level == 3)
            return getStoredInt(getGameKey(3, "solved")) * 7;

        // Any other level scores 0.
        return 0;
    }


    public void addScore(String key, int score){
        // Read, add, write: a stored 3 plus score 1 commits 4, and a negative score lowers the
        // total.
        int prev = getStoredInt(key);
        int newScore = prev + score;
        gamePrefsEditor.putInt(key, newScore);
        gamePrefsEditor.commit();
    }

    public void setCategoryPosition(int level, int pos){
        gamePrefsEditor.putInt("cat_pos_"+level, pos);
        gamePrefsEditor.commit();
    }

    public String getRandomWords(int category, int limit, boolean unquoted){

        // Categories 0, 1 and 2 map to the academic, common and standard flag columns; any other
        // value falls back to advance.
        String catQ = "advance";

        switch (category){
            case 0:
                catQ = "academic";
                break;
            case 1:
                catQ = "common";
                break;
            case 2:
                catQ = "standard";
                break;
        }

        // The inner select draws limit random ids flagged 1 in the chosen column; the outer one
        // returns their words lowercased.
        String query = "SELECT lower(word) FROM wotdcollection WHERE id in " +
                "(SELECT id from wotdcollection WHERE "+catQ+"=1 ORDER BY RANDOM() LIMIT "+limit+")";

        DebugLog.log("WotdCollection Query: " + query);
        // bp.db is encrypted, so it opens through the SQLCipher hook with its password.
        openDatabase("bp.db", true, "BP_DB_PASSWORD_PLACEHOLDER");
        Cursor cursor = database.rawQuery(query, null);
        StringBuffer sb = new StringBuffer();
        if (cursor.moveToFirst()) {
            boolean notFirst = false;
            do {
                String word = cursor.getString(0);
                // A comma goes before every word but the first, giving e.g. cat,dog; no rows give
                // an empty string.
                if(notFirst)
                    sb.append(",");
                else
                    notFirst = true;
                if(unquoted) {
                    sb.append(word);
                } else {
                    // With unquoted false each word is quoted, e.g. 'cat','o''clock', so the result
                    // can serve as the inQuery of getGameWordEntries.
                    sb.append("'" + escapeQuotes(word) + "'");
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        closeDatabase();
        return sb.toString();
    }

    public ArrayList<WordEntry> getRandomWordEntries(int level, String indexKey){
        String query = "";
        // indexKey is both the table name and the type value, so it must name a word table such as
        // en or bn.
        switch(level){
            case 1:
                // Level 1 draws 52 random rows of any version above 0, and meaning is the literal
                // X for every entry.
                query = "SELECT word, 'X' as mean, id, '"+ indexKey +"' as type FROM "+
                        indexKey+" WHERE id in (SELECT id from " +
                        indexKey+" WHERE id in (SELECT id from " +
                        indexKey+" WHERE version > 0) ORDER BY RANDOM() limit "+
                        52+")";
                break;
            case 3:
                // Level 3 limits en to version 1 but keeps bn at any version above 0; levels other
                // than 1 and 3 leave the query empty.
                if(indexKey.equals("en"))
                    query = "SELECT word, 'X' as mean, id, '"+ indexKey +"' as type FROM "+
                            indexKey+" WHERE id in (SELECT id from "+
                            indexKey+" WHERE id in (SELECT id from "+
                            indexKey+" WHERE version="+ 1+") ORDER BY RANDOM() limit "+
                            52 + ")";
                else
                    query = "SELECT word, 'X' as mean, id, '"+ indexKey +"' as type FROM "+
                            indexKey+" WHERE id in (SELECT id from "+
                            indexKey+" WHERE id in (SELECT id from "+
                            indexKey+" WHERE version > 0) ORDER BY RANDOM() limit "+
                            52 + ")";
                break;
        }
        DebugLog.log("Random Query: " + query);
        openDatabase("data14.mp3", false,"");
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



    public ArrayList<WordEntry> getGameWordEntries(int level, String indexKey, String inQuery){
        String query = "";
        // An inQuery longer than 5 characters is taken as a quoted word list like getRandomWords
        // returns, giving up to 12 of those words; e.g. 'cats' has 6 characters and is used, while
        // 'cat' has 5 and falls to a random draw.
        if(inQuery.length() > 5){
            query = "SELECT word, mean, id, '"+ indexKey +"' as type FROM "+
                    indexKey+" WHERE word in (" + inQuery + ") LIMIT "+
                    12;
        } else {
            // Level 1 draws 12 random rows of version 1 or 2, level 2 only version 1; other levels
            // leave the query empty.
            switch(level){
                case 1:
                    query = "SELECT word, mean, id, '"+ indexKey +"' as type FROM "+
                            indexKey+" where id in (SELECT id from " +
                            indexKey+" WHERE id in (SELECT id from " +
                            indexKey+" WHERE version="+ 1 +" OR version="+ 2 +") ORDER BY RANDOM() LIMIT "+
                            12 + ")";
                    break;
                case 2:
                    query = "SELECT word, mean, id, '"+ indexKey +"' as type FROM "+
                            indexKey+"  Where id in (SELECT id from " +
                            indexKey+" WHERE id in (SELECT id from " +
                            indexKey+" where version=" + 1 + ") ORDER BY RANDOM() LIMIT "+
                            12 + ")";
                    break;

            }
        }
        DebugLog.log("Game Query: " + query);
        openDatabase("data14.mp3", false,"");
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<WordEntry> list = new ArrayList<WordEntry>();
        // Word, meaning and type come from columns 0, 1 and 3, the layout queryWords also reads.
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

}
