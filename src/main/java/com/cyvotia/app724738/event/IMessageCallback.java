package com.cyvotia.app724738.event;

/**
 *
 * Simple callback interface
 *
 */

public interface IMessageCallback {
    /**
     * Receives a text message. Its meaning is set by the caller.
     */
    public void onMessage(String message);
}
