package unnamed;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lv.brivirio.rawplayer.RawPlayerConfig;

/**
 * Цель экспорта видео — куда записывается ролик и файлы рядом с ним.
 *
 * <p>Подходящую цель по выбранному носителю и версии Android выбирает
 * {@link #resolveExportTarget}.
 */
public abstract class ExportTarget {
    /** Имя записываемого видеофайла; {@code null}, пока файл не создан. */
    public String fileName;
    public Uri outputUri;
    public ConvJobJournal journal;
    /** Почему выбранный носитель не использован; {@code null}, если такой причины нет. */
    public String errorMessage;
    public boolean active = true;
    public final ArrayList items = new ArrayList<>();

    public abstract String getDisplayName();

    public abstract ParcelFileDescriptor openDescriptor(String extension, String mimeType, String suffix) throws IOException;

    /** Подготовка цели к записи; по умолчанию ничего не делает. */
    public void prepare() {
    }

    /** Добавить запись в журнал; {@code -1}, если журнала нет. */
    public final int logEvent(Object... entry) {
        // Returns -1 when there is no journal, and markGone skips negative indexes, so this result
        // can be passed straight to markGone.
        return (journal != null) ? journal.addEntry(entry) : -1;
    }

    /** Пометить запись журнала полем {@code gone}; отрицательный индекс пропускается. */
    public final void markGone(int entryIndex) {
        if (journal != null && entryIndex >= 0) {
            journal.putField(entryIndex, "gone", true);
        }
    }

    public abstract OutputStream openStream(String extension, String mimeType) throws IOException;

    /** Имя видеофайла с расширением {@code extension} вместо текущего. */
    public final String resolveSidecarPath(String extension) {
        // Sidecar names come from the video name, so the video file must be created first.
        if (fileName == null) {
            Checks.fail("файл видео не создан");
            return null;
        }

        // Only the last dot counts, and a dot at index 0 is not treated as an extension: "a.b.mov"
        // with "srt" gives "a.b.srt", "clip" gives "clip.srt", ".mov" gives ".mov.srt".
        int dotIndex = fileName.lastIndexOf('.');
        String baseName = dotIndex > 0 ? fileName.substring(0, dotIndex) : fileName;
        return baseName + "." + extension;
    }

    public abstract long getBytesWritten();

    public abstract void finish();

    /** Относительный путь папки назначения в DCIM; при включённой настройке — с подпапкой даты. */
    public static String buildOutputPath(Context context) {
        String path = Environment.DIRECTORY_DCIM + "/" + RawPlayerConfig.folderName;
        ConfigStore settings = ConfigStore.load(context);
        // Locale.US keeps the yyyy-MM-dd folder name in ASCII digits whatever the device locale
        // is.
        if (settings.addDatetimeDir) {
            path = path + "/"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        }

        return path;
    }

    /** MIME-тип медиа по расширению: MP4 → video/mp4, остальное → video/quicktime. */
    public static String mimeType(String extension) {
        // Calling equalsIgnoreCase on the literal makes "MP4" match and sends a null extension to
        // video/quicktime.
        return "mp4".equalsIgnoreCase(extension) ? "video/mp4" : "video/quicktime";
    }

