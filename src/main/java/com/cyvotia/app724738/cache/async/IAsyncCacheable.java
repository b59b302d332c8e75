package com.cyvotia.app724738.cache.async;

import android.content.Context;

import com.cyvotia.app724738.cache.ICacheable;
import com.cyvotia.app724738.event.ICallback;

/**
 * A cacheable whose data loads separately from insertion. The attempt count and last result let
 * AsyncTTLCache decide whether another load is allowed.
 */
public interface IAsyncCacheable<K extends Comparable<K>> extends ICacheable<K> {
  /**
   * Loads the data into the object
   *
   * @param context the android context
   * @param callback the callback
   * @return the result integer.
   * @param <T> the type of the object in this cacheable
   */
  <T> int loadData(Context context, ICallback<T> callback);

  /**
   * Has this cacheable loaded data
   * @param context the android context
   * @return true if the data is loaded
   */
  boolean isDataLoaded(Context context);

  /**
   * Gets the number of attempts
   *
   * @return attempts
   */
  int getAttempts();

  /**
   * Increments the number of attempts
   */
  void incrementAttempts();

  /**
   * Sets the last result
   * @param result the result
   */
  void setLastResult(int result);

  /**
   * Gets the last result
   * @return the last result
   */
  int getLastResult();
}
