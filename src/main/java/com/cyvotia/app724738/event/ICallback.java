package com.cyvotia.app724738.event;

/**
 * Result callback; each call carries the result code of the operation.
 */
public interface ICallback<T> extends IMessageCallback {
	void onCompleteImmediate(T object, Integer result);
	void onCompleteUI(T object, Integer result);
	void onError(Exception exception, Integer result);
}
