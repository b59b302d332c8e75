package com.cyvotia.app724738.orm;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Singleton DB manager. You can set the helper factory to provide
 * your own OrmLiteSqliteOpenHelper; if none is set, a
 * ClassNameProvidedOpenHelperFactory is used.
 *
 */
public class SingletonOpenHelperManager {

	private static final SingletonOpenHelperManager instance = new SingletonOpenHelperManager();
	/**
	 * Used only when the first helper is built. Changing it later has no effect until release.
	 */
	private OpenHelperManager.SqliteOpenHelperFactory factory;
	private volatile OrmLiteSqliteOpenHelper helper = null;
	
	private SingletonOpenHelperManager() {
		// private constructor for singleton
	}

	public static final SingletonOpenHelperManager getInstance() {
		return instance;
	}

	public final OpenHelperManager.SqliteOpenHelperFactory getFactory() {
		return factory;
	}

	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}
	
	public OrmLiteSqliteOpenHelper getHelper(Context context) {
		// The Context from the first call builds the helper that every later caller shares.
		if (helper == null) {
			synchronized (this) {
				// double check the instance
				if (helper == null) {
					if (null == factory) {
						// When no factory has been set, this default is used and kept for later
						// calls.
						setFactory(new ClassNameProvidedOpenHelperFactory());
					}
					helper = factory.getHelper(context);
				}
			}
		}
		return helper;
	}

	/**
	 * Release the helper once it is no longer needed.
	 */
	public void release() {
		synchronized (this) {
			if (helper != null) {
				try {
					helper.close();
				} catch (NullPointerException e) {
					// ignored
				}
				// Cleared so that the next getHelper builds a fresh helper through the factory.
				helper = null;
			}
		}
	}

}
