/*
 * Loads the native player library, but only in a 64-bit process on Android 9 or later, and wraps
 * its three native calls. init hands the library a cache folder once; load reads the JSON summary
 * and a thumbnail for a descriptor and turns them into a Bundle. embedPreview builds a preview
 * frame, compresses it to JPEG and appends it to the file, returning a status line with timings.
 * init, load and the four-argument embedPreview return early when nativeLoaded is false, so the
 * native methods are never reached without the library.
 */
package lv.brivirio.rawplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

import lv.brivirio.entitlements.EntitlementManager;

/** Нативный уровень плеера (librawplayer): загрузка метаданных и миниатюры медиафайла, кэш распаковки
 *  .mcpro и дописывание превью-кадра в файл. Вызовы блокирующие — вызывать с рабочего потока. */
public final class RawThumbnails {

    private static final String TAG = "RawThumbnails";

    // Библиотека грузится при инициализации класса и только в 64-битном процессе на Android 9+.
    public static final boolean nativeLoaded = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            && Process.is64Bit()
            && loadLibrary();

    /**
     * Catching Throwable turns UnsatisfiedLinkError or SecurityException into false instead of
     * failing class initialization; the && chain means it runs only when the version and 64-bit
     * checks pass.
     */
    private static boolean loadLibrary() {
        try {
            System.loadLibrary("rawplayer");
            return true;
        } catch (Throwable e) {
            Log.w(TAG, "librawplayer: " + e);
            return false;
        }
    }

    /** Передана ли нативу кэш-папка .mcpro. */
    public static volatile boolean cacheReady;

    private static native int[] nativeLoad(int fd, int maxWidth, int maxHeight, int mode,
                                                  Object[] meta);
    private static native int[] nativePreviewMake(int fd, long ts0, long ts1, long ts2,
                                                         int maxWidth, int maxHeight, Object[] meta);
    private static native int nativeAppendPreview(int fd, byte[] jpeg, long ts, String[] err);

    public static boolean isSupported() {
        return nativeLoaded;
    }

    /** Создаёт в кэше приложения папку для распаковки .mcpro и передаёт её нативу (один раз). */
    public static void init(Context ctx) {
        // After one success later calls return at once; if folder creation or the native call
        // fails, cacheReady stays false and the next call tries again.
        if (!nativeLoaded || cacheReady || ctx == null) return;
        try {
            File cache = new File(ctx.getCacheDir(), "rp_mcpro");
            // isDirectory is checked first because mkdirs returns false for a folder that already
            // exists.
            if (!cache.isDirectory() && !cache.mkdirs()) {
                Log.w(TAG, "кэш .mcpro: каталог не создан " + cache);
                return;
            }
            RawPlayerNative.setCacheDir(cache.getAbsolutePath());
            cacheReady = true;
        } catch (Throwable e) {
            Log.w(TAG, "кэш .mcpro: " + e);
        }
    }

