/*
 * Reports whether one ad load succeeded, or why it failed.
 */
package com.cyvotia.app724738.ads;

public interface IAdUpdateCallback {
	public void onAdUpdateSucceeded();
	public void onAdUpdateFailed(int errorCode, String errorDescription);
}
