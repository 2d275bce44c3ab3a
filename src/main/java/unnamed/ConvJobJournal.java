/*
 * Records every object that one export job creates and rolls those objects back if a later run
 * finds the job unfinished. The journal is a JSON object with an "items" array, and the whole
 * object is written to preferences under "rp_conv_active" after each change. start() first runs
 * recoverPending on any leftover journal, then stores a fresh header. Entries are added with
 * addEntry and changed with putField. finish() removes the stored journal, but only while it still
 * belongs to this instance. All writers lock on the class object, so saving and recovery never
 * interleave.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Журнал объектов, созданных одним экспортом.
 *
 * <p>Каждый созданный объект записывается сюда JSON-записью и сохраняется в настройках
 * ("rp_conv_active"). При следующем запуске незавершённые объекты из оставшегося журнала
 * удаляются, а сам журнал стирается.
 */
public final class ConvJobJournal {

    public static final int DEFAULT_MODE = 0;
    /**
     * Random per loaded class. It is stored as "proc" so recoverPending without force can
     * recognise a journal written by the running process, and finish() can recognise its own
     * journal.
     */
    public static final long processId = new SecureRandom().nextLong();
    public final Context appContext;
    public final JSONObject journal;
    /**
     * The same array that sits under "items" in journal, so appending here changes what save()
     * serialises.
     */
    public final JSONArray items;

    public ConvJobJournal(Context context, JSONObject journal, JSONArray items) {
        // Only the application context is kept; save and finish read preferences through it.
        this.appContext = context.getApplicationContext();
        this.journal = journal;
        this.items = items;
    }

    /**
     * Убирает остатки прежнего журнала и заводит новый для задания {@code job} из источника
     * {@code source}.
     */
    public static ConvJobJournal start(Context context, String job, String source) {
        ConvJobJournal created;
        // The class-wide lock shared with addEntry, putField and finish makes recovery, header
        // creation and the first save a single step.
        synchronized (ConvJobJournal.class) {
            // force=true rolls back any stored journal, even this process's own, before its key is
            // overwritten.
            recoverPending(context, true);
            JSONObject root = new JSONObject();
            JSONArray entries = new JSONArray();
            try {
                // "proc" together with "t" identifies this journal for finish(). The entries array
                // is put by reference, so later addEntry calls show up in the saved text.
                root.put("v", 1).put("proc", Long.toString(processId)).put("pid", android.os.Process.myPid())
                    .put("job", job).put("src", source == null ? "" : source)
                    .put("t", System.currentTimeMillis()).put("items", entries);
            } catch (JSONException e) {
                // неполный заголовок всё равно сохраняем
            }
            created = new ConvJobJournal(context, root, entries);
            // Saved at once, so an empty journal is stored before the caller creates any object.
            created.save();
        }
        return created;
    }

    /**
     * Один проход по журналу: если основной файл уже опубликован (main, is_pending=0), ничего
     * не удаляем, иначе стираем все незавершённые объекты. {@code force} — не пропускать журнал
     * своего процесса. Возвращает число удалённых объектов или -1, если журнала нет или он
     * пропущен.
     */
    public static int recoverPending(Context context, boolean force) {
        // For unparsable text loadJournal returns an empty object, so a damaged journal still
        // reaches the removal below, with zero deletions.
        JSONObject journal = loadJournal(context);
        if (journal == null) {
            return -1;
        }
        // Without force, a journal whose "proc" matches this process counts as live and is left
        // untouched, returning -1.
        if (!force && Long.toString(processId).equals(journal.optString("proc"))) {
            return -1;
        }
        JSONArray items = journal.optJSONArray("items");
        int removed = 0;
        if (items != null) {
            ContentResolver resolver = context.getContentResolver();
            String ownPackage = context.getPackageName();
            // If the main MediaStore file is already published, no entry is deleted, but the
            // journal is still erased below.
            if (!hasMainCommitted(resolver, items)) {
                // откат — с хвоста, в порядке, обратном записи
                for (int i = items.length() - 1; i >= 0; i--) {
                    JSONObject item = items.optJSONObject(i);
                    if (item == null || item.optBoolean("gone")) {
                        continue; // уже убрано
                    }
                    try {
                        // A failing entry is only logged, so the remaining entries are still
                        // attempted.
                        removed += applyEntry(resolver, ownPackage, item);
                    } catch (RuntimeException e) {
                        Log.w("ConvJobs", "уборка: " + item + ": " + e);
                    }
                }
            }
        }
        journal.optString("job");
        journal.optString("src");
        journal.optInt("pid");
        Long.toString(processId).equals(journal.optString("proc"));
        // The key is removed whether or not anything was deleted, so the next call finds no
        // journal and returns -1.
        if (!context.getApplicationContext().getSharedPreferences("rp_settings", Context.MODE_PRIVATE).edit()
            .remove("rp_conv_active").commit()) {
            Log.w("ConvJobs", "журнал: не стёрт");
        }
        return removed;
    }

