package com.cyvotia.app724738.systems;

import android.content.Context;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.feed.FeedEntityPurgerTask;
import com.cyvotia.app724738.orm.CyvoTiaOrmLiteSqliteOpenHelper;
import com.cyvotia.app724738.orm.SingletonOpenHelperManager;
import com.cyvotia.app724738.util.Base64;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

/**
 * System for handling ORM based on OrmLite
 */
public class ORMSystem extends BaseSystem {
    
    private OrmLiteSqliteOpenHelper helper;
    private String dbName;
    private int dbVersion;
    private FeedEntityPurgerTask purger = null;
    private boolean testMode = false;
    
    /**
     * ORM system needs to wait for all other initialization
     */
    @Override
    public boolean isAutoInit() {
        // Created explicitly after the other systems, because doOnCreate reads db.version and
        // db.name from the config system.
        return false;
    }
    
    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        // Falls back to version 1 and the name "cyvotia.db" when the properties are absent.
        dbVersion = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("db.version", 1);
        if (testMode) {
            // in test mode every run gets a randomly named database
            dbName = Base64.encodeBytes(String.valueOf(Math.random()).getBytes());
        } else {
            dbName = SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("db.name", "cyvotia.db");
        }

        // override the default open helper factory method to return our custom
        // implementation
        OpenHelperManager.SqliteOpenHelperFactory factory = new OpenHelperManager.SqliteOpenHelperFactory() {
            // The factory reads dbName and dbVersion when getHelper is called, so the values set
            // above apply. The factory must be installed before the getHelper call below.
            @Override
            public OrmLiteSqliteOpenHelper getHelper(Context context) {
                // the name of your database and the current version are
                // specified here
                return new CyvoTiaOrmLiteSqliteOpenHelper(context, dbName, null, dbVersion);
            }
        };

        // Force this static manager to configure itself with our system
        SingletonOpenHelperManager.getInstance().setFactory(factory);

        helper = SingletonOpenHelperManager.getInstance().getHelper(context);
        // The purge task never runs in test mode. Any earlier purger is cancelled so only one runs
        // at a time.
        if (helper != null && !testMode) {
            // launch the purge task to delete old data
            if (purger != null) {
                purger.cancel(true);
            }

            purger = new FeedEntityPurgerTask();
            purger.execute(context);
        }
        
        // Create fails when no helper could be obtained.
        return helper != null;
    }
    
    @Override
    protected void doOnDestroy(Context context) throws Exception {
        try {
            // The purger is stopped before the helper is released.
            if (purger != null) {
                purger.cancel(true);
                purger = null;
            }
            SingletonOpenHelperManager.getInstance().release();
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        } finally {
            // Runs even if release throws, so cached DAOs from the old helper are not reused on
            // the next create.
            DaoManager.clearCache();
        }
        
        super.doOnDestroy(context);
    }
    
    /**
     * Gets the name of the db
     * @return The name of the database.
     */
    public final String getDbName() {
        return dbName;
    }

    /**
     * Gets the version of the db.
     * @return The version of the database.
     */
    public final int getDbVersion() {
        return dbVersion;
    }

    /**
     * Gets the OrmLiteSqliteOpenHelper.
     * @return The OrmLiteSqliteOpenHelper
     */
    public final OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }
    
    /**
     * Gets the test mode.
     * @return If the test mode is currently on/off
     */
    public final boolean isTestMode() {
        return testMode;
    }

    /**
     * Sets the test mode.
     */
    public final void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
