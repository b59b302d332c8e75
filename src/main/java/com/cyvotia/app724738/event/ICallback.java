package com.cyvotia.app724738.event;

/**
 * Result callback carrying the requestId, so one callback can serve several requests.
 */
public interface ICallback<T> extends IMessageCallback {
	void onCompleteImmediate(T object, Integer requestId);
	void onCompleteUI(T object, Integer requestId);
	void onError(Exception exception, Integer requestId);
}
