/*
 * A download session under the fixed key "download"; destroy flags it as sent and saves, which
 * makes shouldSend return false.
 */
package com.cyvotia.app724738.session;

import android.content.Context;

public class NewDownload extends Session {
	
	public NewDownload() {
		super("download", SessionType.DOWNLOAD);
	}

	@Override
	public boolean shouldSend() {
		return !data.containsKey("sent");
	}

	@Override
	public boolean destroy(Context context) throws Exception {
		data.put("sent", "true");
		save(context);
		return false;
	}
}
