/*
 * Holds the AudioService reference that doBindService reads from getRunning and forwards play and
 * release to it; nothing is bound through the platform, so the held reference is not updated if
 * that service is destroyed and another created.
 */
package com.cyvotia.app724738.media.audio;

/**
 * Reaches the running AudioService and asks it to play or to release.
 */
public class AudioServiceClient {

	private AudioService service;

	/**
	 * @return false when the service is not running
	 */
	public boolean doBindService() {
		service = AudioService.getRunning();
		return service != null;
	}

	public void doUnbindService() {
		service = null;
	}

	/**
	 * @return false when the service is not bound or cannot play the url
	 */
	public boolean play(String url) {
		// When nothing is bound, the service is never asked to play.
		return service != null && service.play(url);
	}

	public void release() {
		if (service != null) {
			service.release();
		}
	}
}
