/*
 * Background task that reads max.entries from the system config, defaulting to 100, and passes it
 * to FeedEntryPurger.purge for the Context given as its first argument. A SQLException is reported
 * through ErrorHandler rather than rethrown.
 */
package com.cyvotia.app724738.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.error.ErrorHandler;

import java.sql.SQLException;

/**
 * AsyncTask to Purge Old Feed Entries
 */
public class FeedEntityPurgerTask extends AsyncTask<Context, Void, Void> {
    
    @Override
    protected Void doInBackground(Context... context) {
        try {
            FeedEntryPurger feedEntityPurger = new FeedEntryPurger(context[0]);
            int maxFeedEntities = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("max.entries",
                    100);
            feedEntityPurger.purge(maxFeedEntities);
        } catch (SQLException e) {
            ErrorHandler.handleException(e);
        }
        return null;
    }
}
