/*
 * Extends the TTL cache so that a lookup answers through a callback and loads missing data in the
 * background. init starts one queue that runs load tasks one at a time and destroy stops it, so
 * get must be called after init. get reports straight to the callback when the entry is absent,
 * already loaded, or out of attempts; otherwise it counts an attempt and enqueues a load.
 */
package com.cyvotia.app724738.cache.async;

import android.content.Context;

import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.cache.TTLCache;
import com.cyvotia.app724738.event.ICallback;
import com.cyvotia.app724738.systems.LogSystem;

public class AsyncTTLCache<K extends Comparable<K>, E extends IAsyncCacheable<K>> extends TTLCache<K, E> {
  private CacheableLoadDataTaskQueue<E, ICallback<E>, K> queue;
  /**
   * Limits reloads after a failed result; zero or less means no limit.
   */
  private int maxAttempts = 5;

  public AsyncTTLCache(Context context, int initialCapacity, int maxCapacity) {
    super(context, initialCapacity, maxCapacity);
  }

  public AsyncTTLCache(Context context, int initialCapacity) {
    super(context, initialCapacity);
  }

  public AsyncTTLCache(Context context) {
    super(context);
  }

  @Override
  public void destroy(Context context) {
    super.destroy(context);
    if (queue != null) {
      queue.stop();
    }
  }

  @Override
  public void init(Context context) {
    super.init(context);
    queue = new CacheableLoadDataTaskQueue<E, ICallback<E>, K>();
    queue.start();
  }

  /**
   * Cancels the last initiated CacheableLoadDataTask
   */
  public final void cancelLast() {
    if (queue != null) {
      queue.cancelLast();
    }
  }

  @SuppressWarnings({"unchecked"})
  public void get(K key, ICallback<E> callback) {
    int result;
    boolean test;
    E object = super.get(key);
    if (object != null) {
      result = object.getLastResult();
      test = ignoreLastResult();
      boolean okToGo = false;
      //Testing if we have tried this before
      if (test || (((object.getLastResult() & Result.MASK) == Result.SUCCESS))) {
        okToGo = true;
      } else if (maxAttempts <= 0 || object.getAttempts() <= maxAttempts) {
        okToGo = true;
      } else {
        LogSystem.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
      }
      if (okToGo) {
        if (object.isDataLoaded(context)) {
          callback.onCompleteImmediate(object, Result.RESULT_SUCCESS_CACHE);
          callback.onCompleteUI(object, Result.RESULT_SUCCESS_CACHE);
        } else {
          object.incrementAttempts();
          // Restarts the queue if its runner thread has ended, so the task enqueued below still
          // gets processed.
          if (queue.isDead()) {
            LogSystem.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
            queue.start();
          }
          queue.enqueue(new CacheableLoadDataTask<E, ICallback<E>, K>(object, callback, context));
        }
      } else {
        // Past the attempt limit, the callback gets the stored failed result instead of a new
        // load.
        callback.onCompleteImmediate(object, result);
        callback.onCompleteUI(object, result);
      }
    } else {
      // A key missing from the cache is reported with a null object, so callbacks must accept
      // null.
      result = Result.RESULT_FAIL_NOT_FOUND;
      callback.onCompleteImmediate(null, result);
      callback.onCompleteUI(null, result);
    }
  }

  /**
   * Subclasses may override this to reload regardless of the last result
   *
   * @return true to ignore the last result
   */
  protected boolean ignoreLastResult() {
    return false;
  }

  public final int getMaxAttempts() {
    return maxAttempts;
  }

  public final void setMaxAttempts(int maxAttempts) {
    this.maxAttempts = maxAttempts;
  }
}
