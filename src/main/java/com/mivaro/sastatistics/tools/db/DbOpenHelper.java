/*
 * Defines the bizdata schema and supplies one shared SQLiteOpenHelper for the database file. init
 * must run once with a Context, or getInstance returns null. onCreate builds the table when the
 * file is first created, and onUpgrade only logs, so raising DB_VERSION changes no tables.
 */
package com.mivaro.sastatistics.tools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.sastatistics.tools.Logger;

/**
 * 数据库结构
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	private static String TAG = "DbOpenHelper";

	/**
	 * 数据库名称
	 */
	private static final String SA_DB_NAME = "com.mivaro.sastatistics.db";

	/**
	 * 数据库版本
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Volatile so the double-checked lock in init hands other threads a complete helper.
	 */
	private static volatile DbOpenHelper instance;

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 表创建：bizdata
	 */
	private static String CREATE_REQUIREMENT_CODES = "CREATE Table bizdata"
			+ "(logId integer primary key autoincrement, "
			+ "logType integer, "
			+ "logUploadStatus integer, "
			+ "logBizContent varchar(9999), "
			+ "logSysContent varchar(9999))";

	/**
	 * DB构造函数，用于取得上下文环境
	 */
	private DbOpenHelper(Context cxt) {
		// A null CursorFactory means the default cursor is used.
		super(cxt, SA_DB_NAME, null, DB_VERSION);
	}

	public static DbOpenHelper getInstance() {
		return instance;
	}

	/**
	 * Once the instance exists, later calls, even with another context, change nothing.
	 */
	public static void init(Context context) {
		if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 38688, new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		if (instance == null) {
			synchronized (DbOpenHelper.class) {
				if (instance == null) {
					instance = new DbOpenHelper(context);
				}
			}
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 38689, new Class[]{SQLiteDatabase.class}, Void.TYPE).isSupported) {
			return;
		}
		// Runs only when the file is created; autoincrement keeps deleted logIds from being
		// reused.
		db.execSQL(CREATE_REQUIREMENT_CODES);
		Logger.info(TAG, "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 38690, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		Logger.info(TAG, "onUpgrade");
	}
}