    /**
     * Есть ли в журнале основная MediaStore-запись, уже опубликованная (is_pending=0).
     */
    private static boolean hasMainCommitted(ContentResolver resolver, JSONArray items) {
        // Only "ms" entries with main=true, a "uri" and no "gone" flag are checked. Any one of
        // them with IS_PENDING equal to 0 makes the result true.
        boolean committed = false;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null || !"ms".equals(item.optString("k")) || !item.optBoolean("main")
                || !item.has("uri") || item.optBoolean("gone")) {
                continue;
            }
            String[] actual = readMediaInfo(resolver, Uri.parse(item.optString("uri")));
            int pending = -1;
            // A missing row, a failed query or Android below Q gives null. That leaves pending at
            // -1, which counts as not committed.
            if (actual != null && actual[2] != null) {
                try {
                    pending = Integer.parseInt(actual[2]);
                } catch (NumberFormatException e) {
                    pending = -1;
                }
            }
            if (pending == 0) {
                committed = true;
            }
        }
        return committed;
    }

    public static Uri volumeUri(String volume, String collection) {
        // MediaStore collections by volume need Q. Callers treat null as nothing to delete.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        // A missing volume defaults to the external volume.
        if (volume == null || volume.isEmpty()) {
            volume = MediaStore.VOLUME_EXTERNAL;
        }
        switch (collection) {
            case "video": {
                return MediaStore.Video.Media.getContentUri(volume);
            }
            case "downloads":
                return MediaStore.Downloads.getContentUri(volume);
            // Unknown collection names fall back to the generic Files collection.
            default:
                return MediaStore.Files.getContentUri(volume);
        }
    }

    /**
     * Uri строк коллекции, принадлежащих {@code ownerPackage}, в папке {@code relativePath} и,
     * если задано, с именем {@code displayName}; {@code pendingOnly} — только строки с
     * is_pending=1. До Q — пустой список.
     */
    public static ArrayList<Uri> queryPendingUris(
        ContentResolver resolver, Uri collection, String relativePath,
        String displayName, String ownerPackage, boolean pendingOnly
    ) {
        ArrayList<Uri> result = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return result;
        }
        // Rows are always filtered by folder and owner package, so rows owned by other packages
        // are never returned.
        StringBuilder where = new StringBuilder(
            MediaStore.MediaColumns.RELATIVE_PATH + "=? AND " + MediaStore.MediaColumns.OWNER_PACKAGE_NAME + "=?");
        ArrayList<String> args = new ArrayList<>();
        // папка сравнивается с завершающим '/'
        if (!relativePath.endsWith("/")) {
            relativePath = relativePath + '/';
        }
        args.add(relativePath);
        args.add(ownerPackage);
        // With a null name, every row in the folder matches.
        if (displayName != null) {
            where.append(" AND ").append(MediaStore.MediaColumns.DISPLAY_NAME).append("=?");
            args.add(displayName);
        }
        // pendingOnly excludes rows that are already published.
        if (pendingOnly) {
            where.append(" AND ").append(MediaStore.MediaColumns.IS_PENDING).append("=1");
        }
        // On a query error the list collected so far is returned, which may be empty.
        try {
            try (Cursor cursor = queryRows(
                resolver, collection, new String[]{MediaStore.MediaColumns._ID},
                where.toString(), args.toArray(new String[0]))) {
                while (cursor != null && cursor.moveToNext()) {
                    result.add(ContentUris.withAppendedId(collection, cursor.getLong(0)));
                }
            }
        } catch (RuntimeException e) {
            e.toString();
        }
        return result;
    }

    public static Cursor queryRows(
        ContentResolver resolver, Uri collection, String[] projection,
        String selection, String[] selectionArgs
    ) {
        // On R and later, pending rows are included through a query-args Bundle. The selection
        // arguments are added only when a selection is given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle args = new Bundle();
            if (selection != null) {
                args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
                args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            }
            // включая строки с is_pending=1
            args.putInt(MediaStore.QUERY_ARG_MATCH_PENDING, MediaStore.MATCH_INCLUDE);
            return ContentQuery.query(resolver, collection, projection, args);
        }
        // On Q the collection URI itself is marked to include pending rows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return resolver.query(
                MediaStore.setIncludePending(collection), projection, selection, selectionArgs, null);
        }
        // No cursor before Q; callers check for null.
        return null;
    }

    /**
     * Returns {display name, relative path, IS_PENDING as text} of the first matching row, or
     * null.
     */
    public static String[] readMediaInfo(ContentResolver resolver, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        try (Cursor cursor = queryRows(resolver, uri, new String[]{
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH,
            MediaStore.MediaColumns.IS_PENDING}, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)};
            }
        } catch (RuntimeException e) {
            Objects.toString(uri);
            e.toString();
        }
        return null;
    }

    public static JSONObject loadJournal(Context context) {
        // Null means no journal is stored, which callers report as -1 or as "nothing to compare".
        String raw = Settings.preferences(context).getString("rp_conv_active", null);
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(raw);
        } catch (JSONException e) {
            return new JSONObject(); // битый журнал всё равно надо стереть
        }
    }

    /**
     * Undoes one entry chosen by its kind "k" and returns how many objects were deleted.
     */
    public static int applyEntry(ContentResolver resolver, String ownerPackage, JSONObject item) {
        switch (item.optString("k")) {
            case "ms": {
                String relativePath = item.optString("rel");
                String displayName = item.optString("name");
                // With a stored URI, the row is deleted only if it still has the recorded name and
                // folder. An empty recorded value skips that check.
                if (item.has("uri")) {
                    Uri uri = Uri.parse(item.optString("uri"));
                    String[] actual = readMediaInfo(resolver, uri);
                    if (actual == null) {
                        return 0; // строки нет или её не прочитать
                    }
                    if (!displayName.isEmpty() && !displayName.equals(actual[0])) {
                        Log.w("ConvJobs", "уборка: " + uri + " — имя " + actual[0] + ", ждали "
                            + displayName + " — не трогаю");
                        return 0;
                    }
                    if (!relativePath.isEmpty() && actual[1] != null) {
                        // Both sides get a trailing '/', so "Movies/Out" and "Movies/Out/" compare
                        // equal.
                        String expectedPath = relativePath.endsWith("/") ? relativePath : relativePath + '/';
                        String actualPath = actual[1].endsWith("/") ? actual[1] : actual[1] + '/';
                        if (!expectedPath.equals(actualPath)) {
                            Log.w("ConvJobs", "уборка: " + uri + " — папка " + actual[1]
                                + ", ждали " + relativePath + " — не трогаю");
                            return 0;
                        }
                    }
                    return resolver.delete(uri, null, null);
                }
                // Without a URI, rows are looked up by folder, name and owner package, so both
                // "rel" and "name" are required.
                Uri collection = volumeUri(item.optString("vol"), item.optString("coll"));
                if (collection == null || relativePath.isEmpty() || displayName.isEmpty()) {
                    return 0;
                }
                int deleted = 0;
                // для основной записи — только строки с is_pending=1
                boolean pendingOnly = item.optBoolean("main");
                for (Uri found : queryPendingUris(resolver, collection, relativePath, displayName,
                    ownerPackage, pendingOnly)) {
                    deleted += resolver.delete(found, null, null);
                }
                return deleted;
            }
            // Deletes every row this package owns in the folder, pending or published.
            case "msdir": {
                Uri collection = volumeUri(item.optString("vol"), item.optString("coll"));
                String relativePath = item.optString("rel");
                if (collection == null || relativePath.isEmpty()) {
                    return 0;
                }
                int deleted = 0;
                for (Uri found : queryPendingUris(
                    resolver, collection, relativePath, null, ownerPackage, false)) {
                    deleted += resolver.delete(found, null, null);
                }
                return deleted;
            }
            // Deletes the document at the stored URI; a provider error counts as 0.
            case "docdir": {
                if (!item.has("uri")) {
                    return 0;
                }
                Uri uri = Uri.parse(item.optString("uri"));
                try {
                    return DocumentsContract.deleteDocument(resolver, uri) ? 1 : 0;
                } catch (Exception e) {
                    Objects.toString(uri);
                    e.toString();
                    return 0;
                }
            }
            case "doc": {
                Uri uri = null;
                if (item.has("uri")) {
                    uri = Uri.parse(item.optString("uri"));
                }
                // Without a URI, the document is looked up by name inside "parent" within the
                // granted "tree".
                if (uri == null && item.has("parent") && item.has("tree")) {
                    uri = findDocumentInTree(
                        resolver,
                        Uri.parse(item.optString("tree")),
                        Uri.parse(item.optString("parent")),
                        item.optString("name")
                    );
                }
                if (uri == null) {
                    return 0; // документ не найден — стирать нечего
                }
                boolean deleted;
                try {
                    deleted = DocumentsContract.deleteDocument(resolver, uri);
                } catch (Exception e) {
                    Objects.toString(uri);
                    e.toString();
                    deleted = false;
                }
                return deleted ? 1 : 0;
            }
            // With "all", plain files directly inside are deleted first; subdirectories are left
            // alone. The directory itself is removed only if it ends up empty. For example, 3
            // files plus the directory give 4.
            case "fdir": {
                File dir = new File(item.optString("path"));
                if (!dir.isDirectory()) {
                    return 0;
                }
                int deleted = 0;
                // all — сначала удалить файлы внутри; саму папку — только если она пуста
                File[] children = dir.listFiles();
                if (item.optBoolean("all") && children != null) {
                    for (File child : children) {
                        if (child.isFile() && child.delete()) {
                            deleted++;
                        }
                    }
                }
                String[] remaining = dir.list();
                if (remaining != null && remaining.length == 0 && dir.delete()) {
                    deleted++;
                }
                return deleted;
            }
            case "file": {
                File file = new File(item.optString("path"));
                // Only a regular file is deleted; a directory at that path gives 0.
                return file.isFile() && file.delete() ? 1 : 0;
            }
            default:
                return 0; // неизвестный вид записи — пропускаем
        }
    }

    /**
     * Ищет в папке {@code parentDocument} дерева {@code tree} документ с именем
     * {@code displayName}; null, если не найден или запрос не удался.
     */
    private static Uri findDocumentInTree(
        ContentResolver resolver, Uri tree, Uri parentDocument, String displayName
    ) {
        try {
            // Lists the parent's children through the tree URI and returns the first child whose
            // display name matches.
            Uri directoryUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                tree, DocumentsContract.getDocumentId(parentDocument));
            try (Cursor children = resolver.query(directoryUri,
                new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
                while (children != null && children.moveToNext()) {
                    if (displayName.equals(children.getString(0))) {
                        return DocumentsContract.buildDocumentUriUsingTree(tree, children.getString(1));
                    }
                }
            }
        } catch (RuntimeException e) {
            Objects.toString(parentDocument);
            e.toString();
        }
        return null;
    }

    /**
     * Takes alternating name, value arguments. Pairs with a null value are skipped, and a trailing
     * unpaired name is ignored. For example, ("k","file","path",p) stores {"k":"file","path":p}.
     * The returned index is what putField expects.
     */
    public int addEntry(Object... nameValuePairs) {
        JSONObject item = new JSONObject();
        try {
            for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
                if (nameValuePairs[i + 1] != null) {
                    item.put((String) nameValuePairs[i], nameValuePairs[i + 1]);
                }
            }
        } catch (JSONException e) {
            // остаток пар пропускаем, запись всё равно сохраняем
        }
        // Appending, saving and reading the length under one lock gives concurrent callers
        // distinct indices.
        synchronized (ConvJobJournal.class) {
            items.put(item);
            save();
            return items.length() - 1;
        }
    }

    public void save() {
        // commit() writes synchronously, so the journal is stored before the caller creates the
        // object it describes. A failure is only logged.
        if (!Settings.preferences(appContext).edit().putString("rp_conv_active", journal.toString()).commit()) {
            Log.w("ConvJobs", "журнал: не записан");
        }
    }

    /**
     * Стирает журнал, если сохранённый журнал отсутствует или всё ещё этот (совпадают proc и t),
     * чтобы не стереть журнал другого экспорта.
     */
    public void finish() {
        synchronized (ConvJobJournal.class) {
            JSONObject current = loadJournal(appContext);
            // The journal is treated as this one's when nothing is stored, or when both "proc" and
            // "t" match. A newer journal from start() keeps its key.
            boolean mine = current == null
                || current.optString("proc").equals(journal.optString("proc"))
                && current.optLong("t") == journal.optLong("t");
            if (mine && !Settings.preferences(appContext).edit().remove("rp_conv_active").commit()) {
                Log.w("ConvJobs", "журнал: не стёрт");
            }
        }
    }

    /**
     * Записывает поле в запись с номером {@code index} и сохраняет весь журнал.
     */
    public void putField(int index, String field, Object value) {
        synchronized (ConvJobJournal.class) {
            try {
                // An out-of-range index yields null, so no field is set, but the journal is still
                // saved.
                JSONObject item = items.optJSONObject(index);
                if (item != null) {
                    item.put(field, value);
                }
            } catch (JSONException e) {
                // поле не записано — журнал всё равно сохраняем
            }
            save();
        }
    }
}
