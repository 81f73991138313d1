/*
 * Installs bundled database files from the app assets into the app's database directory and opens
 * them through SQLCipher for subclasses. The constructor runs copyDatabases once per process,
 * guarded by a static flag. Each copy is skipped when the version recorded in the DBPreferences
 * store under the file name already equals the requested one. Subclasses call openDatabase before
 * each query and closeDatabase after it, sharing the single database field, which holds only the
 * most recently opened file.
 */
package d.a.a.a.database;

import android.content.Context;
import android.content.SharedPreferences;

import app.bengali.dictionary.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

public class DatabaseHelper {

    protected Context context;
    protected SQLiteDatabase database;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Static, so the copy check runs for the first instance created in a process and later
     * instances skip it.
     */
    private static boolean databaseCopied = false;



    public DatabaseHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("DBPreferences", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        if (!databaseCopied) {
            DebugLog.log("Copying Database Called");
            copyDatabases();
            databaseCopied = true;
        }

    }

    /**
     * Each file gets its own try block, so an IOException on one is logged and the remaining
     * copies still run.
     */
    private void copyDatabases(){

        try {
            copyDatabase("data14.mp3", 1);
        } catch (IOException e) { DebugLog.log(e.toString());}

        try {
            copyDatabase("bp.db", 1);
        } catch (IOException e) { DebugLog.log(e.toString());}

        try {
            copyDatabase("bookmarkdictionary.db", 1);
        } catch (IOException e) { DebugLog.log(e.toString());}

        try {
            copyDatabase("bookmarktranslator.db", 1);
        } catch (IOException e) { DebugLog.log(e.toString());}

        try {
            copyDatabase("bookmarkphrasebook.db", 1);
        } catch (IOException e) { DebugLog.log(e.toString());}

        try {
            copyDatabase("tq.db", 1);
        } catch (IOException e) { DebugLog.log(e.toString());}
    }

    private int getDbVersion(String dbName){
        // A file never copied has no key and reads as 0, so a requested version of 1 forces the
        // first copy.
        return prefs.getInt(dbName, 0);
    }

    private void saveDbVersion(String dbName, int version){
        prefsEditor.putInt(dbName, version);
        prefsEditor.commit();
    }

    protected String escapeQuotes(String text){
        // Doubles each single quote for use inside a single-quoted SQL literal, e.g. o'clock
        // becomes o''clock.
        return text.replaceAll("'", "''");
    }

    protected void closeDatabase(){
        database.close();
        DebugLog.log("Database Closed");
    }

    protected void copyDatabase(String dbname, int version) throws IOException {
        // Skip the copy when this version of the asset is already installed
        if(version == getDbVersion(dbname))
            return;


        DebugLog.log("Database " + dbname + " starting copied...");
        // Uses the parent directory of the platform's database path for this name, so the copied
        // file lands exactly where getDatabasePath looks when openDatabase runs.
        String databaseDir = context.getDatabasePath(dbname).getParent() + "/";
        InputStream myInputStream = context.getAssets().open(dbname);
        String outFileName = databaseDir + dbname;
        DebugLog.log("DATABASE PATH:  " + outFileName);
        File file = new File(databaseDir);
        if (!file.exists()) {
            file.mkdir();
        }
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns 0 or -1; FileOutputStream without append
        // overwrites any file already at the target path.
        while ((length = myInputStream.read(buffer)) > 0){
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInputStream.close();

        // The version is recorded only after the whole file is written, so a copy that throws
        // midway is retried on the next process start.
        saveDbVersion(dbname, version);

        DebugLog.log("Database " + dbname + " Copied Successfully");
    }


    protected boolean isRtlLanguage(String lang) {
        return lang.equalsIgnoreCase("arabic") ||
                lang.equalsIgnoreCase("hebrew") ||
                lang.equalsIgnoreCase("urdu");
    }

    /**
     * Loads the SQLCipher native libraries on every call, then opens the file read-write; the
     * caller must call closeDatabase before another open replaces the field.
     */
    protected void openDatabase(String dbname, boolean isSensitive, String password){
        SQLiteDatabase.loadLibs(context);
        File databaseFile = context.getDatabasePath(dbname);
        DebugLog.log("Database Path: " + databaseFile.getPath());
        if(isSensitive){
            // Applies the SQLCipher license and compatibility settings before keying
            SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
                public void preKey(SQLiteDatabase sqLiteDatabase) {
                    String dbLicense = "CIPHER_LICENSE_PLACEHOLDER";
                    sqLiteDatabase.rawExecSQL("PRAGMA cipher_license = '"+ dbLicense +"'");
                    // These run in preKey, before the password is applied, so key derivation uses
                    // compatibility level 3 with 4000 iterations.
                    sqLiteDatabase.rawExecSQL("PRAGMA cipher_default_compatibility = 3");
                    sqLiteDatabase.rawExecSQL("PRAGMA cipher_default_kdf_iter = '4000'");
                }
                public void postKey(SQLiteDatabase sqLiteDatabase) {}
            };
            database = SQLiteDatabase.openDatabase(databaseFile.getPath(), password, null, SQLiteDatabase.OPEN_READWRITE, hook);
        } else {
            database = SQLiteDatabase.openDatabase(databaseFile.getPath(), "", null, SQLiteDatabase.OPEN_READWRITE, null);
        }
        DebugLog.log("Databased Opened");
    }
}
