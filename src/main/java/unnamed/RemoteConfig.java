/*
 * Gathers several unrelated callbacks in one class, and a kind byte fixed at construction picks
 * their behaviour: how an integer scale is labelled, which clock is read and whether profile
 * installer results are logged. Other methods parse crash reporting settings from JSON, shorten
 * stack traces with repeated frame runs, build a fixed scheduler configuration, and turn strings
 * or files into Path2 values through PathParser. Kind-independent methods act the same on every
 * instance.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig implements ValueLabeler, ResultCallback, StackTraceFilter, ValueProvider, SettingsParser, BundleCallback {
   public static RemoteConfig instance;
   /**
    * Read by isMajorValue, formatValue, currentTime and onResult: 3 and 4 pick scales, 26 picks
    * elapsed realtime and 8 silences result logging; any other value takes the default branches.
    */
   public final byte kind;
   public static RemoteConfig fallbackInstance;

   /**
    * Kind 28 matches no case, so it takes the default branch of every kind switch.
    */
   public RemoteConfig() {
      this((byte)28);
      new LongArrayMap(0);
      new Cache();
   }

   public RemoteConfig(byte kind) {
      super();
      this.kind = kind;
   }

   /**
    * Only the kind is kept; the owner is not stored.
    */
   public RemoteConfig(Object owner, byte kind) {
      super();
      this.kind = kind;
   }

   /**
    * Reads the pricing fields without storing them and fixes kind 6, which takes the default
    * branches.
    */
   public RemoteConfig(JSONObject object) {
      super();
      this.kind = 6;
      object.optString("billingPeriod");
      object.optString("priceCurrencyCode");
      object.optString("formattedPrice");
      object.optLong("priceAmountMicros");
      object.optInt("recurrenceMode");
      object.optInt("billingCycleCount");
   }

   /**
    * Writes the string into a byte builder and lets PathParser build the path, normalizing it only
    * when asked.
    */
   public static Path2 openPath(String path, boolean normalize) {
      ByteSequence separator = PathParser.SEPARATOR_BYTES;
      ByteBuilder buffer = new ByteBuilder();
      buffer.writeString(path);
      return PathParser.toPath(buffer, normalize);
   }

   /**
    * Uses the file's string form and never normalizes it.
    */
   public static Path2 openFile(File file) {
      String separator = Path2.SEPARATOR;
      String path = file.toString();
      return openPath(path, false);
   }

   /**
    * Kind 3 marks 400 and every 100 above or below it, such as 300 and 500. Kind 4 marks values
    * where value*50+2000 is a multiple of 1000, such as 0 and 20. The default marks 150 and every
    * 50 step away from it, such as 200.
    */
   @Override
   public boolean isMajorValue(int value) {
      switch(this.kind) {
      case 3:
         return (value - 400) % 100 == 0;
      case 4:
         return (value * 50 + 2000) % 1000 == 0;
      default:
         return (value - 150) % 50 == 0;
      }
   }

   /**
    * Labels use the same bases. Kind 3 gives whole 100-steps from 400, with integer division
    * truncating: 600 gives 2 (passed with "+" to Config.concatWithInt), 450 gives "0" and 300
    * gives "-1". Kind 4 shows the scaled value, so 20 becomes "3000". The default shows the offset
    * from 150.
    */
   @Override
   public String formatValue(int value) {
      switch(this.kind) {
      case 3:
         int steps = (value - 400) / 100;
         return steps > 0 ? Config.concatWithInt(steps, "+") : Integer.toString(steps);
      case 4:
         return Integer.toString(value * 50 + 2000);
      default:
         int offset = value - 150;
         return offset > 0 ? Config.concatWithInt(offset, "+") : Integer.toString(offset);
      }
   }

   /**
    * Missing optional keys fall back to defaults: 3600 cache duration, upload rate 10.0, backoff
    * base 1.2, 60-second backoff steps and 8 custom exception events. The features object is
    * required, because getJSONObject throws JSONException when the key is absent.
    */
   @Override
   public Settings parseSettings(RemoteConfig clock, JSONObject object) throws JSONException {
      object.optInt("settings_version", 0);
      int cacheDuration = object.optInt("cache_duration", 3600);
      double uploadRate = object.optDouble("on_demand_upload_rate_per_minute", 10.0);
      double backoffBase = object.optDouble("on_demand_backoff_base", 1.2);
      int backoffStepSeconds = object.optInt("on_demand_backoff_step_duration_seconds", 60);
      SessionSettings sessionSettings;
      if (object.has("session")) {
         JSONObject session = object.getJSONObject("session");
         sessionSettings = new SessionSettings(session.optInt("max_custom_exception_events", 8));
      } else {
         // Without a session object, an empty JSONObject gives the same default of 8.
         sessionSettings = new SessionSettings(new JSONObject().optInt("max_custom_exception_events", 8));
      }

      JSONObject features = object.getJSONObject("features");
      boolean reportsEnabled = features.optBoolean("collect_reports", true);
      boolean anrsEnabled = features.optBoolean("collect_anrs", false);
      boolean buildIdsEnabled = features.optBoolean("collect_build_ids", false);
      Feature feature = new Feature(reportsEnabled, anrsEnabled, buildIdsEnabled);
      // An explicit expires_at wins. Otherwise expiry is now plus the cache duration in
      // milliseconds, so the default 3600 adds 3,600,000. The long cast keeps large durations from
      // overflowing int.
      long expiresAt = object.has("expires_at") ? object.optLong("expires_at") : System.currentTimeMillis() + (long)cacheDuration * 1000L;
      return new Settings(expiresAt, sessionSettings, feature, uploadRate, backoffBase, backoffStepSeconds);
   }

   // Collapses runs of repeated frame sequences, copying a repeated run again only while it has repeated fewer than ten times.
   @Override
   public StackTraceElement[] filterStackTrace(StackTraceElement[] elements) {
      // Stores the last index where each frame was seen; a repeated frame gives the length of a
      // candidate cycle.
      HashMap<StackTraceElement, Integer> lastIndex = new HashMap<>();
      StackTraceElement[] trimmed = new StackTraceElement[elements.length];
      // Counts copies of the current cycle and starts at 1 for the first copy, which is kept
      // normally.
      int repeatCount = 1;
      int size = 0;
      int index = 0;

      while(index < elements.length) {
         StackTraceElement element = elements[index];
         Integer previous = lastIndex.get(element);
         boolean keep = true;
         int next = index;
         if (previous != null) {
            int distance = index - previous;
            // A cycle is compared only if a full copy fits in the remaining frames; otherwise the
            // frame is kept as it is.
            if (index + distance <= elements.length) {
               int offset = 0;

               // Compares the earlier run with the run starting here, frame by frame; any mismatch
               // leaves keep true, so only this single frame is kept.
               while(true) {
                  if (offset >= distance) {
                     // Example with A B A B A B: at index 2 the distance is 2 and both frames
                     // match, so A B is copied, repeatCount becomes 2 and scanning resumes at 4.
                     if (repeatCount < 10) {
                        System.arraycopy(elements, index, trimmed, size, distance);
                        size += distance;
                        ++repeatCount;
                     }

                     // Points at the last frame of the matched run, so the loop continues just
                     // after it whether or not the run was copied.
                     next = index + distance - 1;
                     keep = false;
                     break;
                  }

                  if (!elements[previous + offset].equals(elements[index + offset])) {
                     break;
                  }

                  ++offset;
               }
            }
         }

         if (keep) {
            trimmed[size] = elements[index];
            ++size;
            // A kept frame breaks any run, so the next repeat starts counting again from 1.
            repeatCount = 1;
         }

         lastIndex.put(element, index);
         index = next + 1;
      }

      StackTraceElement[] result = new StackTraceElement[size];
      System.arraycopy(trimmed, 0, result, 0, size);
      // Returns the trimmed copy only when frames were dropped; otherwise the caller gets its own
      // array back.
      if (size < elements.length) {
         return result;
      }

      return elements;
   }

   /**
    * Kind 26 uses elapsedRealtime, which is monotonic since boot and includes deep sleep; every
    * other kind uses wall-clock milliseconds.
    */
   public long currentTime() {
      switch(this.kind) {
      case 26:
         return SystemClock.elapsedRealtime();
      default:
         return System.currentTimeMillis();
      }
   }

   /**
    * Kind 8 ignores every result. Other kinds map the code to a name and log only codes 6, 7 and 8
    * as errors under the ProfileInstaller tag. For those codes, data must be a Throwable or null,
    * or the cast throws ClassCastException.
    */
   @Override
   public void onResult(int code, Object data) {
      String message;
      switch(this.kind) {
      case 8:
         break;
      default:
         switch(code) {
         case 1:
            message = "RESULT_INSTALL_SUCCESS";
            break;
         case 2:
            message = "RESULT_ALREADY_INSTALLED";
            break;
         case 3:
            message = "RESULT_UNSUPPORTED_ART_VERSION";
            break;
         case 4:
            message = "RESULT_NOT_WRITABLE";
            break;
         case 5:
            message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            break;
         case 6:
            message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
            break;
         case 7:
            message = "RESULT_IO_EXCEPTION";
            break;
         case 8:
            message = "RESULT_PARSE_EXCEPTION";
            break;
         case 9:
         // Code 9 and any unlisted code get an empty message.
         default:
            message = "";
            break;
         case 10:
            message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            break;
         case 11:
            message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
         }

         switch(code) {
         case 6:
         case 7:
         case 8:
            Log.e("ProfileInstaller", message, (Throwable)data);
         }
      }

   }

   /** A product answer is not a profile installer result: it is ignored. */
   @Override
   public void onResult(Identifier product) {
   }

   private void ignoreResult(int code, Object data) {
   }

   /**
    * Builds scheduler settings with a wall-clock clock. Default priority gets 30000 and highest
    * gets 1000, both with the empty flag set. Very low gets 86400000 with only the device-idle
    * flag. All three are paired with 86400000.
    */
   @Override
   public Object get() {
      // Kind 29 takes the default branch of currentTime, so this clock reads
      // System.currentTimeMillis.
      RemoteConfig clock = new RemoteConfig((byte)29);
      HashMap configs = new HashMap();
      Set flags = Collections.EMPTY_SET;
      if (flags != null) {
         PriorityConfig config = new PriorityConfig(30000L, 86400000L, flags);
         configs.put(Priority.DEFAULT, config);
         if (flags != null) {
            config = new PriorityConfig(1000L, 86400000L, flags);
            configs.put(Priority.HIGHEST, config);
            if (flags != null) {
               JobFlag[] idleFlags = new JobFlag[]{JobFlag.DEVICE_IDLE};
               Set idleFlagSet = Collections.unmodifiableSet(new HashSet(Arrays.asList(idleFlags)));
               if (idleFlagSet != null) {
                  config = new PriorityConfig(86400000L, 86400000L, idleFlagSet);
                  configs.put(Priority.VERY_LOW, config);
                  // The map must hold an entry for every Priority constant; otherwise
                  // ServiceFactory.throwIllegalState is called instead of building settings.
                  if (configs.keySet().size() >= Priority.values().length) {
                     new HashMap();
                     return new SchedulerSettings(clock, configs);
                  } else {
                     ServiceFactory.throwIllegalState("Not all priorities have been configured");
                     return null;
                  }
               } else {
                  EventTransportHelper.throwNullPointer("Null flags");
                  return null;
               }
            } else {
               EventTransportHelper.throwNullPointer("Null flags");
               return null;
            }
         } else {
            EventTransportHelper.throwNullPointer("Null flags");
            return null;
         }
      } else {
         EventTransportHelper.throwNullPointer("Null flags");
         return null;
      }
   }

   /**
    * Only asks whether DEBUG-level logging (level 3) is enabled for the FirebaseCrashlytics tag;
    * the bundle is not read.
    */
   @Override
   public void accept(Bundle bundle) {
      Log.isLoggable("FirebaseCrashlytics", 3);
   }

   /**
    * Matches no sequence.
    */
   public boolean matches(CharSequence sequence) {
      return false;
   }
}
