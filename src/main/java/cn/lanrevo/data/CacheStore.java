/*
 * Keeps server replies in one SQLite table keyed by kind and key, so news pages, module lists and
 * article HTML share one schema. Each public pair of methods calls the private get or save with a
 * fixed kind. Reads give null when no row exists, and saves overwrite through the composite
 * primary key.
 */
package cn.lanrevo.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地缓存数据库. News pages, module lists and article HTML are kept as the server sent them, one
 * row for each kind and key; a save replaces the row.
 */
public class CacheStore {
	/**
	 * The kind keeps the key spaces apart, so key "F" can hold a module list and an article at
	 * once, as BackgroundTasksTest shows.
	 */
	private static final String NEWS = "news";
	private static final String MODULE = "module";
	private static final String ARTICLE = "article";

	/**
	 * onUpgrade does nothing, so cache.db keeps the schema that onCreate made at version 1.
	 */
	public SQLiteOpenHelper helper;

	public CacheStore(Context context) {
		helper = new SQLiteOpenHelper(context, "cache.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// The composite primary key is what makes INSERT OR REPLACE in save overwrite a
				// row instead of adding a second one.
				db.execSQL("CREATE TABLE cache (kind TEXT, key TEXT, content TEXT, PRIMARY KEY (kind, key))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	private String get(String kind, String key) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT content FROM cache WHERE kind = ? AND key = ?", new String[] { kind, key });
		try {
			// The primary key lets at most one row match; with none, moveToFirst is false and null
			// is returned.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private void save(String kind, String key, String content) {
		// Saving "one" and then "two" under module F leaves only "two".
		helper.getWritableDatabase().execSQL(
				"INSERT OR REPLACE INTO cache (kind, key, content) VALUES (?, ?, ?)",
				new Object[] { kind, key, content });
	}

	public String getNewsContent(int page) {
		// A page number is stored as its decimal text, so page 1 is key "1".
		return get(NEWS, String.valueOf(page));
	}

	public void saveNews(int page, String content) {
		save(NEWS, String.valueOf(page), content);
	}

	public String getModuleContent(String code) {
		return get(MODULE, code);
	}

	public void updateModuleContent(String code, String content) {
		save(MODULE, code, content);
	}

	public String getArticleContent(String code) {
		return get(ARTICLE, code);
	}

	public void saveArticle(String code, String content) {
		save(ARTICLE, code, content);
	}
}
