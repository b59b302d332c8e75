/*
 * Persists to a private file in the app's internal storage named prefix plus filename. Streams are
 * opened through Context's openFileOutput and openFileInput, and the same name under getFilesDir
 * is used for exists and destroy.
 */
package com.cyvotia.app724738.cache.store;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Convenience class to persist objects to Internal Storage (but not necessarily the cache)
 * 
 *
 */

public abstract class InternalStoragePersistable extends FilePersistable {

	/**
	 * Empty by default, so the file name is just filename.
	 */
	private String prefix = "";
	private File path;
	private String filename;
	
	public InternalStoragePersistable(String filename) {
		this.filename = filename;
	}
	
	public InternalStoragePersistable(String filename, String prefix) {
		this.prefix = prefix;
		this.filename = filename;
	}
    
	@Override
	protected OutputStream getOut(Context context) throws IOException {
		// MODE_PRIVATE replaces any existing file, so each save overwrites the previous contents.
		return context.openFileOutput(prefix + filename, Context.MODE_PRIVATE);
	}

	@Override
	protected InputStream getIn(Context context) throws IOException {
		// A missing file throws FileNotFoundException here, so restore propagates it rather than
		// returning false.
		return context.openFileInput(prefix + filename);
	}
	
	public boolean destroy(Context context) throws Exception {
		
		File file = getFilePath(context);
		if(file.exists()) {
			return file.delete();
		}
		
		return false;
	}
	
	public final File getFilePath(Context context) {
		// Built from the first Context passed and reused after that.
		if(path == null) {
			path = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + prefix + filename);
		}
		
		return path;
	}
	
	public final String getName() {
		return filename;
	}
	
	public boolean exists(Context context) {
		File f = getFilePath(context);
		return f.exists();
	}	
}
