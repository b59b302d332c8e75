package com.cyvotia.app724738.net;

import java.io.InputStream;

/**
 * Simple class for the results of a get resource call.
 * 
 */
public class GetResult {
	public InputStream stream;
	public int result;
	/**
	 * -1 means the length is unknown. The stream is set only on success and must be closed by the
	 * receiver.
	 */
	public long totalBytes = -1;
}
