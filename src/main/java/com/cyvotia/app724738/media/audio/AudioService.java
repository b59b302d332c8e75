/*
 * Android service that owns one MediaPlayer and publishes itself through a static field set in
 * onCreate and cleared in onDestroy, so code in the same process reaches it without binding. play
 * releases any current player, then builds one that starts itself once async preparation finishes
 * and releases itself on completion. play and release are synchronized on the service, so one
 * never runs in the middle of the other.
 */
package com.cyvotia.app724738.media.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.cyvotia.app724738.error.ErrorHandler;

/**
 * Plays one audio url at a time. While it runs it is reachable through getRunning, which is how
 * AudioServiceClient finds it.
 */
public class AudioService extends Service {

	/**
	 * volatile so a caller on another thread sees the instance set or cleared on the main thread.
	 */
	private static volatile AudioService running;

	private MediaPlayer player;

	static AudioService getRunning() {
		return running;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = this;
	}

	@Override
	public void onDestroy() {
		// The player is freed before the instance is unpublished.
		release();
		running = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding yields no binder; clients reach the service through getRunning instead.
		return null;
	}

	/**
	 * Stops what plays and starts the url once it is prepared.
	 *
	 * @return false when the url cannot be played
	 */
	synchronized boolean play(String url) {
		// Frees the previous player first, so only one url plays at a time.
		release();
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					release();
				}
			});
			player.setDataSource(url);
			// prepareAsync returns at once, so true means only that preparation began; errors
			// during preparation do not reach this return value.
			player.prepareAsync();
			return true;
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			// Frees a part-built player, for example when setDataSource rejects the url.
			release();
			return false;
		}
	}

	synchronized void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
