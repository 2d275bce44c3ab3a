/*
 * Creates export target documents through the Storage Access Framework inside a new folder made
 * under a granted document tree, and deletes what it made when closed. createEntries makes the
 * folder on first use, then makes one document per name, checks each provider-given name and opens
 * descriptors for all of them. The folder URI and its display name are shared under rootLock. The
 * name-to-URI map has its own monitor and lists the documents still to clean up.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

// Пишет документы через SAF в папку, которая создаётся внутри выбранного дерева.
public final class SafRawExporter extends RawExportPipeline {

    public final ContentResolver contentResolver;
    public final Uri parentTreeUri;
    public final String folderName;

    // Созданная папка и её отображаемое имя; защищены rootLock.
    public final Object rootLock = new Object();
    public Uri createdRootUri;
    public String rootDocumentId;

    // Созданные документы по имени; карта защищена своим монитором.
    public final LinkedHashMap<String, Uri> documentUris = new LinkedHashMap<>();

    public SafRawExporter(Context context, Uri parentTreeUri, String folderName) {
        this.contentResolver = context.getContentResolver();
        this.parentTreeUri = parentTreeUri;
        this.folderName = folderName;
    }

    /**
     * Returns the requested folder name until a display name for the created folder is known, and
     * the provider's display name after that.
     */
    @Override
    public final String getFormatName() {
        String root = rootDocumentId;
        return root != null ? root : folderName;
    }

    @Override
    public final FileEntry[] createEntries(String mimeType, List names) {
        try {
            // Папка создаётся лениво, при первом вызове.
            Uri rootUri;
            // Holding rootLock across the check and the creation means concurrent first calls
            // create only one folder.
            synchronized (rootLock) {
                rootUri = createdRootUri;
                if (rootUri == null) {
                    Uri treeRoot = DocumentsContract.buildDocumentUriUsingTree(
                        parentTreeUri,
                        DocumentsContract.getTreeDocumentId(parentTreeUri));
                    rootUri = DocumentsContract.createDocument(
                        contentResolver, treeRoot, DocumentsContract.Document.MIME_TYPE_DIR,
                        folderName);
                    // A null result aborts the whole call with an IOException, which is rethrown
                    // unchecked below.
                    if (rootUri == null) {
                        throw new IOException("SAF: папка " + folderName + " не создана");
                    }
                    // Records the new folder's URI in the job journal when a journal is attached.
                    Object[] event = {"k", "docdir", "uri", rootUri.toString()};
                    ConvJobJournal journal = this.journal;
                    if (journal != null) {
                        journal.addEntry(event);
                    }
                    rootDocumentId = queryDisplayName(contentResolver, rootUri);
                    // Assigned last, so createdRootUri is non-null only after the folder exists
                    // and its name has been queried.
                    createdRootUri = rootUri;
                }
            }

            Uri[] documents = new Uri[names.size()];

            // Document creation time is added to insertTimeNs. Descriptor opening time is added to
            // openTimeNs even when opening throws.
            long step = System.nanoTime();
            for (int i = 0; i < documents.length; i++) {
                String name = (String) names.get(i);
                Uri uri = DocumentsContract.createDocument(
                    contentResolver, rootUri, mimeType, name);
                if (uri == null) {
                    Checks.fail(Texts.concat("SAF: ", name, " не создан"));
                    return null;
                }
                // Registered before the name check, so onClosed can still find this document if
                // the check fails.
                synchronized (documentUris) {
                    documentUris.put(name, uri);
                }
                // Выданное провайдером имя должно совпадать с запрошенным.
                String assignedName = queryDisplayName(contentResolver, uri);
                // A mismatch is reported through Checks.failJoined and the call returns null. A
                // null display name is accepted.
                if (assignedName != null && !assignedName.equals(name)) {
                    Checks.failJoined("SAF: имя ", name, " -> ", assignedName);
                    return null;
                }
                documents[i] = uri;
            }
            long created = System.nanoTime();
            insertTimeNs.addAndGet(created - step);

            ParcelFileDescriptor[] descriptors;
            try {
                descriptors = openDescriptors(contentResolver, documents, names, "SAF: ");
            } finally {
                openTimeNs.addAndGet(System.nanoTime() - created);
            }

            FileEntry[] entries = new FileEntry[documents.length];
            for (int i = 0; i < entries.length; i++) {
                entries[i] = new FileEntry((String) names.get(i), documents[i], descriptors[i]);
            }
            return entries;
        } catch (Throwable thrown) {
            // Every failure, checked or unchecked, leaves this method unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void finishEntry(FileEntry entry, boolean discard) {
        // With discard true, the document is kept and stays in documentUris. Otherwise it is
        // removed from the map and deleted, and a failed delete is only logged.
        if (discard) {
            return;
        }
        synchronized (documentUris) {
            documentUris.remove(entry.name);
        }
        try {
            DocumentsContract.deleteDocument(contentResolver, (Uri) entry.file);
        } catch (Exception e) {
            Log.w("RawExport", "SAF: не удалён " + entry.name + ": " + e);
        }
    }

    @Override
    public final void onClosed() {
        // Удаляем созданную папку; если не вышло — хотя бы созданные документы.
        Uri rootUri;
        // Both the folder URI and the map are taken and cleared under their locks before any
        // deletion, so a later call finds nothing to delete.
        synchronized (rootLock) {
            rootUri = createdRootUri;
            createdRootUri = null;
        }
        ArrayList<Uri> leftovers;
        synchronized (documentUris) {
            leftovers = new ArrayList<>(documentUris.values());
            documentUris.clear();
        }
        // Deleting the folder is tried first. Only if that throws are the remembered documents
        // deleted one by one, with their errors ignored. If no folder was created, nothing is
        // deleted.
        if (rootUri != null) {
            try {
                DocumentsContract.deleteDocument(contentResolver, rootUri);
            } catch (Exception e) {
                Log.w("RawExport", "SAF: папка не удалена: " + e);
                for (Uri doc : leftovers) {
                    try {
                        DocumentsContract.deleteDocument(contentResolver, doc);
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    // Пробрасывает проверяемые исключения без объявления throws.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
