package com.cyvotia.app724738.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Error utilities.
 */
public final class ErrorUtils {

    /**
     * Convert exception stack trace to String up to the specified limit of characters.
     */
    public static final String stackTraceToString(Throwable e, int maxLength) {
        String string = stackTraceToString(e);
        // A null result is returned unchanged; otherwise the first maxLength characters are kept.
        if(string != null && string.length() > maxLength) {
            return string.substring(0, maxLength);
        } else {
            return string;
        }
    }

    /**
     * Convert exception stack trace to String.
     */
    public static final String stackTraceToString(Throwable e) {
        // The message is kept only if flushing throws; otherwise the full printed trace replaces
        // it.
        String string = e.getMessage();
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result, true);
        e.printStackTrace(printWriter);
        try {
            printWriter.flush();
            result.flush();
            string = result.toString();
        } catch (IOException ignore) {
            // do not care.
        }
        return string;
    }
}
