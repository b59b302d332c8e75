/*
 * Wraps an InputStream and changes only skip, which loops over the wrapped skip, reads one byte
 * whenever a call skips nothing, and returns the total skipped.
 */
package com.cyvotia.app724738.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Network streams may skip fewer bytes than asked for, which stops the JPEG decoder; this skip goes
 * on until n bytes are skipped or the stream ends.
 */
public class PatchInputStream extends FilterInputStream {

    public PatchInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0L;
        // A zero or negative n skips nothing and returns 0.
        while (skipped < n) {
            long step = in.skip(n - skipped);
            if (step == 0L) {
                // the wrapped stream skipped nothing: read a byte to find out whether it ended
                if (read() < 0) {
                    break;
                }
                // The byte read counts as one skipped: for n = 10, skips of 4, then 0 followed by
                // a successful read, then 5 give 4 + 1 + 5 = 10.
                step = 1L;
            }
            skipped += step;
        }
        return skipped;
    }
}
