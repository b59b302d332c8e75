/*
 * Receives progress during stream reads and writes, given the byte count of the latest chunk and
 * the running total for that stream.
 */
package com.cyvotia.app724738.io;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stream callback for IO operations, like read and write
 */
public interface IIOCallback
{

    public void onBytesWritten(OutputStream stream, int latestBytesWritten, long totalBytesWritten);

    public void onBytesRead(InputStream stream, int latestBytesRead, long totalBytesRead);

}
