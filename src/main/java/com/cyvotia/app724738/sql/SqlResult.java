/*
 * Abstract row reader that SqlRunner uses to test dependency query results.
 */
package com.cyvotia.app724738.sql;

public abstract class SqlResult {
	public abstract boolean hasNext();
	public abstract boolean getBoolean(int col);
	public abstract long getLong(int col);
	public abstract boolean hasColumn(String colName);
	public abstract void close();
}
