package com.cyvotia.app724738.sql;

import android.database.Cursor;

/**
 * Forward-only reader over a Cursor, positioned on the first row at construction. Getters count
 * columns from 1, as SqlRunner asks for them; the cursor counts from 0.
 */
public class CursorResult extends SqlResult {
	private Cursor cursor;
	private boolean hasNext = false;
	
	public CursorResult(Cursor cursor) {
		this.cursor = cursor;
		// For an empty cursor hasNext starts false and no getter should be called.
		this.hasNext = this.cursor.moveToFirst();
	}
	
	@Override
	public boolean hasNext() {
		return hasNext;
	}

	@Override
	public boolean getBoolean(int col) {
		// Each getter reads the column and then advances, so one call consumes a whole row.
		boolean result = cursor.getInt(col - 1) == 1;
		hasNext = cursor.moveToNext();
		return result;
	}

	@Override
	public long getLong(int col) {
		long result = cursor.getLong(col - 1);
		hasNext = cursor.moveToNext();
		return result;
	}

	@Override
	public boolean hasColumn(String colName) {
		// getColumnIndex gives -1 for an unknown name, and this works even when there are no rows.
		return cursor.getColumnIndex(colName) >= 0;
	}

	@Override
	public void close() {
		cursor.close();
	}
}
