// Stand-in for Urban Airship's PushService: a plain stand-in, an Android Service that opens no
// connection.
package com.urbanairship.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("Stub", "PushService.onStart");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
