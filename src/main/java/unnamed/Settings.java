/*
 * Holds converter and viewer preferences as public fields, read from and written to the
 * rp_settings SharedPreferences file, plus crash-reporting fields set by the six-argument
 * constructor. load starts from defaults and takes each stored choice only when it appears in that
 * field's allowed-values array; save writes the converter fields back, and the view profile is
 * written separately through setViewProfile. sanitize can reset the codec and destination and
 * record why in fallbacks; toEncoderConfig and loadLut then map the fields onto an EncodeOptions,
 * and toString dumps them as JSON.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import lv.brivirio.rawplayer.CodecProbe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Настройки конвертера и просмотра. Хранятся в SharedPreferences;
 * значения нормализуются: всё вне допустимого набора вариантов схлопывается
 * в значение по умолчанию.
 */
public final class Settings {
    /**
     * Allowed values for each string setting: validOrDefault accepts a stored value only when it
     * equals one of them, and CODECS positions also index bitrates and build the per-codec bitrate
     * keys.
     */
    public static final String[] CODECS = {"", "", "", "", ""};
    public static final String[] SIZES = {"orig", "", "1080"};
    public static final String[] ALGORITHMS = {"", "", "", ""};
    public static final String[] FILTERS = {"box", "catrom"};
    public static final String[] AUDIO_CODECS = {"auto", "", "pcm16", "none"};
    public static final String[] CONTAINERS = {"", ""};
    public static final String[] DESTINATIONS = {"app", "tree"};
    public static final String[] VIEW_PROFILES = {"709", "", ""};
    public static final String[] VIEW_TOOLS = {"", "", "", ""};
    public static final String[] METADATA_FORMATS = {"", "", "", ""};
    public static final String[] KINDS = {"video", ""};
    public static final String[] TIMINGS = {"shot", "grid", "ignore"};

    /** Профиль просмотра для конвертера; null — берётся viewProfile. */
    public String profile;
    /** Частота дискретизации звука. */
    public int audioRate;
    /**
     * These defaults are also what load falls back to, so changing one changes what invalid stored
     * data turns into.
     */
    public String codec = "auto", size = "orig", algo = "", filter = "box", audio = "auto";

    public String container = "", dest = "app";
    /** The choices a SelectionListener stores: a text option, a number option and a text entry. */
    public String option, textOption;
    public Integer numberOption;

    public Uri treeUri;
    public String metadata = "";
    public String kind = "video";
    public String timing = "shot";
    /** Битрейт видео по индексу кодека в CODECS. */
    public final int[] bitrates = new int[5];
    /** Значение 192000 передаётся кодировщику как 0. */
    public int audioBitrate = 192000;
    public boolean keepAudio = true;

    public String viewProfile = "709";
    public float viewExposure;
    public boolean viewWarp = true;
    public Uri viewLutUri;
    public boolean useViewLut;
    public String viewTool = "none";
    /**
     * Readable reasons that sanitize clears and refills; toString serializes them.
     */
    public final ArrayList fallbacks = new ArrayList<>();
    /**
     * Set by sanitize when a non-zero profile cannot be encoded at all; the per-codec check is
     * then skipped.
     */
    public boolean hdrUnavailable;

    /** Индекс значения в наборе вариантов; -1, если его там нет. */
    public static int indexOf(String value, String[] options) {
        // Uses equals on each option, so a null value never matches and gives -1.
        for (int i = 0; i < options.length; ++i) if (options[i].equals(value)) return i;
        return -1;
    }