    /**
     * Загружает метаданные и миниатюру (не больше maxWidth×maxHeight) по дескриптору одним нативным
     * вызовом. Премиум-декодер выбирается, если он предложен в сборке и статус лицензии равен 1 или 2.
     *
     * @return {@link Bundle}: исходный JSON ("json"), поля сводки и "thumbnail" ({@link Bitmap}), если кадр
     * получен; null — если библиотека не загружена, fd &lt; 0, сводка не ok или загрузка упала.
     */
    public static Bundle load(int fd, int maxWidth, int maxHeight) {
        if (!nativeLoaded || fd < 0) return null;
        try {
            Object[] meta = new Object[2];
            // Negative bounds are clamped to 0 for the native call only; decodeScaled below gets
            // the raw values and returns null when either is 0 or less.
            int aw = Math.max(maxWidth, 0);
            int ah = Math.max(maxHeight, 0);
            // The mode passed to native is 2 ORed with the decoder bit: 6 for the basic decoder, 3
            // for the premium one.
            int decoder = 4;
            if (RawPlayerConfig.premiumOffered) {
                EntitlementManager services = EntitlementManager.instance;
                try {
                    // A missing manager counts as state 0, so the basic decoder is kept.
                    int state = services != null
                            ? services.getEntitlementInfo().kind
                            : 0;
                    if (state == 1 || state == 2) decoder = 1;
                } catch (RuntimeException e) {
                    // статус лицензии недоступен — базовый декодер
                }
            }
            int[] pixels = nativeLoad(fd, aw, ah, 2 | decoder, meta);
            String json = (String) meta[0];
            // The native call fills meta[0] with the summary JSON and may put JPEG bytes in
            // meta[1].
            if (json == null) return null;
            JSONObject info1 = new JSONObject(json);
            if (info1.optInt("ok") != 1) {
                info1.optString("err");
                return null;
            }
            Bundle out = new Bundle();
            out.putString("json", json);
            Iterator<String> it = info1.keys();
            while (it.hasNext()) {
                String k = it.next();
                Object v = info1.get(k);
                // Integer and Long both become long entries, so readers must use getLong even for
                // small values; other numbers become doubles, and booleans, nested objects and
                // arrays are not copied.
                if (v instanceof Integer || v instanceof Long) out.putLong(k, ((Number) v).longValue());
                else if (v instanceof Number) out.putDouble(k, ((Number) v).doubleValue());
                else if (v instanceof String) out.putString(k, (String) v);
            }
            // Кадр приходит либо JPEG-байтами (meta[1]), либо ARGB-пикселями размера thumbW×thumbH.
            int tw = info1.optInt("thumbW");
            int th = info1.optInt("thumbH");
            Object jpeg = meta[1];
            // JPEG bytes take priority over the pixel array when both are present.
            Bitmap bmp = jpeg instanceof byte[] ? decodeScaled((byte[]) jpeg, maxWidth, maxHeight) : null;
            if (bmp != null) {
                out.putParcelable("thumbnail", bmp);
                // These overwrite thumbW and thumbH copied from the summary with the size of the
                // decoded bitmap.
                out.putLong("thumbW", bmp.getWidth());
                out.putLong("thumbH", bmp.getHeight());
            } else if (pixels != null && tw > 0 && th > 0 && pixels.length == tw * th) {
                out.putParcelable("thumbnail", Bitmap.createBitmap(pixels, tw, th, Bitmap.Config.ARGB_8888));
            } else if (maxWidth > 0 && maxHeight > 0) {
                info1.optString("thumbErr");
            }
            return out;
        } catch (Throwable e) {
            Log.w(TAG, "load: " + e);
            return null;
        }
    }

