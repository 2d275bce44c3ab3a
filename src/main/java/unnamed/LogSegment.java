/*
 * An immutable pair of a segment file and its published name, both set once in the constructor.
 */
package unnamed;

import java.io.File;

/** A finished .gcsv segment of a recording: its file and the name it is published under. */
public final class LogSegment {
    public final File file;
    public final String name;

    public LogSegment(File file, String name) {
        this.file = file;
        this.name = name;
    }
}
