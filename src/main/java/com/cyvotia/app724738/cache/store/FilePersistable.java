/*
 * Writes an object's serialize() map to a stream, one Base64 key, colon and Base64 value per line,
 * and reads such lines back into a map handed to deserialize(). Subclasses choose the streams
 * through getIn and getOut.
 */
package com.cyvotia.app724738.cache.store;

import android.content.Context;

import com.cyvotia.app724738.util.Base64;
import com.cyvotia.app724738.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Basic key:value pair persistence to streams (override <code>getIn / getOut</code>)
 * 
 *
 */
public abstract class FilePersistable extends AbstractPersistable {
	
	protected static final String DELIMITER = ":";
	protected static final String SPLITTER = "\\s*\\" + DELIMITER + "\\s*";
	
	/**
	 * Returns false only when getIn gives null. Read or decode exceptions propagate after the
	 * stream is closed. A line without a colon makes lineData[1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean restore(Context context) throws Exception {
		boolean success = true;
		
		Map<String, String> properties;
		InputStream in = null;
		try {
			in = getIn(context);
			if(in == null) {
				return false;
			}
			properties = new HashMap<String, String>();
			
			String fileData[] = IOUtils.readLines(in);
			
			String lineData[];
			for(String line : fileData) {
				lineData = line.split(DELIMITER);
				properties.put(Base64.decodeAsString(lineData[0]), Base64.decodeAsString(lineData[1]));
			}
			
			// Called once, after the whole stream is read; a key repeated in the stream keeps its
			// last value.
			deserialize(context, properties);
		} finally {
			if(in != null) {
				in.close();
			}
		}

		return success;
	}
	
	/**
	 * Returns true once every non-null pair is written and flushed. An exception from serialize or
	 * write propagates, with the stream closed.
	 */
	public boolean save(Context context) throws Exception {
		boolean success = false;
		
		OutputStream out = null;
		try {
			out = getOut(context);
			
			Map<String, String> properties = serialize(context);
			Set<String> keys = properties.keySet();
			String value;
			for(String key : keys) {
				value = properties.get(key);
				
				// don't bother persisting null values
				if(value != null) {
					
					out.write(Base64.encodeBytesToBytes(key.getBytes()));
					out.write(DELIMITER.getBytes());
					out.write(Base64.encodeBytesToBytes(value.getBytes()));
					out.write("\n".getBytes());
					
				}
			}
			out.flush();
			success = true;
		} finally {
			if(out != null) {
				out.close();
			}
		}
		
		
		return success;
	}

	public abstract boolean destroy(Context context) throws Exception;
	public abstract boolean exists(Context context);

	protected abstract OutputStream getOut(Context context) throws IOException;
	protected abstract InputStream getIn(Context context) throws IOException;
	
}
