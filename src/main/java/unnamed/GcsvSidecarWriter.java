/*
 * A FilterOutputStream that collects everything written in head until the header's id line is
 * complete, or until three newlines arrive when there is no id line. It then writes the head once,
 * with the id line possibly rewritten, and passes all later bytes straight through. flush and
 * close force the head out early in whatever state it is in, and after that no rewrite can happen.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The gcsv sidecar of a converted clip. The header's "id," line names the device that converts;
 * when the clip's metadata names its camera model, that name goes in instead.
 */
public final class GcsvSidecarWriter extends FilterOutputStream {
    public final String deviceModel;
    public final String cameraModel;
    /** Holds the start of the file until the id line has passed. */
    public ByteArrayOutputStream head = new ByteArrayOutputStream();

    public GcsvSidecarWriter(OutputStream out, String deviceModel, String cameraModel) {
        super(out);
        this.deviceModel = deviceModel;
        this.cameraModel = cameraModel;
    }

    @Override
    public void write(int b) throws IOException {
        // A single byte goes through the array path so that it is buffered like any other write.
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (head == null) {
            out.write(b, off, len);
            return;
        }
        head.write(b, off, len);
        // The whole buffer is decoded and searched again on every call, because the id line can
        // arrive split across several writes; "\nid," needs a newline before it, so an id on the
        // very first line is not matched.
        String text = head.toString("UTF-8");
        int at = text.indexOf("\nid,");
        // The header's third line is the id line; wait until it is complete.
        if (at < 0 ? countLines(text) < 3 : text.indexOf('\n', at + 1) < 0) return;
        writeHead(text);
    }

    public static int countLines(String text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n') n++;
        return n;
    }

    public void writeHead(String text) throws IOException {
        // head is cleared before anything is written, so this runs at most once and every later
        // write bypasses the buffer.
        head = null;
        // Only an exact "id," line holding deviceModel, with newlines on both sides, is replaced;
        // any other id value is written as it came.
        if (cameraModel != null && !cameraModel.isEmpty())
            text = text.replace("\nid," + deviceModel + "\n", "\nid," + cameraModel + "\n");
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void flush() throws IOException {
        if (head != null) writeHead(head.toString("UTF-8"));
        out.flush();
    }

    @Override
    public void close() throws IOException {
        if (head != null) writeHead(head.toString("UTF-8"));
        super.close();
    }
}