    /** Декодирует JPEG-байты с уменьшением до maxW×maxH: inSampleSize шагом 2, пока декод не меньше цели,
     *  остаток добивает createScaledBitmap. null — если размеры неизвестны или декод не удался. */
    public static Bitmap decodeScaled(byte[] data, int maxW, int maxH) {
        BitmapFactory.Options b = new BitmapFactory.Options();
        b.inJustDecodeBounds = true;
        // Bounds-only pass: reads the width and height without allocating pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, b);
        if (b.outWidth <= 0 || b.outHeight <= 0 || maxW <= 0 || maxH <= 0) return null;
        // Scale is capped at 1.0, so the image is never enlarged. Example: 4000×3000 into 512×512
        // gives min(0.128, 0.171) = 0.128.
        double scale = Math.min(1.0, Math.min((double) maxW / b.outWidth, (double) maxH / b.outHeight));
        int sample = 1;
        // Doubles the sample while the next halving still stays at or above the target in both
        // dimensions, so the decoded bitmap is never smaller than the target. For 4000×3000 at
        // 0.128: sample 4 gives 1000×750, while sample 8 gives 500 < 512, so 4 is kept.
        while (b.outWidth / (sample * 2) >= b.outWidth * scale && b.outHeight / (sample * 2) >= b.outHeight * scale) {
            sample *= 2;
        }
        BitmapFactory.Options d = new BitmapFactory.Options();
        d.inSampleSize = sample;
        d.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, d);
        if (bmp == null) return null;
        // The minimum of 1 keeps extreme aspect ratios from rounding a side to 0; the example
        // above ends at 512×384.
        int tw = Math.max(1, (int) Math.round(b.outWidth * scale));
        int th = Math.max(1, (int) Math.round(b.outHeight * scale));
        if (bmp.getWidth() != tw || bmp.getHeight() != th) {
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, tw, th, true);
            // createScaledBitmap can return the same instance, so the source is recycled only when
            // a new bitmap was made.
            if (scaled != bmp) bmp.recycle();
            bmp = scaled;
        }
        return bmp;
    }

    public static String embedPreview(int fd) {
        return embedPreview(fd, -1L, -1L, -1L);
    }

    /**
     * Строит превью-кадр (до 512×512), сжимает его в JPEG и дописывает в файл.
     *
     * @return строка статуса с замерами времени, либо null, если библиотека не загружена или fd &lt; 0.
     */
    public static String embedPreview(int fd, long ts0, long ts1, long ts2) {
        if (!nativeLoaded || fd < 0) return null;
        try {
            long t0 = SystemClock.elapsedRealtime();
            Object[] meta = new Object[1];
            // Returns ARGB pixels for a frame bounded by 512×512 and puts the summary JSON in
            // meta[0].
            int wh[] = nativePreviewMake(fd, ts0, ts1, ts2, 512, 512, meta);
            String json = (String) meta[0];
            if (json == null) return "нет: сводка не получена";
            JSONObject info = new JSONObject(json);
            if (info.optInt("ok") != 1) return "нет: " + info.optString("err");
            int w = info.optInt("thumbW");
            int h = info.optInt("thumbH");
            long ts = info.optLong("thumbTs");
            // Same exact-length check as in load before building the bitmap.
            if (wh == null || w <= 0 || h <= 0 || wh.length != w * h) {
                return "нет: кадр не проявился — " + info.optString("thumbErr");
            }
            Bitmap bmp = Bitmap.createBitmap(wh, w, h, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream(256 * 1024);
            boolean packed = bmp.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
            // Only the JPEG bytes are needed after compression, so the bitmap is freed at once.
            bmp.recycle();
            if (!packed) return "нет: JPEG не сжался";
            long t1 = SystemClock.elapsedRealtime();
            String[] err = new String[1];
            int rc = nativeAppendPreview(fd, jpeg.toByteArray(), ts, err);
            // Return code 1 means the preview is already in the file; any other non-zero code
            // reports the native message from err[0].
            if (rc == 1) return "уже есть";
            if (rc != 0) return "нет: " + err[0];
            long t2 = SystemClock.elapsedRealtime();
            // The JPEG figure is the time before appending minus the native open and thumb times,
            // e.g. 900 − (300 + 450) = 150 ms; the thread count is workers plus one.
            return "добавлено: " + w + "x" + h + ", " + jpeg.size() + " байт, кадр "
                    + info.optInt("thumbFrame") + " из " + info.optInt("frames")
                    + " прочитанных (ts " + ts + "); открытие (" + info.optString("open") + ") "
                    + Math.round(info.optDouble("openMs")) + " мс, проявка "
                    + Math.round(info.optDouble("thumbMs")) + " мс (чтение "
                    + Math.round(info.optDouble("readMs")) + ", распаковка "
                    + Math.round(info.optDouble("decMs")) + " на "
                    + (info.optInt("workers") + 1) + " потоках, вид "
                    + Math.round(info.optDouble("devMs")) + "), JPEG "
                    + (t1 - t0 - Math.round(info.optDouble("openMs") + info.optDouble("thumbMs"))) + " мс, дописывание "
                    + (t2 - t1) + " мс";
        } catch (Throwable e) {
            Log.w(TAG, "embedPreview: " + e);
            // Failures become a status string, so null from this method means only that the
            // library is missing or fd is negative.
            return "нет: " + e;
        }
    }
}
