/*
 * Binds the SqlRunner hooks to one SQLiteDatabase: selects go through rawQuery with no arguments
 * and are wrapped in a CursorResult, while inserts and updates compile each SQL string into a
 * statement and run it.
 */
package com.cyvotia.app724738.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class SqlLiteRunner extends AndroidSqlRunner {

	private SQLiteDatabase db = null;
	
	public SqlLiteRunner(SQLiteDatabase db, String scriptName) {
		super(scriptName);
		this.db = db;
	}

	@Override
	public SqlResult executeSelect(String sql) {
		// The returned result owns the cursor and releases it through its close.
		Cursor cursor = db.rawQuery(sql, null);
		CursorResult result = new CursorResult(cursor);
		return result;
	}

	@Override
	public void executeUpdate(String sql) {
		// Insert and update are run the same way: compile, execute, close, even when execute throws.
		SQLiteStatement stmt = db.compileStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}

	@Override
	public void executeInsert(String sql) {
		SQLiteStatement stmt = db.compileStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}

}
