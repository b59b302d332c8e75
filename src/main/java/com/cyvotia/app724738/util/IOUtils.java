/*
 * Static helpers that read an InputStream to its end, either into one String decoded with a named
 * charset or into an array of lines decoded with the platform default charset.
 */
package com.cyvotia.app724738.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stream helpers. Neither method closes the stream; the caller owns it.
 */
public final class IOUtils {

    /**
     * Reads the whole stream as text in the given charset.
     */
    public static String read(InputStream in, String charsetName) throws IOException {
        // All bytes are collected before decoding, so a multibyte character split across two
        // 4096-byte reads is still decoded whole.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // An unknown charset name throws UnsupportedEncodingException, an IOException, only after
        // the whole stream has been read.
        return out.toString(charsetName);
    }

    /**
     * Reads the stream's lines, without their line ends.
     */
    public static String[] readLines(InputStream in) throws IOException {
        // No charset is given, so the platform default decodes the bytes; the reader is left open,
        // which leaves the stream open as well.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        List<String> lines = new ArrayList<String>();
        String line;
        // readLine removes "\n", "\r" or "\r\n"; an empty stream gives an empty array.
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        return lines.toArray(new String[lines.size()]);
    }
}
