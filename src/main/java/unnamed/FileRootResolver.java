/*
 * Maps a content URI path of the form /root-name/relative-path to a file under one of the
 * registered root directories. A path that canonicalizes to a location outside its root is
 * refused.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class FileRootResolver {

    public final HashMap rootsByName = new HashMap();
    public final String authority;

    public FileRootResolver(String authority) {
        this.authority = authority;
    }

    public final File getFileForUri(Uri uri) {
        String rawPath = uri.getEncodedPath();
        // Searching from index 1 skips the leading slash. For "/cache/a/b.txt" the separator is at
        // 6, giving root key "cache" and relative path "a/b.txt". A path with no second slash
        // gives -1, and substring then throws.
        int separatorIdx = rawPath.indexOf('/', 1);

        String rootKey = Uri.decode(rawPath.substring(1, separatorIdx));
        String relativePath = Uri.decode(rawPath.substring(separatorIdx + 1));

        File rootDir = (File) rootsByName.get(rootKey);
        if (rootDir != null) {
            File target = new File(rootDir, relativePath);
            try {
                // Canonicalizing resolves ".." segments and symlinks, so the containment check
                // below sees the real location.
                target = target.getCanonicalFile();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + target);
            }
            String targetPath = target.getPath();
            String rootPath = rootDir.getPath();
            String normalizedTarget = FileProvider.removeTrailingSlash(targetPath);
            String normalizedRoot = FileProvider.removeTrailingSlash(rootPath);
            // Appending "/" to the root keeps a sibling such as /data/rootX from passing as inside
            // /data/root.
            if (normalizedTarget.equals(normalizedRoot) || normalizedTarget.startsWith(normalizedRoot + "/")) {
                return target;
            }
            throw new SecurityException("Resolved path jumped beyond configured root");
        }

        throw new IllegalArgumentException("Unable to find configured root for " + uri);
    }
}
