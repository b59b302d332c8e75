/*
 * Holds a connection state that is set on creation from whether airplane mode is on; after that it
 * changes only through setConnectionState, and it reads CONNECTED before creation.
 */
package com.cyvotia.app724738.systems;

import android.content.Context;

import com.cyvotia.app724738.util.ConnectionUtils;

public class ConnectionSystem extends BaseSystem {
	
	public enum State {
		CONNECTED,
		AIRPLANE_MODE
	}
	
	private State connectionState = State.CONNECTED;

	@Override
	protected synchronized boolean doOnCreate(Context ctx) throws Exception {
		if(ConnectionUtils.isAirplaneModeOn(ctx)) {
			connectionState = State.AIRPLANE_MODE;
		}
		else {
			connectionState = State.CONNECTED;
		}
		return true;
	}

	public final State getConnectionState() {
		return connectionState;
	}

	public final void setConnectionState(final State connectionState) {
		this.connectionState = connectionState;
	}

}
