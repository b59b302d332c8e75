/*
 * Shared date formats, plus parsing of feed dates. Parsing tries an RFC 822 style pattern with
 * seconds, then ISO 8601, then the RFC 822 style without seconds. Display formatters use the
 * default locale, while the RFC parsers are fixed to English so that day and month names match.
 */
package com.cyvotia.app724738.util;

import com.cyvotia.app724738.error.ErrorHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Common date routines.
 */
public final class DateUtils {

    public final static DateFormat FEED_ENTRY_PARSER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    public final static DateFormat FEED_ENTRY_PARSER_ALT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH);
    public final static DateFormat FEED_ENTRY_FORMATTER = new SimpleDateFormat("dd MMM yyyy h:mm a");

    public final static DateFormat FEED_ENTRY_TITLE_TIME_FORMATTER = new SimpleDateFormat("h:mm a");
    public final static DateFormat FEED_ENTRY_TITLE_DATE_FORMATTER = new SimpleDateFormat("MM/dd h:mm a");
    public final static DateFormat ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");

    /**
     * Parses an ISO 8601 date.
     * Handles TZ offset substitution.
     */
    public static Date parseISO8601 (String date) throws ParseException {
        String normDate = null;
        // A trailing Z becomes GMT-00:00, so text ending ".000Z" is parsed as ending
        // ".000GMT-00:00", which the z pattern accepts.
        if ( date.endsWith("Z")) {
            String first = date.substring(0, date.length()-1);
            normDate = first + "GMT-00:00";
        } else {
            // Otherwise the last six characters are taken as an offset, so "...000+05:30" becomes
            // "...000GMT+05:30"; text shorter than six characters throws
            // StringIndexOutOfBoundsException.
            String first = date.substring(0, date.length()-6);
            String second = date.substring(date.length()-6, date.length());
            normDate = first + "GMT" + second;
        }
        return ISO8601.parse(normDate);
    }

    /**
     * Returns null when all three patterns fail; the warning reports the error from the first
     * pattern.
     */
    public static Date parseRSSDate(String text) {
        Date ed = null;
        try {
            ed = FEED_ENTRY_PARSER.parse(text);
        } catch (Exception firstError) {
            // Catches Exception rather than ParseException because parseISO8601 can throw index
            // errors on short text.
            try {
                ed = parseISO8601(text);
            } catch (Exception e) {
                try {
                    ed = FEED_ENTRY_PARSER_ALT.parse(text);
                } catch (ParseException ignored) {
                    ErrorHandler.handleWarning(text, firstError);
                }
            }
        }
        return ed;
    }
}
