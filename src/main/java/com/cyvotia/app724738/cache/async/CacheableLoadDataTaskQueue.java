package com.cyvotia.app724738.cache.async;

import com.cyvotia.app724738.error.ErrorHandler;
import com.cyvotia.app724738.event.ICallback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;

/**
 * This queue manages how data is loaded.  It limits the data queries to one at a time.
 *
 * @param <T> the cacheable
 * @param <K> the key for the cacheable
 * @param <C> the callback
 */
public final class CacheableLoadDataTaskQueue<T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>> {
  /**
   * runner also serves as the monitor for enqueue, stop and the idle wait.
   */
  private CacheableLoadDataTaskQueue<T, C, K>.Runner runner;
  private AsyncCacheableLoadTask<T, K, C> asyncTask;

  private volatile boolean running = false;
  private boolean dead = false;
  private ConcurrentLinkedQueue<CacheableLoadDataTask<T, C, K>> queue;

  public CacheableLoadDataTaskQueue() {
    queue = new ConcurrentLinkedQueue<CacheableLoadDataTask<T, C, K>>();
  }

  /**
   * Enqueues a CacheableLoadDataTask
   *
   * @param item the task to enqueue
   * @return true if we added it.  false if we did not
   */
  public final boolean enqueue(CacheableLoadDataTask<T, C, K> item) {
    // start must run first, because runner is null until then.
    synchronized (runner) {
      boolean result = queue.add(item);
      // Wakes the runner if it is idle.
      runner.notifyAll();
      return result;
    }

  }

  /**
   * Starts the queue.  Make sure to destroy this after you are done
   */
  public final void start() {
    // Stopping first tells any previous runner to end before a new one takes over the queue.
    stop();
    runner = new Runner();
    // Set here rather than by the thread, so a stop right after this start is not lost.
    running = true;
    dead = false;
    // Daemon, so this thread does not keep the process alive.
    runner.setDaemon(true);
    runner.start();
  }

  public boolean isDead() {
    return dead;
  }

  /**
   * Stops the queue
   */
  public final void stop() {
    if (running) {
      synchronized (runner) {
        running = false;
        // Pending tasks are dropped and the task in flight is cancelled.
        cancelAll();
        runner.notifyAll();
      }
    }
  }

  /**
   * Cancels the last initiated CacheableLoadDataTask
   */
  public final void cancelLast() {
    if (asyncTask != null) {
      asyncTask.cancel(true);
    }
  }

  /**
   * Cancels all tasks including the last initiated CacheableLoadDataTask
   */
  public final void cancelAll() {
    queue.clear();
    cancelLast();
  }

  /**
   * Private class to run the queue
   */
  private final class Runner extends Thread {
    public Runner() {
      super("CacheableLoadDataTaskQueue");
    }

    public void run() {
      // A runner that start has replaced ends, so only one drains the queue.
      while (running && runner == this) {
        while (!queue.isEmpty()) {
          CacheableLoadDataTask<T, C, K> task = queue.poll();
          asyncTask = new AsyncCacheableLoadTask<T, K, C>();
          asyncTask.execute(task);
          try {
            //Wait for completion before going to the next
            asyncTask.get();
          } catch (InterruptedException ignore) {
          } catch (CancellationException ignore) {
          } catch (ExecutionException e) {
            ErrorHandler.handleException(e);
          } catch (Exception e) {
            ErrorHandler.handleException(e);
          }
        }
        // The second check under the lock keeps a stop or an enqueue issued before wait() from
        // being lost.
        if (running) {
          synchronized (this) {
            if (running && runner == this && queue.isEmpty()) {
              try {
                wait();
              } catch (InterruptedException ignore) {
              } //Ignore interrupt
            }
          }
        }
      }
      // Set when the loop exits, so AsyncTTLCache.get can detect this and restart the queue.
      if (runner == this) {
        dead = true;
      }
    }
  }
}
