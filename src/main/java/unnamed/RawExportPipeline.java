/*
 * Opens output file descriptors for a planned list of files, ahead of need, on a small thread
 * pool, and hands them to writers by file name. A call to openDescriptor first builds the plan,
 * then takes an entry opened ahead of time or opens one in place; closeEntry or releaseEntry then
 * removes it from openEntries and closes or commits it through the subclass's finishEntry. The
 * maps and plan cursors are guarded by this object's monitor, while the timing counters are
 * atomics read by getStats. stop and onShutdown end both pools, and the first failure is kept in
 * error, where later calls see it.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RawExportPipeline {
   /**
    * Set by preparePlan; volatile so that other threads see the result of the plan check.
    */
   public volatile boolean smallFileMode;
   public boolean prepared;
   /**
    * Plan size and how many of its files have a known size; both filled once by preparePlan.
    */
   public int fileCount;
   public int knownSizeCount;
   public ConvJobJournal journal;
   public ConvertRequest fileList;
   /**
    * Plan index of the next file not yet submitted for opening; files are submitted in plan order.
    */
   public int nextIndex;
   /**
    * Plan index just past the latest file a writer asked for; fillPending opens up to aheadWindow
    * files beyond it.
    */
   public int aheadEnd;
   public ThreadPoolExecutor openExecutor;
   public ThreadPoolExecutor closeExecutor;
   /**
    * Created together with closeExecutor; it has aheadWindow permits, one taken for each
    * asynchronous close that is handed to the pool.
    */
   public Semaphore closeSlots;
   /**
    * Holds the first recorded failure; once set, openDescriptor throws it and closeEntry reports
    * failure.
    */
   public volatile IOException error;
   public boolean stopped;
   public String status = "";
   /**
    * Sum of the known file sizes, or -1 while no size is known.
    */
   public long totalBytes = -1L;
   /**
    * Pool size, prefetch window and batch cap, each held at one or more by Math.max.
    */
   public final int openThreads = Math.max(1, 3);
   public final int batchLimit = Math.max(1, 8);
   public final int aheadWindow = Math.max(1, 48);
   /**
    * Maps a file name to the entry a writer is currently writing.
    */
   public final HashMap openEntries = new HashMap();
   /**
    * Maps a file name to an entry whose open was submitted ahead of time, with its batch future
    * and position.
    */
   public final HashMap pendingEntries = new HashMap();
   /**
    * Time spent in each stage, in nanoseconds; getStats reports them in milliseconds.
    */
   public final AtomicLong createTimeNs = new AtomicLong();
   public final AtomicLong waitTimeNs = new AtomicLong();
   public final AtomicLong closeTimeNs = new AtomicLong();
   public final AtomicLong insertTimeNs = new AtomicLong();
   public final AtomicLong openTimeNs = new AtomicLong();
   public final AtomicLong writeTimeNs = new AtomicLong();
   public final AtomicLong publishTimeNs = new AtomicLong();
   public final AtomicLong commitTimeNs = new AtomicLong();
   public final AtomicInteger createdCount = new AtomicInteger();
   public final AtomicInteger aheadTakenCount = new AtomicInteger();
   public final AtomicInteger droppedCount = new AtomicInteger();

   public static IOException toIOException(Throwable error) {
      // Keeps an IOException as it is and wraps anything else, with the cause's text as the
      // message.
      return error instanceof IOException ? (IOException)error : new IOException(String.valueOf(error), error);
   }

   // Strips the directory and a ".zip" or ".mcpro" extension; falls back to "clip".
   public static String fileBaseName(String path) {
      String name = path;
      if (path == null) {
         name = "clip";
      }

      // Takes the text after the last '/' (47) or '\' (92). For "dir\a.MCPRO" the text is
      // "a.MCPRO", the extension check ignores case, and the result is "a".
      int slash = Math.max(name.lastIndexOf(47), name.lastIndexOf(92));
      path = name;
      if (slash >= 0) {
         path = name.substring(slash + 1);
      }

      String base = path;
      if (path.toLowerCase(Locale.ROOT).endsWith(".zip")) {
         base = path.substring(0, path.length() - 4);
      } else {
         name = base;
         if (path.toLowerCase(Locale.ROOT).endsWith(".mcpro")) {
            name = base.substring(0, base.length() - 6);
         }

         base = name;
      }

      // A name that was only an extension, such as ".zip", ends up empty and falls back to "clip".
      return !base.isEmpty() ? base : "clip";
   }

   /**
    * Returns the first row's display name, or null when there is no cursor, no row, or the query
    * throws a RuntimeException.
    */
   public static String queryDisplayName(ContentResolver resolver, Uri uri) {
      try {
         Cursor cursor = resolver.query(uri, new String[]{"_display_name"}, null, null, null);
         String displayName;
         if (cursor != null) {
            try {
               boolean found = cursor.moveToFirst();
               displayName = null;
               if (found) {
                  displayName = cursor.getString(0);
               }
            } catch (Throwable e) {
               try {
                  cursor.close();
               } catch (Throwable closeError) {
                  e.addSuppressed(closeError);
               }

               throw e;
            }
         } else {
            displayName = null;
         }

         if (cursor != null) {
            cursor.close();
         }

         return displayName;
      } catch (RuntimeException e) {
         return null;
      }
   }

   /**
    * Opens a descriptor in write mode for each URI, in order. Either all of them come back, or
    * none stay open: on the first null result or failure, every descriptor opened so far is closed
    * and the error is rethrown as an IOException.
    */
   public static ParcelFileDescriptor[] openDescriptors(ContentResolver resolver, Uri[] uris, List names, String prefix) throws IOException {
      ParcelFileDescriptor[] descriptors = new ParcelFileDescriptor[uris.length];
      int closeIndex = 0;
      int index = 0;

      try {
         while(index < uris.length) {
            descriptors[index] = resolver.openFileDescriptor(uris[index], "w");
            if (descriptors[index] == null) {
               StringBuilder builder = new StringBuilder();
               // The message joins the caller's prefix and the file name at the same index, so
               // names must be at least as long as uris.
               StringBuilder message = builder.append(prefix).append("нет дескриптора ");
               Object name = names.get(index);
               throw new IOException(message.append((String)name).toString());
            }

            ++index;
         }

         return descriptors;
      } catch (IOException | RuntimeException e) {
         Exception failure = e;

         // Close whatever was opened before the failure.
         while(closeIndex < descriptors.length) {
            // Slots after the failing index are still null and are skipped.
            ParcelFileDescriptor descriptor = descriptors[closeIndex];
            if (descriptor != null) {
               try {
                  descriptor.close();
               } catch (IOException closeError) {
               }
            }

            ++closeIndex;
         }

         throw toIOException(failure);
      }
   }

   /**
    * Fixed-size pool with an unbounded queue; its threads are named from the given name and a
    * counter. Core threads may time out after 5 seconds idle, so an unused pool keeps no threads
    * alive.
    */
   public static ThreadPoolExecutor newThreadPool(int threads, String name) {
      AtomicInteger counter = new AtomicInteger();
      LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
      NamedThreadFactory2 factory = new NamedThreadFactory2(name, counter);
      TimeUnit unit = TimeUnit.SECONDS;
      ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 5L, unit, queue, factory);
      executor.allowCoreThreadTimeOut(true);
      return executor;
   }

   public abstract String getFormatName();

   // Estimates the average file size once; small-files mode needs at least 100 files averaging under 4000000 bytes.
   public final void preparePlan() {
      boolean small = false;
      if (!this.prepared) {
         this.prepared = true;
         long average = -1L;
         ConvertRequest plan = this.fileList;
         if (plan != null) {
            this.fileCount = plan.size();
            long total = 0L;
            plan = this.fileList;
            int known;
            if (plan.uniformSize >= 0L && !plan.items.isEmpty()) {
               ConvertRequest uniformPlan = this.fileList;
               long uniformTotal = uniformPlan.uniformSize * (long)uniformPlan.items.size();
               known = this.fileList.items.size();
               total = uniformTotal;
            } else {
               known = 0;
            }

            Iterator sizes = this.fileList.sizes.iterator();

            while(sizes.hasNext()) {
               long size = (Long)sizes.next();
               if (size >= 0L) {
                  total += size;
                  ++known;
               }
            }

            this.knownSizeCount = known;
            this.totalBytes = known <= 0 ? -1L : total;
         }

         if (this.knownSizeCount > 0) {
            average = this.totalBytes / (long)this.knownSizeCount;
         }

         if (average >= 0L && average < 4000000L && this.fileCount >= 100) {
            small = true;
         }

         if (this.fileList == null) {
            this.smallFileMode = false;
            this.status = "плана нет";
         } else if (average < 0L) {
            this.smallFileMode = false;
            this.status = "размеры плана не оценены";
         } else {
            this.smallFileMode = small;
            StringBuilder builder = new StringBuilder();
            String part;
            if (small) {
               part = "мелкие: ";
            } else {
               part = "крупные или мало: ";
            }

            builder = builder.append(part).append("файлов ").append(this.fileCount);
            if (small) {
               part = " ≥ ";
            } else {
               part = " / ";
            }

            this.status = MathUtils
                  .joinParts(
                  builder.append(part).append("100, средний ").append(average),
                  average < 4000000L ? " < " : " ≥ ",
                  "4000000 байт"
               );
         }
      }

      // Runs on every call, not only the first: while a plan exists, no stop has happened and no
      // open pool exists yet, it creates the pool and starts prefetching. Callers hold this
      // object's monitor, which fillPending needs.
      if (this.fileList != null && !this.stopped && this.openExecutor == null) {
         this.openExecutor = newThreadPool(this.openThreads, "rp-out-make");
         this.fillPending();
      }
   }

   /**
    * One file per batch by default; subclasses can return more so that files sharing a path are
    * created in one createEntries call.
    */
   public int batchSize() {
      return 1;
   }

   /**
    * Ends a writer's entry by closing its descriptor and committing or dropping it. A name not in
    * openEntries only has its descriptor closed, which counts as success. When keep is set, the
    * subclass allows reuse, no error is recorded and no stop has happened, the close runs on a
    * separate pool, with at most aheadWindow closes in flight.
    */
   public final boolean closeEntry(String name, ParcelFileDescriptor descriptor, boolean keep) {
      FileEntry entry;
      boolean async;
      synchronized(this) {
         entry = (FileEntry)this.openEntries.remove(name);
         if (entry != null) {
            this.writeTimeNs.addAndGet(System.nanoTime() - entry.openedAt);
         }

         async = keep && entry != null && this.isReusable() && this.error == null && !this.stopped;
         // The close pool and its semaphore are created under the monitor the first time an
         // asynchronous close is needed.
         if (async && this.closeExecutor == null) {
            this.closeExecutor = newThreadPool(this.openThreads, "rp-out-close");
            this.closeSlots = new Semaphore(this.aheadWindow);
         }
      }

      if (entry == null) {
         try {
            descriptor.close();
            return true;
         } catch (IOException e) {
            return false;
         }
      }

      if (async) {
         // Blocks until a slot is free, which limits how many closes can wait in the pool's
         // unbounded queue.
         this.closeSlots.acquireUninterruptibly();
         IOException pendingError;
         try {
            this.closeExecutor.execute(new SwitchTask(this, entry, (byte)10));
            pendingError = this.error;
         } catch (RuntimeException e) {
            // The close pool rejected the task: close on this thread instead.
            this.closeSlots.release();
            return this.closeAndFinish(entry, keep) && this.error == null;
         }

         // An asynchronous close reports only the errors recorded so far; a failure in this close
         // shows up later through error.
         return pendingError == null;
      }

      return this.closeAndFinish(entry, keep) && this.error == null;
   }

   public abstract void finishEntry(FileEntry entry, boolean keep) throws IOException;

   public abstract FileEntry[] createEntries(String path, List names) throws IOException;

   /**
    * Stops both pools at once, drops prefetched entries without deleting them, closes every
    * descriptor still being written, then calls onClosed. Descriptors are closed outside the lock,
    * from a snapshot of the map.
    */
   public final void onShutdown() {
      this.stop(true);
      this.discardPending(false);
      ArrayList entries;
      synchronized(this) {
         entries = new ArrayList(this.openEntries.values());
         this.openEntries.clear();
      }

      Iterator iterator = entries.iterator();

      while(iterator.hasNext()) {
         FileEntry entry = (FileEntry)iterator.next();

         try {
            entry.descriptor.close();
         } catch (IOException e) {
         }
      }

      this.onClosed();
   }

   public abstract void onClosed();

   public void onStart() {
   }

   /**
    * Empties the prefetch map under the lock, then closes the descriptors outside it. Opens that
    * have not finished, or that failed, are skipped. When delete is set, each closed entry is also
    * passed to finishEntry with keep false, and failures are only logged.
    */
   public final void discardPending(boolean delete) {
      ArrayList pending;
      synchronized(this) {
         pending = new ArrayList(this.pendingEntries.values());
         this.pendingEntries.clear();
      }

      Iterator iterator = pending.iterator();

      while(iterator.hasNext()) {
         PendingEntry pendingEntry = (PendingEntry)iterator.next();

         FileEntry entry;
         try {
            if (!pendingEntry.future.isDone()) {
               continue;
            }

            // Entries from one batch share a future, and each picks its own slot by index.
            entry = ((FileEntry[])pendingEntry.future.get())[pendingEntry.index];
         } catch (Exception e) {
            continue;
         }

         this.droppedCount.incrementAndGet();

         try {
            entry.descriptor.close();
         } catch (IOException e) {
         }

         if (delete) {
            try {
               this.finishEntry(entry, false);
            } catch (IOException | RuntimeException e) {
               Log.w("RawExport", "не удалён " + entry.name + ": " + e);
            }
         }
      }
   }

   /**
    * Keeps the first error and logs every one.
    */
   public final void recordError(IOException error) {
      if (this.error == null) {
         this.error = error;
      }

      Log.w("RawExport", "приёмник: " + error);
   }

   /**
    * Removes a writer's entry and passes it to finishEntry without closing its descriptor here.
    * The size is stored only when keeping. A failure while keeping becomes the pipeline error; a
    * failure while dropping is only logged.
    */
   public final void releaseEntry(String name, boolean keep, long size) {
      FileEntry entry;
      synchronized(this) {
         entry = (FileEntry)this.openEntries.remove(name);
      }

      if (entry != null) {
         if (keep) {
            entry.size = size;
         }

         this.writeTimeNs.addAndGet(System.nanoTime() - entry.openedAt);

         try {
            this.finishEntry(entry, keep);
         } catch (IOException | RuntimeException e) {
            if (keep) {
               this.recordError(toIOException(e));
            } else {
               Log.w("RawExport", "не удалён " + name + ": " + e);
            }
         }
      }
   }

   /**
    * Closes the descriptor, then lets finishEntry commit the file only if keep was asked for and
    * the close succeeded. A close error is recorded only when keeping. A finish failure counts
    * only when committing, and then returns false; otherwise the result is whether the close
    * succeeded.
    */
   public final boolean closeAndFinish(FileEntry entry, boolean keep) {
      long start = System.nanoTime();

      boolean closed;
      try {
         entry.descriptor.close();
         closed = true;
      } catch (IOException e) {
         if (keep) {
            this.recordError(new IOException("закрытие " + entry.name + ": " + e, e));
         }

         closed = false;
      }

      long elapsed = System.nanoTime() - start;
      this.closeTimeNs.addAndGet(elapsed);
      boolean commit = keep && closed;

      try {
         this.finishEntry(entry, commit);
      } catch (IOException | RuntimeException e) {
         if (keep && closed) {
            this.recordError(toIOException(e));
            return false;
         }
      }

      return closed;
   }

   public void addStats(JSONObject stats) throws JSONException {
   }

   /**
    * Hands a writer the descriptor for a named file. It fails at once when an error is already
    * recorded. The time it waits includes the plan setup, waiting for a prefetched open, or
    * opening a batch of one when the file was not prefetched.
    */
   public final ParcelFileDescriptor openDescriptor(String name, String path) throws IOException {
      IOException failure = this.error;
      if (failure != null) {
         throw failure;
      }

      long start = System.nanoTime();
      synchronized(this) {
         this.preparePlan();
      }

      FileEntry entry;
      try {
         entry = this.takePrefetched(name, path);
         if (entry == null) {
            entry = this.openBatch(path, Collections.singletonList(name))[0];
         }
      } finally {
         this.waitTimeNs.addAndGet(System.nanoTime() - start);
      }

      // Write time is measured from here until closeEntry or releaseEntry removes the entry.
      entry.openedAt = System.nanoTime();
      synchronized(this) {
         this.openEntries.put(name, entry);
      }

      return entry.descriptor;
   }

   public boolean isReusable() {
      return true;
   }

   public void onReset() {
   }

   // Submits batches of consecutive files sharing a path, up to aheadWindow files past aheadEnd.
   public final void fillPending() {
      int batch = this.batchSize();

      while(!this.stopped && this.nextIndex < this.fileList.size() && this.nextIndex < this.aheadEnd + this.aheadWindow) {
         int start = this.nextIndex;
         ConvertRequest plan = this.fileList;
         int limit = Math.min(plan.size(), start + batch);
         String firstPath = plan.pathAt(start);

         int end;
         for(end = start + 1; end < limit && firstPath.equals(plan.pathAt(end)); ++end) {
         }

         ArrayList names = new ArrayList(this.fileList.subList(start, end));
         String path = this.fileList.pathAt(start);
         Future future = this.openExecutor.submit(new BatchOpenTask(this, names, path, (byte)1));

         for(int i = 0; i < names.size(); ++i) {
            String name = (String)names.get(i);
            // Each name gets the shared future, its slot in the batch and its plan index. A name
            // already in the map is replaced.
            PendingEntry pendingEntry = new PendingEntry(future, i, start + i);
            this.pendingEntries.put(name, pendingEntry);
         }

         this.nextIndex = end;
      }
   }

   public final JSONObject getStats() {
      JSONObject stats = new JSONObject();

      try {
         // Converts each nanosecond counter to whole milliseconds by dividing by 1000000; for
         // example, 2500000 ns becomes 2.
         stats.put("mode", 7).put("threads", this.openThreads).put("batch", this.batchSize()).put("ahead", this.aheadWindow).put("created", this.createdCount.get()).put("aheadTaken", this.aheadTakenCount.get()).put("dropped", this.droppedCount.get()).put("createMs", this.createTimeNs.get() / 1000000L).put("waitMs", this.waitTimeNs.get() / 1000000L).put("closeMs", this.closeTimeNs.get() / 1000000L).put("publishMs", this.publishTimeNs.get() / 1000000L).put("commitMs", this.commitTimeNs.get() / 1000000L).put("insertMs", this.insertTimeNs.get() / 1000000L).put("openMs", this.openTimeNs.get() / 1000000L).put("writeMs", this.writeTimeNs.get() / 1000000L);
         this.addStats(stats);
      } catch (JSONException e) {
      }

      return stats;
   }

   /**
    * Marks the pipeline stopped so that no new prefetch starts. With now set, running opens are
    * also interrupted. Then both pools are shut down, and this thread waits up to 120 seconds for
    * each one, which keeps the interrupt flag if the wait is interrupted.
    */
   public final void stop(boolean now) {
      ThreadPoolExecutor open;
      ThreadPoolExecutor close;
      synchronized(this) {
         this.stopped = true;
         open = this.openExecutor;
         close = this.closeExecutor;
      }

      if (now && open != null) {
         open.shutdownNow();
      }

      ThreadPoolExecutor[] executors = new ThreadPoolExecutor[]{open, close};

      for(int i = 0; i < 2; ++i) {
         ThreadPoolExecutor executor = executors[i];
         if (executor != null) {
            executor.shutdown();

            try {
               if (!executor.awaitTermination(120L, TimeUnit.SECONDS)) {
                  Log.w("RawExport", "приёмник: фоновые задания не закончились за 120 с");
               }
            } catch (InterruptedException e) {
               Thread.currentThread().interrupt();
            }
         }
      }
   }

   // Returns an entry opened ahead of time, or opens the next batch in place; null when the request is out of plan order.
   public final FileEntry takePrefetched(String name, String path) throws IOException {
      PendingEntry pendingEntry;
      int batchStart;
      int batchEnd;
      synchronized(this) {
         if (this.fileList == null || this.stopped) {
            return null;
         }

         pendingEntry = (PendingEntry)this.pendingEntries.get(name);
         // On a path mismatch the pending entry stays in the map.
         if (pendingEntry != null && !path.equals(this.fileList.pathAt(pendingEntry.planIndex))) {
            return null;
         }

         this.pendingEntries.remove(name);
         batchStart = -1;
         if (pendingEntry == null) {
            if (this.nextIndex >= this.fileList.size()) {
               return null;
            }

            ConvertRequest plan = this.fileList;
            int next = this.nextIndex;
            List items = plan.items;
            // Plan positions beyond items index into extraItems.
            if (!((String)(next < items.size() ? items.get(next) : plan.extraItems.get(next - items.size()))).equals(name)
                  || !path.equals(this.fileList.pathAt(this.nextIndex))) {
               return null;
            }

            if (this.openExecutor != null) {
               // Moves the window to just past this file, so that fillPending submits the file's
               // own batch, which is then taken straight from the map.
               this.aheadEnd = Math.max(this.aheadEnd, this.nextIndex + 1);
               this.fillPending();
               pendingEntry = (PendingEntry)this.pendingEntries.remove(name);
               batchEnd = -1;
            } else {
               // Without an open pool, the batch that starts here is opened on this thread, and
               // nextIndex moves past it.
               batchStart = this.nextIndex;
               ConvertRequest batchPlan = this.fileList;
               int limit = Math.min(batchPlan.size(), this.batchSize() + batchStart);
               String firstPath = batchPlan.pathAt(batchStart);
               int nextAhead = batchEnd = batchStart + 1;

               for(; batchEnd < limit && firstPath.equals(batchPlan.pathAt(batchEnd)); ++batchEnd) {
               }

               this.nextIndex = batchEnd;
               this.aheadEnd = nextAhead;
            }
         } else {
            this.aheadEnd = Math.max(this.aheadEnd, pendingEntry.planIndex + 1);
            if (this.openExecutor != null) {
               this.fillPending();
            }

            batchEnd = -1;
         }
      }

      if (pendingEntry == null && batchStart < 0) {
         return null;
      }

      if (pendingEntry == null) {
         FileEntry[] entries = this.openBatch(path, new ArrayList(this.fileList.subList(batchStart, batchEnd)));
         // The rest of a batch opened in place is stored as pending entries with a completed
         // future, so that requests for those names return at once.
         if (entries.length > 1) {
            CompletableFuture future = CompletableFuture.completedFuture(entries);
            synchronized(this) {
               for(int i = 1; i < entries.length; ++i) {
                  this.pendingEntries.put(entries[i].name, new PendingEntry(future, i, batchStart + i));
               }
            }
         }

         return entries[0];
      }

      this.aheadTakenCount.incrementAndGet();

      try {
         return ((FileEntry[])pendingEntry.future.get())[pendingEntry.index];
      } catch (ExecutionException e) {
         // Unwraps the open failure from the future into an IOException.
         throw toIOException(e.getCause());
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
         throw new InterruptedIOException(MathUtils.concat("прервано: ", name));
      }
   }

   /**
    * Creates entries through the subclass and adds the elapsed time to createTimeNs even when
    * creation throws; the count grows only on success.
    */
   public final FileEntry[] openBatch(String path, List names) throws IOException {
      AtomicLong timer = this.createTimeNs;
      long start = System.nanoTime();

      FileEntry[] entries;
      try {
         entries = this.createEntries(path, names);
         this.createdCount.addAndGet(entries.length);
      } finally {
         timer.addAndGet(System.nanoTime() - start);
      }

      return entries;
   }
}
