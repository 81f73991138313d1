/*
 * Stand-in for SQLCipher for Android's hook (see README.md): called around the point where the
 * file would be keyed.
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
