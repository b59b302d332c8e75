/*
 * Logging contract with debug, info, warn and error levels. Callers can use isDebugEnabled and
 * isInfoEnabled to skip building messages for levels that are switched off.
 */
package com.cyvotia.app724738.log;

public abstract class Logger {

    public abstract boolean isDebugEnabled();

    public abstract boolean isInfoEnabled();

    public abstract void debug(String s);

    public abstract void error(String s);

    public abstract void error(String s, Throwable t);

    public abstract void info(String s);

    public abstract void warn(String s);

    public abstract void warn(String s, Throwable t);

}
