package com.cyvotia.app724738.systems;

import android.content.Context;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.log.AndroidLogger;
import com.cyvotia.app724738.log.Logger;

/**
 * Starts the Log system for the app.
 */
public class LogSystem extends BaseSystem {

    private AndroidLogger logger;
    
	/**
	 * Constructor
	 */
	public LogSystem() {
		logger = new AndroidLogger();
	}

	@Override
    protected boolean doOnCreate(Context context) throws Exception {
        if (logger != null) {
            // The level is applied on create rather than in the constructor, so it is set again
            // each time the system is created.
            logger.setLogLevel(AndroidLogger.DEBUG);
        }
        return true;
    }
	
	/**
	 * Gets the logger embedded in this system
	 * @return The logger associated with this system
	 */
	public static final Logger getLogger() {
	    // Every caller gets the one logger built in this system's constructor. It assumes the
	    // LOG_SYSTEM slot holds a LogSystem.
	    LogSystem sys = SystemManager.getInstance().getSystem(SystemManager.LOG_SYSTEM);
	    
	    return sys.logger;
	}
}
