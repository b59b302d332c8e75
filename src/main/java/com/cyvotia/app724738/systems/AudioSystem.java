/*
 * Starts the audio service on creation and keeps the context and intent so stopAudioService can
 * stop it later; stopping before creation does nothing, since the context is still null.
 */
package com.cyvotia.app724738.systems;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app724738.media.audio.AudioService;

public class AudioSystem extends BaseSystem {
	
	private Context ctx;
	
	private Intent audioServiceIntent = null;
	
	public AudioSystem() {
		
	}
	
	@Override
	protected boolean doOnCreate( final Context ctx) throws Exception {
		audioServiceIntent = new Intent(ctx, AudioService.class);
		ctx.startService(audioServiceIntent);
		this.ctx = ctx;
		return true;
	}
	
	public final void stopAudioService() {
		if(ctx != null) {
			ctx.stopService(audioServiceIntent);
		}
	}

}
