/*
 * Gives each entity an identifier and a status code, with constants for new and deleted.
 */
package com.cyvotia.app724738.orm;

public interface IEntity<I> {
	
	public final static int STATUS_NEW = 0;
	public final static int STATUS_DELETED = 1;
	
	public I getIdentifier();
	
	public int getStatus();
}
