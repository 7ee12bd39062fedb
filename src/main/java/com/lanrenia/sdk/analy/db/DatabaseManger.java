/*
 * Stores rows in one SQLite table keyed by user and role id. saveOrUpdate writes a DbRole through
 * replace, and getRole reads back the row with the highest rowid. replace deletes the old row and
 * inserts a new one, so saving a role again also makes it the latest. The instance is tied to the
 * application context, and all reads and writes synchronize on it.
 */
package com.lanrenia.sdk.analy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the role info that setGameRoleInfo buffers until it is uploaded: one row per user and role,
 * the latest saved one read back first.
 */
public class DatabaseManger extends SQLiteOpenHelper {
    private static final String TABLE = "role";
    /**
     * This order must match both the value array in saveOrUpdate and the cursor indices 0 to 7 in
     * getRole.
     */
    private static final String[] COLUMNS = {"uid", "username", "sid", "role", "level", "time", "vip_level", "role_id"};
    private static DatabaseManger sInstance;
    private final Context mContext;

    private DatabaseManger(Context ctx) {
        // Database file yxkj_analy.db at schema version 1; onCreate runs only when the file does
        // not exist yet.
        super(ctx, "yxkj_analy.db", null, 1);
        mContext = ctx;
    }

    /** One manager for each application. */
    public static synchronized DatabaseManger getInstance(Context ctx) {
        // The comparison is against the application context, so passing different activities of
        // one app still returns the same instance.
        if (sInstance == null || sInstance.mContext != ctx.getApplicationContext()) {
            sInstance = new DatabaseManger(ctx.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key (uid, role_id) lets replace overwrite a role instead of adding a
        // second row for it.
        db.execSQL("CREATE TABLE role (uid TEXT, username TEXT, sid TEXT, role TEXT, level TEXT, time TEXT,"
                + " vip_level TEXT, role_id TEXT, PRIMARY KEY (uid, role_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves the role, replacing the row of the same user and role. */
    public synchronized void saveOrUpdate(DbRole role) {
        String[] values = {role.getUid(), role.getUsername(), role.getSid(), role.getRole(), role.getLevel(),
                role.getTime(), role.getVipLevel(), role.getRoleId()};
        ContentValues cv = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            cv.put(COLUMNS[i], values[i]);
        }
        // On a key conflict, SQLite's replace removes the old row and inserts a new one with a
        // fresh rowid, which the ordering in getRole depends on.
        getWritableDatabase().replace(TABLE, null, cv);
    }

    /** The latest saved role, or null when none is saved. */
    public synchronized DbRole getRole() {
        // Sorting by rowid descending with limit 1 reads only the most recently written row.
        try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "rowid DESC", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            DbRole role = new DbRole();
            role.setUid(c.getString(0));
            role.setUsername(c.getString(1));
            role.setSid(c.getString(2));
            role.setRole(c.getString(3));
            role.setLevel(c.getString(4));
            role.setTime(c.getString(5));
            role.setVipLevel(c.getString(6));
            role.setRoleId(c.getString(7));
            return role;
        }
    }
}
