/*
 * Holds the mutable state of one export run: its source config, file descriptor, output location,
 * progress counters and the attached exporter pair. Most fields are volatile so other threads can
 * read progress without locking. The exporter pair is read and written while synchronized on the
 * job itself. attachExports stores the exporters and cancels them at once if phase is already
 * nonzero. Progress is derived from bytesDone over totalBytes.
 */
package unnamed;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.SystemClock;

import java.util.List;

import lv.brivirio.rawplayer.RawExport;
import lv.brivirio.rawplayer.RawVideoExport;

import org.json.JSONObject;

public final class ExportJob {
   public PowerManager.WakeLock wakeLock;
   public long timestamp;
   public volatile int phase;
   public RawVideoExport videoExport;
   public final String tag;
   public RawExport rawExport;
   public volatile byte error;
   public volatile String outputPath;
   public final MediaSource config;
   public volatile Uri outputUri;
   public volatile boolean cancelled;
   public volatile long startTime;
   public volatile long lastReported;
   public volatile String sourcePath;
   public volatile int status;
   public volatile String mimeType;
   public volatile String statusMessage;
   public volatile long bytesDone;
   public volatile long lastUpdate;
   public volatile long totalBytes;
   public ParcelFileDescriptor fileDescriptor;
   public volatile String title;
   public final boolean hasAudio;
   public volatile int height;
   public volatile JSONObject metadata;
   public final int jobId;
   public volatile Uri inputUri;
   public volatile int width;
   public List brands;
   /** Код результата: 0 — готово, -6 — отменено, иначе ошибка. */
   public volatile int state;
   /** Задания одной пачки, общий список. */
   public List<ExportJob> pending;
   /** Размер результата в байтах; -1 — неизвестен. */
   public volatile long deadline = -1L;

   public ExportJob(int jobId, MediaSource config, ParcelFileDescriptor fileDescriptor, String tag) {
      this.status = 0;
      this.jobId = jobId;
      // hasAudio is fixed at construction from the config's selected flag.
      this.hasAudio = config.selected;
      this.config = config;
      this.fileDescriptor = fileDescriptor;
      this.tag = tag;
      this.lastReported = -1L;
      SystemClock.elapsedRealtime();
   }

   public final void attachExports(RawVideoExport videoExport, RawExport rawExport) {
      boolean cancelRequested;
      synchronized(this) {
         this.videoExport = videoExport;
         this.rawExport = rawExport;
         // Phase is read under the same lock as the stores, so the check cannot fall between them.
         cancelRequested = this.phase != 0;
      }

      if (cancelRequested) {
         // The fields are re-read under the lock, so cancellation acts on whatever is attached at
         // this moment, which may no longer be the arguments.
         synchronized(this) {
            videoExport = this.videoExport;
            rawExport = this.rawExport;
         }

         if (videoExport != null) {
            videoExport.cancel();
         }

         if (rawExport != null) {
            rawExport.cancelled = true;
         }

      }
   }

   public final int getProgressPercent() {
      long totalBytes = this.totalBytes;
      // For example, 30 of 120 bytes gives 25. The cap returns 100 when bytesDone runs past the
      // total. A zero or negative total returns -1.
      return totalBytes > 0L ? (int)Math.min(100L, this.bytesDone * 100L / totalBytes) : -1;
   }
}
