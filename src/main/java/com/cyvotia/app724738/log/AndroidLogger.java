/*
 * Writes log messages to Android's Log under one fixed tag. Any message below the configured
 * logLevel is dropped.
 */
package com.cyvotia.app724738.log;

import android.util.Log;

public class AndroidLogger extends Logger {

    /**
     * Levels rise with severity, and a message is emitted when logLevel is at or below its level.
     * For example, logLevel WARN (3) passes warn and error but drops debug and info.
     */
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    private static final String defaultTag = "CyvoTia";

    /**
     * Defaults to DEBUG, so everything is logged until setLogLevel raises it.
     */
    private int logLevel = DEBUG;

    @Override
    public boolean isDebugEnabled() {
        return logLevel <= DEBUG;
    }

    @Override
    public boolean isInfoEnabled() {
        return logLevel <= INFO;
    }

    @Override
    public void debug(String msg) {
        if(logLevel <= DEBUG) {
            Log.d(defaultTag, msg);
        }
    }

    @Override
    public void error(String msg) {
        if(logLevel <= ERROR) {
            Log.e(defaultTag, msg);
        }
    }

    @Override
    public void error(String msg, Throwable t) {
        if(logLevel <= ERROR) {
            Log.e(defaultTag, msg, t);
        }
    }

    @Override
    public void info(String msg) {
        if(logLevel <= INFO) {
            Log.i(defaultTag, msg);
        }
    }

    @Override
    public void warn(String msg) {
        if(logLevel <= WARN) {
            Log.w(defaultTag, msg);
        }
    }

    @Override
    public void warn(String msg, Throwable t) {
        if(logLevel <= WARN) {
            Log.w(defaultTag, msg, t);
        }
    }

    public final int getLogLevel() {
        return logLevel;
    }

    /**
     * There is no range check. A value above ERROR, such as 5, silences every method, and any
     * value at or below DEBUG logs everything.
     */
    public final void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
