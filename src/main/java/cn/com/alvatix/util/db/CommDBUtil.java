/*
 * Stores the communities known on this device in one SQLite table, each row holding a domain URL
 * and a unique word. Rows are read back in id order. Saving deletes any row with the same unique
 * word before inserting, so writes made only through insertComm keep one row per word. All callers
 * share one lazily built helper made from the application context.
 */
package cn.com.alvatix.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.alvatix.activity.base.CommDBConstant;
import cn.com.alvatix.model.Community;

import java.util.ArrayList;

/**
 * 本地社区表(t_community)的读写
 * The community_name column holds the community's unique word, the name the user types at login
 * and the one ChooseCommunity shows and deletes by.
 */
public class CommDBUtil extends SQLiteOpenHelper implements CommDBConstant {

	/**
	 * Lazily built by the synchronized getInstance and shared by the whole process.
	 */
	private static CommDBUtil commDBUtil;

	private CommDBUtil(Context context) {
		// Schema version 1. Raising this number makes the helper call onUpgrade, which leaves the
		// existing table as it is.
		super(context, DATABASE_NAME, null, 1);
	}

	public synchronized static CommDBUtil getInstance(Context context) {
		if (commDBUtil == null) {
			// The application context is kept rather than the caller's, so an activity passed in
			// is not held by this static field.
			commDBUtil = new CommDBUtil(context.getApplicationContext());
		}
		return commDBUtil;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file is first created; the statement comes from
		// CommDBConstant.
		db.execSQL(CREATE_TABLE_Community);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 获取所有本地社区, 没有时返回null
	 */
	public ArrayList<Community> getAllCommunity() {
		Cursor cursor = getReadableDatabase().query(TABLE_Community, null, null, null, null, null,
				COLUMN_Community_ID);
		// Stays null when the cursor has no rows, so callers get null rather than an empty list.
		ArrayList<Community> list = null;
		while (cursor.moveToNext()) {
			if (list == null) {
				list = new ArrayList<Community>();
			}
			Community community = new Community();
			community.setDomainUrl(cursor.getString(cursor.getColumnIndex(COLUMN_DOMAIN_URL)));
			community.setUniqueWord(cursor.getString(cursor.getColumnIndex(COLUMN_Commounity_Name)));
			list.add(community);
		}
		cursor.close();
		return list;
	}

	/**
	 * 保存社区, 同名的旧记录被替换
	 */
	public void insertComm(Community community) {
		// Deleting rows with the same unique word first turns the insert into a replace: saving
		// "demo" twice leaves one row, with the newer URL.
		delAppointComm(community.getUniqueWord());
		ContentValues values = new ContentValues();
		values.put(COLUMN_DOMAIN_URL, community.getDomainUrl());
		values.put(COLUMN_Commounity_Name, community.getUniqueWord());
		getWritableDatabase().insert(TABLE_Community, null, values);
	}

	/**
	 * 删除指定社区
	 */
	public boolean delAppointComm(String uniqueWord) {
		// delete returns the number of removed rows; true means at least one row had this unique
		// word.
		return getWritableDatabase().delete(TABLE_Community, COLUMN_Commounity_Name + "=?",
				new String[] { uniqueWord }) > 0;
	}
}
