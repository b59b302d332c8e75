package com.cyvotia.app724738.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app724738.SystemManager;
import com.cyvotia.app724738.systems.ConnectionSystem;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.util.ConnectionUtils;

/**
 * Maps connectivity broadcasts to either airplane mode or connected.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectionSystem connectionSystem = SystemManager.getInstance().getConnectionSystem();

        // Only airplane mode is detected here.
        boolean airplaneMode = ConnectionUtils.isAirplaneModeOn(context);

        if (airplaneMode) {
			LogSystem.getLogger().info("Airplane mode on");

			connectionSystem.setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
		} else {
			// by default the state is set to connected, although the device
			// may be disconnected or in some sub state
			connectionSystem.setConnectionState(ConnectionSystem.State.CONNECTED);
		}
	}
}
