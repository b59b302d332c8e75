/*
 * Holds one pending load: the cacheable to fill, the callback to notify and the context to load
 * with. The queue hands it to the background load task, which reads all three.
 */
package com.cyvotia.app724738.cache.async;

import android.content.Context;

import com.cyvotia.app724738.event.ICallback;

/**
 * Class to hold references
 *
 * @param <T> the cacheable
 * @param <K> the key for the cacheable
 * @param <C> the callback
 */
public class CacheableLoadDataTask<T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>> {
  private C callback;
  private T cacheable;
  private Context context;

  public CacheableLoadDataTask(T cacheable, C callback, Context context) {
    this();
    this.callback = callback;
    this.cacheable = cacheable;
    this.context = context;
  }

  /**
   * This form leaves every field null, so the setters must fill them before the task runs, because
   * the load task calls methods on the cacheable.
   */
  public CacheableLoadDataTask() {
  }

  public C getCallback() {
    return callback;
  }

  public void setCallback(C callback) {
    this.callback = callback;
  }


  public T getCacheable() {
    return cacheable;
  }

  public void setCacheable(T cacheable) {
    this.cacheable = cacheable;
  }


  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }
}
