/*
 * Creates and upgrades the SQLite database by running XML scripts through SqlLiteRunner. Creating
 * the database runs the create script, then calls onUpgrade from version 0 to 1 so the update
 * script runs right after it. Script failures go to ErrorHandler and are not rethrown, so opening
 * the database carries on after a failed script.
 */
package com.cyvotia.app724738.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app724738.error.DBException;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.sql.SqlLiteRunner;
import com.cyvotia.app724738.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Sqlite helper that uses XML scripts to create and upgrade the db.
 */
public class CyvoTiaOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
	
	private static final String SCRIPT_CREATE_NAME = "db_create.xml";
	private static final String SCRIPT_UPDATE_NAME = "db_update.xml";
	
	/**
	 * Kept because each runner needs the context when it executes, which happens long after
	 * construction.
	 */
	private Context context;
	private String databaseName;

	public CyvoTiaOrmLiteSqliteOpenHelper(Context context, String databaseName,
			 SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
		this.context = context;
		this.databaseName = databaseName;
	}

	/**
	 * Helper to create database
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
		
		SqlLiteRunner runner = new SqlLiteRunner(database, SCRIPT_CREATE_NAME);
		try {
			// A DBException is handled and swallowed here, so onCreate still goes on to run the
			// update script.
			runner.execute(context);
		} catch (DBException e) {
			ErrorHandler.handleException(e);
		}
		
		// From none to the first version, so the update script runs after the create script.
		onUpgrade(database, connectionSource, 0, 1);
	}

	/**
	 * Helper to upgrade database
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		
		// The single update script runs once for any forward gap, so going from 2 to 5 runs it
		// once; equal versions or a downgrade run nothing.
		if (newVersion > oldVersion) {
			
			SqlLiteRunner runner = new SqlLiteRunner(database, SCRIPT_UPDATE_NAME);
			try {
				runner.execute(context);
			} catch (DBException e) {
				ErrorHandler.handleException(e);
			}
		}
	}
}
