package com.cyvotia.app724738.orm;

/**
 * Class is used to hold the number of updates, deletes, creates that were merged
 * 
 *
 */
public final class MergeResult {
	
	public int created;
	public int updated;
	public int deleted;
	/**
	 * Counts every entity sorted into insert, update or delete, and is used only for progress
	 * messages.
	 */
	public int processed;
}
