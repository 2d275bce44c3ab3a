/*
 * Sends crash reports through an EventDispatcher and keeps a throttle level from 0 to 100 based on
 * whether its bounded queue is full. The queue is sized from the configured rate and backs a
 * single-thread executor. updateLevel moves the level one step per elapsed interval, upward while
 * the queue is full and downward otherwise.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThrottledSender {

  public final double rate;

  public final double threshold;

  public final EventDispatcher dispatcher;

  public final DismissCallback config;

  public final ThreadPoolExecutor executor;

  public final int queueCapacity;

  public final ArrayBlockingQueue<Runnable> queue;

  public int level;

  public long lastUpdate;

  public final long startTime;

  public final long intervalMillis;

  public ThrottledSender(EventDispatcher dispatcher, ThrottleSettings settings, DismissCallback config) {
    this.rate = settings.rate;
    this.threshold = settings.threshold;
    this.intervalMillis = settings.intervalSeconds * 1000L;
    this.dispatcher = dispatcher;
    this.config = config;
    startTime = SystemClock.elapsedRealtime();
    // The rate is truncated to give the queue capacity. ArrayBlockingQueue rejects a capacity
    // below 1 with IllegalArgumentException, so a rate under 1 fails here.
    queueCapacity = (int) rate;
    queue = new ArrayBlockingQueue<>(queueCapacity);
    executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, queue);
    level = 0;
    lastUpdate = 0;
  }

  /// Updates the throttling level and returns the current throttle level.
  ///
  /// The level is a number between 0 and 100, where 0 means no throttling and 100 means the highest
  /// possible throttling. Use 0 as default.
  public final int updateLevel() {
    // 使用系统当前时间
    if (lastUpdate == 0) {
      // On the first call the interval is zero, so the level stays where it is.
      lastUpdate = System.currentTimeMillis();
    }
    long now = System.currentTimeMillis();
    // lastUpdate moves only when the level changes, so elapsed time accumulates until then. With
    // 60000 ms intervals, 150000 ms gives 2 steps, which takes level 5 to 7 when the queue is
    // full. An intervalMillis of 0 makes the division throw ArithmeticException.
    long interval = now - lastUpdate;

    // 计算经过的间隔数
    int minutes = (int) (interval / intervalMillis);
    int newLevel;
    // 按照当前队列是否已满，判断是增长还是减少级别
    if (this.queue.size() == this.queueCapacity) {
      // queue is full, increase throttling level
      newLevel = Math.min(100, level + minutes);
    } else {
      // queue is not full, decrease throttling level
      newLevel = Math.max(0, level - minutes);
    }

    if (this.level != newLevel) {
      lastUpdate = System.currentTimeMillis();
      this.level = newLevel;
    }
    return this.level;
  }

  // 发送日志数据
  public final void send(CrashReport report, final TaskCompletionSource completion) {
    Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
    // Reports sent within 2000 ms of construction are flagged for the callback, while the dispatch
    // request itself always uses Priority.HIGHEST.
    final boolean isHighestPriority = (SystemClock.elapsedRealtime() - startTime) < 2000;
    final ReportKey key = report.key;
    final DispatchRequest request = new DispatchRequest(key, Priority.HIGHEST);
    SendCallback callback = new SendCallback(this, completion, isHighestPriority, report);
    dispatcher.dispatch(request, callback);
  }
}
