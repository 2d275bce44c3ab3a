/*
 * A ContentProvider that passes every call to a FakeMediaProvider it owns and adjusts a few of
 * them on the way. Query copies the fake's rows into a MatrixCursor, with size and modification
 * time read from each entry's file. Insert adds the trailing slash to a relative path and handles
 * names of unknown type. Delete removes the entries' files after the entries. onCreate must attach
 * the fake to this provider's context before any other call reaches it.
 */
package lv.brivirio.mcpro24fps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import org.robolectric.fakes.FakeMediaProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's media store (the start's host part registers it under "media"): Robolectric's
 * FakeMediaProvider, with what the device's media store does on top of it and the app relies on:
 * an entry's size and modification time are its file's (the scan after a write), deleting an entry
 * deletes its file, a relative path ends with "/", and a file of a type no MIME map knows (the native
 * recorder's .mcpro) is kept as application/octet-stream under its own name.
 */
public class HostMediaProvider extends ContentProvider {
    /**
     * The fake is not registered itself; every call reaches it through this provider.
     */
    private final FakeMediaProvider store = new FakeMediaProvider();

    @Override
    public boolean onCreate() {
        // The fake gets this provider's context; a null ProviderInfo is passed.
        store.attachInfo(getContext(), null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The fake is queried with a null projection so the DATA column is always present; the
        // caller's columns are taken afterwards. The fake's cursor is closed once its values have
        // been copied.
        try (Cursor rows = store.query(uri, null, selection, args, order)) {
            String[] columns = projection != null ? projection : rows.getColumnNames();
            MatrixCursor out = new MatrixCursor(columns);
            while (rows.moveToNext()) {
                // A projected column the fake lacks makes getColumnIndexOrThrow throw.
                String data = rows.getString(rows.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                File file = data == null ? null : new File(data);
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    int index = rows.getColumnIndexOrThrow(columns[i]);
                    // Size and time come from the file only when it exists: a 2048-byte file
                    // reports SIZE 2048, and a modification time of 1700000000123 ms reports
                    // 1700000000 seconds.
                    if (file != null && file.exists() && columns[i].equals(MediaStore.MediaColumns.SIZE)) {
                        row[i] = file.length();
                    } else if (file != null && file.exists() && columns[i].equals(MediaStore.MediaColumns.DATE_MODIFIED)) {
                        row[i] = file.lastModified() / 1000;
                    } else if (rows.getType(index) == Cursor.FIELD_TYPE_INTEGER) {
                        row[i] = rows.getLong(index);
                    } else if (rows.getType(index) == Cursor.FIELD_TYPE_FLOAT) {
                        row[i] = rows.getDouble(index);
                    } else if (rows.getType(index) == Cursor.FIELD_TYPE_BLOB) {
                        row[i] = rows.getBlob(index);
                    } else {
                        row[i] = rows.getString(index);
                    }
                }
                out.addRow(row);
            }
            return out;
        }
    }

    @Override
    public String getType(Uri uri) {
        return store.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String folder = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        // For example, "DCIM/mcpro24fps" is stored as "DCIM/mcpro24fps/", which the tests' path
        // selection matches.
        if (folder != null && !folder.endsWith("/")) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder + "/");
        }
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // The extension is whatever follows the last dot: "r.mcpro24fps.zip" gives "zip", and a
        // name with no dot gives "".
        String extension = name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
        // The fake takes the values unchanged when the name is absent, a MIME type is given, or
        // the extension has a known type.
        if (name == null || values.getAsString(MediaStore.MediaColumns.MIME_TYPE) != null || MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) != null) {
            return store.insert(uri, values);
        }
        // The fake takes no type it cannot name: the entry is made as a binary file, then given its own name.
        String binary = "application/octet-stream";
        // The entry is created under the name plus the extension the map gives the binary type,
        // and the update below renames it to the original, e.g. "x.mcpro".
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(binary));
        values.put(MediaStore.MediaColumns.MIME_TYPE, binary);
        Uri entry = store.insert(uri, values);
        ContentValues own = new ContentValues();
        own.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        store.update(entry, own, null, null);
        return entry;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<File> files = new ArrayList<>();
        // The file paths are collected first, because the rows are gone once the fake deletes
        // them.
        try (Cursor rows = store.query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            while (rows.moveToNext()) {
                files.add(new File(rows.getString(0)));
            }
        }
        int count = store.delete(uri, selection, args);
        for (File file : files) {
            // The result of each file delete is ignored; the count returned is the fake's.
            file.delete();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return store.update(uri, values, selection, args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return store.openFile(uri, mode);
    }
}