    /** Читает настройки; недопустимые значения заменяются значениями по умолчанию. */
    public static Settings load(Context ctx) {
        Settings s = new Settings();
        SharedPreferences p = preferences(ctx);
        // A RuntimeException from any read, such as ClassCastException when a key holds another
        // type, ends loading early; fields not yet read keep their defaults and the partly filled
        // object is still returned.
        try {
            s.codec = validOrDefault(p.getString("rp_conv_codec", null), CODECS, s.codec);
            s.size = validOrDefault(p.getString("rp_conv_size", null), SIZES, s.size);
            s.algo = validOrDefault(p.getString("rp_conv_algo", null), ALGORITHMS, s.algo);
            s.filter = validOrDefault(p.getString("rp_conv_filter", null), FILTERS, s.filter);
            s.audio = validOrDefault(p.getString("rp_conv_audio", null), AUDIO_CODECS, s.audio);
            s.container = validOrDefault(p.getString("rp_conv_container", null), CONTAINERS, s.container);
            s.dest = validOrDefault(p.getString("rp_conv_dest", null), DESTINATIONS, s.dest);
            s.metadata = validOrDefault(p.getString("", null), METADATA_FORMATS, s.metadata);
            s.kind = validOrDefault(p.getString("rp_conv_kind", null), KINDS, s.kind);
            s.timing = validOrDefault(p.getString("rp_conv_timing", null), TIMINGS, s.timing);
            // profile falls back to null rather than to a view profile, so profileIndex uses
            // viewProfile when nothing valid is stored.
            s.profile = validOrDefault(p.getString("rp_conv_profile", null), VIEW_PROFILES, null);
            for (int i = 0; i < 5; ++i)
                s.bitrates[i] = Math.max(0, p.getInt("rp_conv_bitrate_" + CODECS[i], 0));
            s.audioBitrate = p.getInt("rp_conv_abitrate", 192000);
            // Zero or negative values reset to the 192000 default, which toEncoderConfig later
            // sends as 0.
            if (s.audioBitrate <= 0) s.audioBitrate = 192000;
            s.audioRate = Math.max(0, p.getInt("rp_conv_arate", 0));
            s.keepAudio = p.getBoolean("", s.keepAudio);
            String tree = p.getString("rp_conv_tree", null);
            // Missing or empty strings load as null; save writes a null tree as an empty string,
            // which maps back to null here.
            s.treeUri = tree == null || tree.isEmpty() ? null : Uri.parse(tree);
            s.viewProfile = validOrDefault(p.getString("rp_view_profile", null), VIEW_PROFILES, s.viewProfile);
            // Exposure is clamped to -4..4, e.g. a stored 6.5 loads as 4.
            s.viewExposure = Math.max(-4f, Math.min(4f, p.getFloat("", 0f)));
            s.viewWarp = p.getBoolean("rp_view_warp", true);
            String lut = p.getString("", null);
            s.viewLutUri = lut == null || lut.isEmpty() ? null : Uri.parse(lut);
            s.useViewLut = p.getBoolean("", false);
            s.viewTool = validOrDefault(p.getString("rp_view_tool", null), VIEW_TOOLS, s.viewTool);
        } catch (RuntimeException e) {
            Log.w("RawVideoExport", "настройки конвертера: " + e);
        }
        return s;
    }

    public static String validOrDefault(String v, String[] allowed, String def) {
        // A null or unlisted value returns def, which may itself be null.
        if (v != null) for (String a : allowed) if (a.equals(v)) return v;
        return def;
    }

    /** Prefs конвертера — тот же файл, что читает load(). */
    public static SharedPreferences preferences(Context ctx) {
        // The application context lets any component context reach the same file.
        return ctx.getApplicationContext().getSharedPreferences("rp_settings", Context.MODE_PRIVATE);
    }

    /** Сохраняет профиль просмотра по индексу в VIEW_PROFILES (0..2). */
    public static void setViewProfile(Context ctx, int index) {
        // Out-of-range indexes are clamped, e.g. -1 stores index 0 and 7 stores index 2; apply
        // updates the in-memory preferences at once and writes to disk in the background, and
        // Settings objects already loaded keep their old viewProfile.
        preferences(ctx).edit()
                .putString("rp_view_profile", VIEW_PROFILES[Math.max(0, Math.min(2, index))])
                .apply();
    }

    public final int profileIndex() {
        // Returns the position of profile, or of viewProfile when profile is null; a value not in
        // VIEW_PROFILES gives 0.
        return profile != null
                ? Math.max(0, indexOf(profile, VIEW_PROFILES))
                : Math.max(0, indexOf(viewProfile, VIEW_PROFILES));
    }

    public final void save(Context ctx) {
        // Writes the converter fields only; viewer fields other than the profile are not stored by
        // this method.
        SharedPreferences.Editor e = preferences(ctx).edit()
                .putInt("rp_conv_schema", 1)
                .putString("rp_conv_codec", codec)
                .putString("rp_conv_size", size)
                .putString("rp_conv_algo", algo)
                .putString("rp_conv_filter", filter)
                .putString("rp_conv_audio", audio)
                .putString("rp_conv_container", container)
                .putString("rp_conv_dest", dest)
                .putString("", metadata)
                .putInt("rp_conv_abitrate", audioBitrate)
                .putBoolean("", keepAudio)
                .putString("rp_conv_tree", treeUri != null ? treeUri.toString() : "")
                .putString("rp_conv_kind", kind)
                .putInt("rp_conv_arate", audioRate)
                .putString("rp_conv_timing", timing);
        // A null profile removes the key, so the next load gets null again.
        if (profile != null) e.putString("rp_conv_profile", profile);
        else e.remove("rp_conv_profile");
        for (int i = 0; i < 5; ++i)
            e.putInt("rp_conv_bitrate_" + CODECS[i], bitrates[i]);
        e.apply();
    }

