/*
 * Contract for handling one kind of Message against the BaseActivity it was sent to.
 */
package com.cyvotia.app724738.message;

import android.os.Message;

import com.cyvotia.app724738.activity.BaseActivity;

/**
 * Handles one kind of message sent to an activity's handler.
 */
public interface IMessageHandler {
	void handleMessage(BaseActivity activity, Message message);
}
