/*
 * Builds the database from the db.xml asset: first creation and every upgrade both run the whole
 * script through a SqlLiteRunner on the database being opened. The old and new version numbers are
 * not used.
 */
package com.cyvotia.app724738.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvotia.app724738.error.DBException;
import com.cyvotia.app724738.error.ErrorHandler;

public class SqlLiteHelper extends SQLiteOpenHelper {

	private final String scriptName = "db.xml";
	private Context context;
	
	public SqlLiteHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		SqlLiteRunner runner = new SqlLiteRunner(db,scriptName);
		try {
			runner.execute(context);
		}catch(DBException e){
			ErrorHandler.handleException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		SqlLiteRunner runner = new SqlLiteRunner(db,scriptName);
		try {
			runner.execute(context);
		}catch(DBException e){
			ErrorHandler.handleException(e);
		}
	}

}
