package com.cyvotia.app724738.cache.async;

import android.os.AsyncTask;

import com.cyvotia.app724738.cache.Result;
import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.ICallback;

/**
 * Loads data from Cache and fires the callbacks for the task
 *
 * @param <T> the cacheable
 * @param <K> the key for the cacheable
 * @param <C> the callback
 */
public class AsyncCacheableLoadTask<T extends IAsyncCacheable<K>, K extends Comparable<K>, C extends ICallback<T>>
    extends AsyncTask<CacheableLoadDataTask<T, C, K>, Integer, Integer> {
  /**
   * Set in doInBackground so onPostExecute can reach the callback. It stays null if the task never
   * ran.
   */
  private CacheableLoadDataTask<T, C, K> ref;

  @Override
  protected Integer doInBackground(CacheableLoadDataTask<T, C, K>... loads) {
    Integer result;
    try {
      ref = loads[0];
      result = ref.getCacheable().loadData(ref.getContext(), ref.getCallback());
      // The result is stored before the callbacks so AsyncTTLCache.get can later decide whether to
      // retry.
      ref.getCacheable().setLastResult(result);
      if (ref.getCallback() != null) {
        // This runs on the background thread; UI work belongs in onCompleteUI.
        ref.getCallback().onCompleteImmediate(ref.getCacheable(), result);
      }
    } catch (Exception e) {
      // Any exception, including one thrown by the callback, becomes RESULT_FAIL_UNKNOWN. If
      // loadData throws, lastResult is not updated.
      ErrorHandler.handleException(e);
      result = Result.RESULT_FAIL_UNKNOWN;
    }
    return result;
  }

  @Override
  protected void onPostExecute(Integer i) {
    if (ref != null && ref.getCallback() != null) {
      ref.getCallback().onCompleteUI(ref.getCacheable(), i);
    }
  }
}
