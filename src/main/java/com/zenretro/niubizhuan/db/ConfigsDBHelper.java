/*
 * Stores string settings in one SQLite table, configs, with key as the primary key. getInstance
 * hands out one helper per application context, getConfig reads a value and setConfig inserts or
 * overwrites it.
 */
package com.zenretro.niubizhuan.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's settings, a key/value table in SQLite. */
public class ConfigsDBHelper extends SQLiteOpenHelper {
	private static ConfigsDBHelper instance;
	private final Context app;

	private ConfigsDBHelper(Context app) {
		super(app, "configs.db", null, 1);
		this.app = app;
	}

	public static synchronized ConfigsDBHelper getInstance(Context context) {
		// The application contexts are compared, so a different application object gets a new
		// helper.
		if (instance == null || instance.app != context.getApplicationContext()) {
			instance = new ConfigsDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key on key is what lets INSERT OR REPLACE overwrite an existing row.
		db.execSQL("CREATE TABLE configs (key TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The value stored for key, "" when none. */
	public String getConfig(String key) {
		try (Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM configs WHERE key = ?", new String[] { key })) {
			// try-with-resources closes the cursor. With no row the result is "", and a stored
			// NULL comes back as null.
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		}
	}

	public void setConfig(String key, String value) {
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO configs (key, value) VALUES (?, ?)", new Object[] { key, value });
	}
}
