package com.cyvotia.app724738.cache.store;

import android.content.Context;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.cache.ICacheable;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File based cacheable that persists to the app storage path,
 * extend this class to create disk storage persistence
 * @param <K> Key type
 */
public  abstract class AndroidCachePersistable<K extends Comparable<K>> extends FilePersistable implements ICacheable<K> {

	/**
	 * Set on the first getFile call and never reset. Later changes to getFileName's result are
	 * ignored.
	 */
	private File file;
	
	public AndroidCachePersistable() {
		
	}
	
	/**
	 * Must implement to return the file name that data will be persisted to.
	 * <p>
	 * The resulting file is computed once and cached by <code>getFile()</code>
	 * 
	 * @return
	 */
	public abstract String getFileName();
	/**
	 * Returns the app storage path of the storage system's manager
	 * 
	 * @param context
	 * @return
	 */
	protected final File getFilePath(Context context) {
		// Built from the storage manager's app storage path each time; only the final File is
		// cached.
		return new File(SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context).getAbsolutePath());
	}

	/**
	 * Returns false both when there is no file and when the delete fails.
	 */
	public  boolean destroy(Context context) {
		
		File file = getFile(context);
		if(file.exists()) {
			return file.delete();
		}
		
		return false;
	}
	
	/**
	 * Calculates and caches file for future lookups.
	 * 
	 * @param context
	 * @return
	 */
	public final File getFile(Context context) {
		if(file == null)  {
			File path = getFilePath(context);
			file = new File(path.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}
		
		return file;
	}
	
	public boolean exists(Context context) {
		
		return getFile(context).exists();
	}
	
	@Override
	protected OutputStream getOut(Context context) throws IOException {
		return new FileOutputStream(getFile(context));
	}

	@Override
	protected InputStream getIn(Context context) throws IOException {
		return new FileInputStream(getFile(context));
	}

	public long getSizeInBytes(Context context) {
		File file = getFile(context);
		if(file != null && file.exists()) {
			return file.length();
		}
		return 0L;
	}

	/**
	 * Only expired removals delete the file. A non-expired removal leaves it on disk and still
	 * reports true.
	 */
	@Override
	public boolean onRemove(Context context, boolean expired) {
		if(expired) {
			File f = getFile(context);
			if(f != null && f.exists()) {
				LogSystem.getLogger().debug("Deleting file " + f.getAbsolutePath() + " in onRemove()");
				return f.delete();
			}
		}
		return true;
	}

	/**
	 * Exceptions from save go to ErrorHandler and become false, so callers never see them. The key
	 * is not used.
	 */
	@Override
	public boolean onPut(Context context, K key) {
		try {
			return save(context);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			return false;
		}
	}

	/**
	 * Same as onPut: restore failures are reported as false after ErrorHandler handles them.
	 */
	@Override
	public boolean onGet(Context context) {
		try {
			return restore(context);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			return false;
		}
	}

}