    /** Перевод в параметры кодировщика. */
    public final EncodeOptions toEncoderConfig() {
        EncodeOptions c = new EncodeOptions();
        // These starting values are then overwritten below except profile and warp, which keep 0
        // and true until loadLut sets them.
        c.debayer = 0;
        c.filter = 3;
        c.crop = 0;
        c.profile = 0;
        c.keepAudio = true;
        c.warp = true;
        c.audioMode = 0;
        c.metadataMode = 2;
        c.timingMode = 0;
        c.debayer = "".equals(algo) ? 1 : "".equals(algo) ? 2 : "".equals(algo) ? 3 : 0;
        // Only catrom gives filter 0; box and any other value give 3.
        c.filter = "catrom".equals(filter) ? 0 : 3;
        c.crop = "".equals(size) ? 1 : "1080".equals(size) ? 2 : 0;
        // Known codec names map to a MIME type; auto and any other value give null.
        c.bitrateDialog = switch (codec) {
            case "hevc" -> "video/hevc";
            case "avc" -> "video/avc";
            case "av1" -> "video/av01";
            case "apv" -> "video/apv";
            default -> null;
        };
        int ci = indexOf(codec, CODECS);
        // The bitrate is looked up by the codec's position in CODECS, and a codec not listed there
        // gets 0.
        c.bitrateFactor = ci >= 0 ? bitrates[ci] : 0;
        c.audioMode = "".equals(audio) ? 1 : "pcm16".equals(audio) ? 3 : "none".equals(audio) ? 2 : 0;
        // The 192000 default is sent as 0, any other rate as is.
        c.audioBitrate = audioBitrate != 192000 ? audioBitrate : 0;
        c.audioRate = audioRate;
        c.keepAudio = keepAudio;

        // gcsv gives 3, none -1, protobuf 0, and any other value 2.
        c.metadataMode = switch (metadata) {
            case "gcsv" -> 3;
            case "none" -> -1;
            case "protobuf" -> 0;
            default -> 2;
        };
        int ti = indexOf(timing, TIMINGS);
        // Timing is its position in TIMINGS: shot 0, grid 1, ignore 2; an unlisted value also
        // gives 0.
        c.timingMode = ti >= 0 ? ti : 0;
        return c;
    }

    /**
     * Откат недоступных настроек: кодек без аппаратной поддержки для профиля
     * сменяется на auto, папка без права записи — на папку приложения.
     * Причины копятся в fallbacks.
     */
    public final void sanitize(Context ctx) {
        // Cleared first so each call reports only the reasons from this run.
        fallbacks.clear();
        int profile = profileIndex();
        String viewProfile = VIEW_PROFILES[profile];
        // Profile 0 is never marked unavailable; other profiles are probed with a null MIME type.
        hdrUnavailable = profile != 0 && !CodecProbe.canEncode(profile, null);
        String mime = switch (codec) {
            case "hevc" -> "video/hevc";

            case "avc" -> "video/avc";

            case "av1" -> "video/av01";

            case "apv" -> "video/apv";
            default -> null;
        };
        // The codec check runs only when HDR is available and the codec has a known MIME type;
        // e.g. hevc that cannot encode the chosen profile switches to auto and a reason is
        // recorded.
        if (!hdrUnavailable && mime != null && !CodecProbe.canEncode(profile, mime)) {
            fallbacks.add("codec " + codec + " -> auto (нет аппаратного для " + viewProfile + ")");
            codec = "auto";
        }

        // A tree destination without write permission on treeUri falls back to the app folder.
        if ("tree".equals(dest) && !ExportTarget.hasWritePermission(ctx, treeUri)) {
            fallbacks.add("dest tree -> app (нет права записи в " + treeUri + ")");
            dest = "app";
        }
        if (!fallbacks.isEmpty()) Objects.toString(fallbacks);
    }

