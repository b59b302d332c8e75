/*
 * Static helpers that send exceptions and warnings to the logger obtained from LogSystem.
 * handleException first reports the throwable to the analytics system when one is registered, then
 * logs it through logException. logException falls back to printing the stack trace when there is
 * no logger. The simple variants log only message text, so the stack trace is dropped.
 */
package com.cyvotia.app724738.error;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.log.Logger;
import com.cyvotia.app724738.systems.LogSystem;

/**
 * The Error Handler class handles exceptions
 */
public final class ErrorHandler {

	public static final void logException(Throwable t) {
		
    	Logger logger = LogSystem.getLogger();
    	if (logger != null) {
    		logger.error(t.getMessage(), t);
    	} else {
    		t.printStackTrace();
    	}
	}

	public static final void logSimpleException(String message, Throwable t) {

    	Logger logger = LogSystem.getLogger();
    	if (logger != null) {
    		// Only the message is joined in here, and with no logger the exception is dropped
    		// silently, unlike in logException.
    		logger.error(message + ":" + t.getMessage());
    	} 
    }
	
	public static final void handleException(Throwable t) {

		// forward exception to Analytics System if it is available
		if (SystemManager.getInstance().getAnalyticsSystem() != null) {
			SystemManager.getInstance().getAnalyticsSystem().reportError(t);
		}
		
		// and log exception
		logException(t);
	}
	
	public static final void handleWarning(String message, Throwable t) {
        Logger log = LogSystem.getLogger();
        log.warn(message, t);
	}
	
	public static final void handleSimpleWarning(String message, Throwable t) {
        Logger log = LogSystem.getLogger();
        if (t != null) {
            log.warn(message + ":" + t.getMessage());
        } else {
            log.warn(message);
        }
	}
	

}
