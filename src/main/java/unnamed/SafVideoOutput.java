/*
 * Exports a video and its sidecar files into a Storage Access Framework folder tree.
 * openDescriptor resolves the tree's root document and finds or creates the optional subfolder. It
 * then lists that folder's children to pick an unused file name, creates the document and opens a
 * descriptor, trying read-write before write-only. openDescriptor also sets parentUri, which
 * openStream needs, so openStream only works after a successful openDescriptor. Each sidecar that
 * openStream creates is recorded in createdUris, and its name is added to items. finish removes
 * the sidecars, the main document and any subfolder this export created.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes the export into a user-granted (SAF) folder tree via the ContentResolver. Never overwrites an
 * existing document: it always creates a new one (with an index appended when the name is taken), and
 * deletes the documents it created on error or cancel.
 */
public final class SafVideoOutput extends ExportTarget {
    /** Content resolver used to create and open documents. */
    public final ContentResolver resolver;
    /** The user-granted folder tree. */
    public final Uri treeUri;
    /** Subfolder name, or null. */
    public final String directoryName;
    /** Readable path of the target folder, for messages. */
    public String documentPath;
    /** The parent document in which the files are created. */
    public Uri parentUri;
    /** Subfolder created by this export; deleted again by finish(). */
    public Uri docDirUri;
    /**
     * Sidecar documents created by openStream; finish deletes them and empties the list.
     */
    public final ArrayList<Uri> createdUris = new ArrayList<>();


    /**
     * Only captures the resolver and the arguments; no provider is queried until openDescriptor
     * runs.
     */
    public SafVideoOutput(Context context, Uri treeUri, String directoryName) {
        this.resolver = context.getContentResolver();
        this.treeUri = treeUri;
        this.directoryName = directoryName;
    }

