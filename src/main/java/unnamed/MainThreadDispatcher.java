/*
 * Runs its BackgroundJob when run() is called and posts values to the main thread through one
 * Handler shared by all instances and created on first use. state starts at 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MainThreadDispatcher implements Runnable {
  public final BackgroundJob task;
  public volatile int state;
  public final AtomicBoolean primaryFlag;
  public final AtomicBoolean secondaryFlag;
  public final WorkerHandle worker;
  public static Handler sharedHandler;

  public MainThreadDispatcher(BackgroundJob task) {
    this.task = task;
    this.state = 1;
    this.primaryFlag = new AtomicBoolean();
    this.secondaryFlag = new AtomicBoolean();
    this.worker = new WorkerHandle(this,new WorkerCallable(this,(byte)0));
  }

  public final void postToMain(Object obj) {
    Handler handler;
    // Locking on the class lets concurrent first callers create exactly one shared Handler.
    synchronized(MainThreadDispatcher.class) {
      handler = sharedHandler;
      if(handler==null) {
        handler = new Handler(Looper.getMainLooper());
        sharedHandler = handler;
      }
    }
    // Each value is posted wrapped in an AsyncRunnable with tag 4.
    handler.post(new AsyncRunnable(this,obj,(byte)4,false));
  }

  @Override
  public void run() {
    this.task.execute();
  }
}
