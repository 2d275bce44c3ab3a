// Stands in for okio's file-system path: the path text, with the platform's separator.
package unnamed;

import java.io.File;

public final class Path2 {
    public static final String SEPARATOR = File.separator;
    public final String path;

    public Path2(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