    @Override
    public final ParcelFileDescriptor openDescriptor(String baseName, String ext, String originalExt) throws IOException {
        Uri tree = treeUri;
        String docId;
        // getTreeDocumentId throws on a URI that is not a tree URI, and that exception is
        // rewrapped as an IOException.
        try {
            docId = DocumentsContract.getTreeDocumentId(tree);
        } catch (RuntimeException e) {
            throw new IOException("SAF: не дерево " + tree, e);
        }
        Uri treeDoc = DocumentsContract.buildDocumentUriUsingTree(tree, docId);
        // documentPath starts as the root's display name and gains "/" plus the subfolder name
        // when a subfolder is used.
        documentPath = RawExportPipeline.queryDisplayName(resolver, treeDoc);
        if (directoryName != null) {
            // reuse an existing subfolder of that name, otherwise create it
            ArrayList<String[]> kids = listChildren(treeDoc);
            Uri found = null;
            // Matches only directories and ignores case; if several children match, the last one
            // listed wins.
            for (String[] kid : kids) {
                if (DocumentsContract.Document.MIME_TYPE_DIR.equals(kid[1]) && directoryName.equalsIgnoreCase(kid[0])) {
                    found = DocumentsContract.buildDocumentUriUsingTree(tree, kid[2]);
                }
            }
            if (found == null) {
                found = DocumentsContract.createDocument(resolver, treeDoc, DocumentsContract.Document.MIME_TYPE_DIR, directoryName);
                if (found == null) {
                    Checks.fail(MathUtils.concat("SAF: папка ", directoryName, " не создана"));
                    return null;
                }
                // Set only when this call created the folder, so finish never deletes a folder
                // that already existed.
                docDirUri = found;
                logEvent("k", "docdir", "uri", found.toString());
            }
            treeDoc = found;
            documentPath = documentPath + "/" + directoryName;
        }
        // Seeded with every existing child name so the index search skips names already in use.
        ArrayList<String> busyNames = new ArrayList<>();
        for (String[] kid : listChildren(treeDoc)) busyNames.add(kid[0]);
        parentUri = treeDoc;
        int attempt = 0;
        // At most 64 tries. Each rejected name is added to busyNames, so the next search yields a
        // different index, and a negative index ends the loop.
        while (attempt < 64) {
            int index = FileNameUtils.findAvailableIndex(baseName, ext, originalExt, busyNames);
            if (index < 0) {
                break;
            }
            String name = FileNameUtils.buildFileName(index, baseName, ext, originalExt);
            // The returned id tags this journal entry, and markGone marks it as dropped. The uri
            // field is written only when a journal exists and the id is non-negative.
            int opId = logEvent("k", "doc", "tree", tree.toString(), "parent", treeDoc.toString(), "name", name, "main", true);
            Uri uri = DocumentsContract.createDocument(resolver, treeDoc, ExportTarget.mimeType(originalExt), name);
            if (uri == null) {
                markGone(opId);
                Checks.fail(MathUtils.concat("SAF: ", name, " не создан"));
                return null;
            }
            String gotName;
            String addr = uri.toString();
            if (journal != null && opId >= 0) journal.putField(opId, "uri", addr);
            gotName = RawExportPipeline.queryDisplayName(resolver, uri);
            // the provider renamed the new document, so the name was taken: drop it and try the next index
            if (gotName != null && !gotName.equals(name)) {
                // Deleting here keeps the renamed duplicate from being left behind. A null display
                // name skips this branch, and the document is kept.
                deleteUri(uri);
                markGone(opId);
                busyNames.add(name);
                attempt++;
                continue;
            }
            // outputUri is set before opening, so finish() on the failure paths below also
            // deletes this document.
            outputUri = uri;
            fileName = name;
            ParcelFileDescriptor pfd = null;
            try {
                // Read-write is tried first because it gives a seekable descriptor; if it fails,
                // the failure is only logged.
                pfd = resolver.openFileDescriptor(uri, "rw");
            } catch (IOException | RuntimeException e) {
                Log.w("RawVideoExport", "SAF: «rw» не дан (" + e + ") — «w»");
            }
            if (pfd == null) {
                // no seekable descriptor: fall back to write-only
                active = false;
                try {
                    pfd = resolver.openFileDescriptor(uri, "w");
                } catch (IOException | RuntimeException e) {
                    // finish deletes the new document and any created subfolder before the
                    // exception is rethrown; a non-IO exception is wrapped in an IOException.
                    finish();
                    throw e instanceof IOException ioe ? ioe : new IOException(String.valueOf(e), e);
                }
            }
            if (pfd == null) {
                // A null descriptor from either mode also counts as a failure and gets the same
                // cleanup.
                finish();
                Checks.fail("SAF: нет дескриптора ".concat(name));
                return null;
            }
            return pfd;
        }
        // Reached when all 64 names came back renamed or no index was available.
        Checks.fail("SAF: нет свободного имени ".concat(baseName));
        return null;
    }



    @Override
    public final String getDisplayName() {
        // Before openDescriptor sets documentPath, the tree URI's last path segment is used
        // instead; String.valueOf turns a null segment into "null".
        String dn = documentPath;
        return dn != null ? dn : String.valueOf(treeUri.getLastPathSegment());
    }

    @Override
    public final void finish() {
        // Each field is nulled and the list cleared as it is handled, so a second call deletes
        // nothing. The folder goes last, after the documents inside it.
        for (Uri uri : createdUris) {
            deleteUri(uri);
        }
        createdUris.clear();
        Uri doc = outputUri;
        outputUri = null;
        if (doc != null) deleteUri(doc);
        Uri dir = docDirUri;
        docDirUri = null;
        if (dir != null) deleteUri(dir);
    }

    @Override
    public final OutputStream openStream(String baseName, String filename) throws IOException {
        ContentResolver cr = resolver;
        Uri parentDoc = parentUri;
        // parentUri stays null until openDescriptor succeeds.
        if (parentDoc == null) { Checks.fail("файл видео не создан"); return null; }
        String batchFile = resolveSidecarPath(baseName);
        Uri batchDoc;
        try {
            batchDoc = DocumentsContract.createDocument(cr, parentDoc, "application/octet-stream", batchFile);
        } catch (RuntimeException e) {
            throw new IOException("SAF: " + batchFile + ": " + e.getMessage(), e);
        }
        if (batchDoc == null) {
            Checks.fail(MathUtils.concat("SAF: ", batchFile, " не создан"));
            return null;
        }
        // Recorded before the stream is opened, so finish removes the document even if opening
        // fails below.
        createdUris.add(batchDoc);
        logEvent("k", "doc", "uri", batchDoc.toString());
        String realBatchName = RawExportPipeline.queryDisplayName(cr, batchDoc);
        // record the name the provider actually gave
        items.add(getDisplayName() + "/" + (realBatchName != null ? realBatchName : batchFile));
        OutputStream os;
        try {
            os = cr.openOutputStream(batchDoc, "w");
        } catch (IOException | RuntimeException e) {
            throw new IOException("SAF: " + batchFile + ": " + e.getMessage(), e);
        }
        if (os == null) {
            Checks.fail("SAF: нет потока ".concat(batchFile));
            return null;
        }
        return os;
    }