    /** Свободные байты носителя, на котором лежит {@code file} — {@code -1}, если узнать нельзя. */
    public static long availableBytes(File file) {
        File probe = file;
        // The target file or folder may not exist yet, so this walks up to the nearest existing
        // ancestor, which StatFs can measure.
        while (probe != null && !probe.exists()) {
            probe = probe.getParentFile();
        }

        if (probe == null) {
            return -1;
        }

        try {
            return new StatFs(probe.getPath()).getAvailableBytes();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Есть ли сохранённое право SAF на запись именно для этого URI.
     */
    public static boolean hasWritePermission(Context context, Uri safTreeUri) {
        if (safTreeUri == null) return false;
        try {
            for (UriPermission grant : context.getContentResolver()
                .getPersistedUriPermissions()) {
                // The match must be exact: a grant on a parent or sibling tree does not count.
                if (grant.isWritePermission() && safTreeUri.equals(grant.getUri())) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            Log.w("RawVideoExport", "права SAF: " + e);
        }

        return false;
    }

    /**
     * Выбирает цель экспорта по выбранному пользователем носителю. Если носитель
     * использовать нельзя, цель — основная память, а причина сохраняется в
     * {@link #errorMessage}.
     *
     * @param storageId {@code null} или пустая строка — основная память;
     *     иначе — UUID носителя.
     */
    public static ExportTarget resolveExportTarget(Context context, String storageId) {
        // Null is treated as an empty id, which skips the volume search and selects primary
        // storage with no fallback note.
        String id = (storageId != null) ? storageId : "";
        StorageManager storageManager = context.getSystemService(StorageManager.class);
        StorageVolume volume = null;
        /* есть ли на выбранном носителе папка файлов приложения */
        boolean safVolume = false;
        if (storageManager != null && !id.isEmpty())
        {
            // ищем смонтированный неосновной том с выбранным UUID
            ArrayList<StorageVolume> mountedVolumes =
                new ArrayList<>(storageManager.getStorageVolumes());
            // On R and later, recently used volumes missing from the current list are also
            // searched. Duplicates are detected with StorageVolume.equals.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                for (StorageVolume recent : storageManager.getRecentStorageVolumes())
                {
                    if (!mountedVolumes.contains(recent)) {
                        mountedVolumes.add(recent);
                    }
                }
            }

            ArrayList<String> externalFilePaths = new ArrayList<>();
            // The array can hold null entries for volumes that are not available.
            for (File dir : context.getExternalFilesDirs("")) {
                if (dir != null) externalFilePaths.add(dir.getPath());
            }

            for (StorageVolume mountedVolume : mountedVolumes)
            {
                // A volume is chosen only if it is non-primary, mounted and has a UUID equal to
                // the id, ignoring case. The first such volume wins.
                if (!mountedVolume.isPrimary()
                    && Environment.MEDIA_MOUNTED.equalsIgnoreCase(
                        mountedVolume.getState())
                    && mountedVolume.getUuid() != null
                    && mountedVolume.getUuid().equalsIgnoreCase(id))
                {
                    volume = mountedVolume;

                    // safVolume becomes true if any app files folder path contains this volume's
                    // UUID.
                    for (String folderPath : externalFilePaths) {
                        if (folderPath.contains(mountedVolume.getUuid()))
                            safVolume = true;
                    }
                    break;
                }
            }
        }
        /* корневая папка выбранного носителя, а без неё — папка файлов приложения на нём */
        File volumeFilesDir = null;
        if (volume != null)
        {
            // getDirectory exists only on R and later and may return null. The fallback is the
            // last app files folder whose path contains the id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                volumeFilesDir = volume.getDirectory();
            }
            if (volumeFilesDir == null)
            {
                for (File dir : context.getExternalFilesDirs(null))
                {
                    if (dir != null
                        && dir.getAbsolutePath().toLowerCase(Locale.ROOT)
                            .contains(id.toLowerCase(Locale.ROOT)))
                    {
                        volumeFilesDir = dir;
                    }
                }
            }
        }

        /* причина, по которой выбранный носитель не использован */
        String fallbackNote = null;
        // The MediaStore route needs Q or later and an app folder on the chosen volume.
        if (volume != null && safVolume &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            /* пишем в MediaStore тома выбранного носителя */
            String mediaStoreVolume =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                volume.getMediaStoreVolumeName() : null;
            // Before R the volume has no MediaStore name. Instead the last external volume name
            // that contains the id is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                for (String volumeName : MediaStore.getExternalVolumeNames(context)) {
                    if (volumeName.toLowerCase(Locale.ROOT)
                        .contains(id.toLowerCase(Locale.ROOT))) {
                        mediaStoreVolume = volumeName;
                    }
                }
            }
            // If no MediaStore volume is found, execution falls through to primary storage and the
            // reason is recorded.
            if (mediaStoreVolume != null) {
                return new FileVideoOutput(context, mediaStoreVolume,
                    volume.getDescription(context), volumeFilesDir);
            }
            String why = "носитель " + id
                + ": тома MediaStore нет — основная память";
            Log.w("RawVideoExport", why);
            fallbackNote = why;
        } else if (volume != null) {
            /* ищем сохранённое право SAF на запись, путь которого содержит UUID носителя;
                         сбой при чтении списка прав не должен ронять экспорт */
            Uri grant = null;
            try {
                // The labeled break stops at the first write grant whose decoded path contains the
                // id. A failure while listing grants leaves grant null.
                outer:
                for (UriPermission permission : context.getContentResolver()
                    .getPersistedUriPermissions())
                {
                    String path = permission.getUri().getPath();
                    if (path != null)
                    {
                        try {
                            path = URLDecoder.decode(path, "UTF-8");
                        } catch (Exception ignored) {
                        } // сырой путь тоже сгодится

                        if (permission.isWritePermission()
                            && path != null
                            && path.toLowerCase(Locale.ROOT).contains
                                (id.toLowerCase(Locale.ROOT)))
                        {
                            grant = permission.getUri();
                            break outer;
                        }
                    }
                }
            } catch (RuntimeException e) {
                Log.w("RawVideoExport", "права SAF: " + e);
            }

            if (grant != null) {
                Uri tree = grant;
                // A date subfolder is added only when the volume has no app folder, the device is
                // on Q or later and the setting is on.
                String subPath = (!safVolume &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    ConfigStore.load(context).addDatetimeDir) ?
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) : null;
                return new SafVideoOutput(context, tree, subPath);
            }

            /* без права SAF — в папку файлов приложения на этом носителе, если она есть */
            if (safVolume) {
                for (File dir : context.getExternalFilesDirs(null)) {
                    if (dir != null
                        && dir.getAbsolutePath().toLowerCase(Locale.ROOT)
                            .contains(id.toLowerCase(Locale.ROOT)))
                    {
                        File directory = new File(dir, "Videos");
                        return new FileVideoOutput(context, directory,
                            volume.getDescription(context) + ": Videos");
                    }
                }
            }

            Log.w("RawVideoExport", "носитель " + id + ": нет сохранённого права SAF —"
                + " основная память (приложение запись не начнёт)");
            fallbackNote = "носитель " + id + " без права SAF — основная память";
        }

        // On Q and later the target is the primary MediaStore volume. Older releases use the
        // context-only constructor.
        ExportTarget out = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
            new FileVideoOutput(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
            MediaStore.VOLUME_EXTERNAL_PRIMARY : MediaStore.VOLUME_EXTERNAL, null, null) :
            new FileVideoOutput(context);
        // A UUID that matches no mounted volume also leaves this null, as does an empty id.
        out.errorMessage = fallbackNote;
        return out;
    }

    /** An export target has nothing to redraw; DispatchRunnable2's kind 4 (never posted) names it only. */
    public void refresh() {
    }
}