    /** Переносит настройки просмотра и загружает LUT (не больше 64 МБ). */
    public final EncodeOptions loadLut(Context ctx, EncodeOptions c) {
        // Viewer fields are copied and the LUT fields reset first, so on failure the options come
        // back with no LUT rather than a stale one.
        c.profile = profileIndex();
        c.ev = viewExposure;
        c.warp = viewWarp;
        c.lutApplied = false;
        c.lut = null;
        c.lutName = null;
        // The LUT is read only when enabled and a URI is set; try-with-resources closes the stream
        // on every path.
        if (useViewLut && viewLutUri != null) try (InputStream lin =
                ctx.getContentResolver().openInputStream(viewLutUri)) {
            // A null stream from the resolver is turned into an exception so it takes the same
            // no-LUT path.
            if (lin == null) throw new FileNotFoundException(String.valueOf(viewLutUri));
            ByteArrayOutputStream buf = new ByteArrayOutputStream(64 * 1024);
            byte[] chunk = new byte[64 * 1024];
            // Reads 64 KiB chunks and aborts once the total would pass 64 MiB (64 << 20 = 67108864
            // bytes), e.g. 67100000 bytes buffered plus a 65536-byte chunk exceeds it.
            for (int n; (n = lin.read(chunk)) > 0; ) {
                if (buf.size() + n > (64 << 20)) throw new IOException("больше 64 МБ");
                buf.write(chunk, 0, n);
            }
            // lut is set only after the whole stream is read, so a read failure leaves it null.
            c.lut = buf.toByteArray();
            c.lutName = RawExportPipeline.queryDisplayName(ctx.getContentResolver(), viewLutUri);
        } catch (Exception | OutOfMemoryError e) {
            // LUT не загружен — параметры возвращаются без него
            e.toString();
        }
        // Reached after success or after any exception or OutOfMemoryError while opening, reading
        // or naming the LUT; lutApplied stays false either way.
        return c;
    }

    /** Настройки в виде JSON. */
    @Override
    public String toString() {
        Locale locale = Locale.US;
        // JSONObject.NULL stands in for a null tree, profile or LUT URI so those keys stay
        // present; a JSONException stops filling but what was added is still formatted.
        JSONObject j = new JSONObject();
        try {
            j.put("codec", codec).put("size", size).put("algo", algo).put("filter", filter).put("audio", audio).put("abitrate", audioBitrate).put("container", container).put("dest", dest).put("tree", treeUri != null ? treeUri.toString() : JSONObject.NULL).put("", keepAudio).put("", metadata).put("kind", kind).put("profile", profile != null ? profile : JSONObject.NULL).put("arate", audioRate).put("timing", timing);
            JSONObject bit = new JSONObject();
            for (int i = 0; i < 5; ++i) bit.put(CODECS[i], bitrates[i]);
            j.put("bitrate", bit);
            j.put("viewProfile", viewProfile).put("viewEv", viewExposure).put("viewWarp", viewWarp).put("viewLutUri", viewLutUri != null ? viewLutUri.toString() : JSONObject.NULL).put("", useViewLut).put("viewTool", viewTool);
            // The fallback reasons are copied into a JSONArray.
            j.put("fallbacks", new JSONArray(fallbacks)).put("hdrUnavailable", hdrUnavailable);
        } catch (JSONException ignored) {
        }
        return String.format(locale, "", j);
    }

    // The crash reporter's settings share this class (RemoteConfig.parseSettings).
    public long expiresAt;
    public SessionSettings sessionSettings;
    public Feature featureFlags;
    public double onDemandUploadRate;
    public double onDemandBackoffBase;
    public int onDemandBackoffStepSeconds;

    public Settings() {
    }

    /**
     * Fills only the crash-reporting fields; converter and viewer fields keep their declared
     * defaults.
     */
    public Settings(long expiresAt, SessionSettings sessionSettings, Feature featureFlags, double onDemandUploadRate, double onDemandBackoffBase, int onDemandBackoffStepSeconds) {
        this.expiresAt = expiresAt;
        this.sessionSettings = sessionSettings;
        this.featureFlags = featureFlags;
        this.onDemandUploadRate = onDemandUploadRate;
        this.onDemandBackoffBase = onDemandBackoffBase;
        this.onDemandBackoffStepSeconds = onDemandBackoffStepSeconds;
    }
}