    @Override
    public final long getBytesWritten() {
        // Returns the free space on the storage behind the tree, not a count of bytes written. The
        // result is -1 when the free space cannot be found.
        Uri tree = treeUri;
        String bytesDoc;
        try {
            bytesDoc = DocumentsContract.getTreeDocumentId(tree);
        } catch (RuntimeException e) {
            return -1;
        }
        // External storage ids take the form volume:path. An id of "primary:Movies" uses the
        // external storage directory, while "1234-ABCD:DCIM" uses /storage/1234-ABCD. A negative
        // result from availableBytes falls through to the roots query.
        if ("com.android.externalstorage.documents".equals(tree.getAuthority())) {
            int colon = bytesDoc.indexOf(':');
            String vol = colon >= 0 ? bytesDoc.substring(0, colon) : bytesDoc;
            File volRoot = "primary".equalsIgnoreCase(vol) ? Environment.getExternalStorageDirectory()
                    : new File("/storage/".concat(vol));
            long d = availableBytes(volRoot);
            if (d >= 0) return d;
        }
        // take the root with the longest document id prefix of the tree
        try (Cursor c = resolver.query(DocumentsContract.buildRootsUri(tree.getAuthority()),
                new String[]{ DocumentsContract.Root.COLUMN_DOCUMENT_ID, DocumentsContract.Root.COLUMN_AVAILABLE_BYTES }, null, null, null)) {
            // Roots with a null id, no available-bytes value or a shorter match are skipped, and
            // among equal lengths the first one is kept. For a tree id "home:Videos", a root
            // "home:Videos" beats "home:". If no root matches, the result is -1.
            long best = -1; int bestLen = -1;
            while (c != null && c.moveToNext()) {
                String root = c.getString(0);
                if (root == null || c.isNull(1) || !bytesDoc.startsWith(root) || root.length() <= bestLen) continue;
                bestLen = root.length(); best = c.getLong(1);
            }
            return best;
        } catch (RuntimeException e) {
            Log.w("RawVideoExport", "SAF: свободное место не узнать (" + tree.getAuthority() + "): " + e); return -1;
        }
    }

    /** Lists the children of a document in the tree as {display name, mime type, document id}. */
    public final ArrayList<String[]> listChildren(Uri parent) throws IOException {
        ArrayList<String[]> res = new ArrayList<>();
        // Children are queried through the tree URI, so the tree grant covers the listing. A null
        // cursor gives an empty list, and runtime failures become IOException.
        try (Cursor c = resolver.query(
                DocumentsContract.buildChildDocumentsUriUsingTree(
                        treeUri, DocumentsContract.getDocumentId(parent)),
                new String[]{ DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        DocumentsContract.Document.COLUMN_MIME_TYPE,
                        DocumentsContract.Document.COLUMN_DOCUMENT_ID }, null, null, null)) {
            while (c != null && c.moveToNext()) {
                res.add(new String[] { c.getString(0), c.getString(1), c.getString(2) });
            }
            return res;
        } catch (RuntimeException e) {
            throw new IOException("SAF: папка недоступна (" + e + ")", e);
        }
    }



    /**
     * Failures are logged and swallowed so that cleanup carries on past documents that are already
     * gone.
     */
    public final void deleteUri(Uri uri) {
        try {
            DocumentsContract.deleteDocument(resolver, uri);
        } catch (Exception e) {
            Log.w("RawVideoExport", "SAF: не удалён " + uri + ": " + e);
        }
    }
}
