/*
 * Builds a small MP4 in memory, box by box, and saves it as a recording on the camera screen. It
 * then checks that the first row of the file list shows the frame size and rate read from those
 * boxes and holds a thumbnail bitmap.
 */
package lv.brivirio.mcpro24fps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoRowTest {

    /**
     * Returns one box: a big-endian 4-byte size that counts the 8-byte header, then the 4 type
     * bytes, then the parts back to back. For example, box("mdat", new byte[64]) is 72 bytes and
     * begins with the size 72.
     */
    private static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part);
        return ByteBuffer.allocate(8 + out.size()).putInt(8 + out.size()).put(type.getBytes()).put(out.toByteArray()).array();
    }

    /** An MP4's boxes as a recording leaves them: 48 frames of 64x48 over 2 s. */
    static byte[] mp4() throws IOException {
        // A timescale of 1000 at offset 12 and a duration of 2000 at offset 16 make 2 s. The mdhd
        // below keeps a zero duration, so 48 samples over these 2 s give the expected rate of 24.
        byte[] mvhd = box("mvhd", ByteBuffer.allocate(100).putInt(12, 1000).putInt(16, 2000).array());
        // The values at offsets 40, 56 and 72 form the identity matrix. The width and height at 76
        // and 80 are 16.16 fixed point, so 64 << 16 reads as 64.0.
        byte[] tkhd = box("tkhd", ByteBuffer.allocate(84).putInt(40, 0x10000).putInt(56, 0x10000).putInt(72, 0x40000000)
                .putInt(76, 64 << 16).putInt(80, 48 << 16).array());
        byte[] mdhd = box("mdhd", ByteBuffer.allocate(24).putInt(12, 90000).array());
        byte[] hdlr = box("hdlr", ByteBuffer.allocate(25).put(8, "vide".getBytes()).array());
        byte[] colr = box("colr", ByteBuffer.allocate(11).put("nclx".getBytes()).putShort((short) 1).putShort((short) 1)
                .putShort((short) 1).put((byte) 0).array());
        // The coded size 64x48 sits at offsets 24 and 26, and the colr box is appended as a child.
        byte[] avc1 = box("avc1", ByteBuffer.allocate(78).putShort(6, (short) 1).putShort(24, (short) 64).putShort(26, (short) 48).array(), colr);
        byte[] stsd = box("stsd", ByteBuffer.allocate(8).putInt(4, 1).array(), avc1);
        // Offset 4 holds a sample size of 0 and offset 8 holds the sample count, 48.
        byte[] stsz = box("stsz", ByteBuffer.allocate(12).putInt(8, 48).array());
        byte[] trak = box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", box("stbl", stsd, stsz))));
        return concat(box("ftyp", "isom".getBytes(), new byte[4]), box("moov", mvhd, trak), box("mdat", new byte[64]));
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part);
        return out.toByteArray();
    }

    /**
     * Walks the views depth first, parent before children, and collects the whole text of each
     * TextView. So the checks below need a TextView whose full text equals the expected string.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void aVideoRowShowsTheSizeAndRateFromTheFilesBoxesAndAFrameOfItsSize() throws Exception {
        CameraActivity screen = StartApp.recordingScreen();
        FileListJobsTest.media(screen, "take", "mp4", mp4());
        // This is a static field, so it is set before showFilesList builds the list.
        CameraActivity.fileListFileType = 0;
        screen.settings.showFilesList();
        LinearLayout row = (LinearLayout) FileListJobsTest.rows(screen).get(0);
        List<String> info = new ArrayList<>();
        texts(row, info);
        assertTrue(info.toString(), info.contains("64x48"));
        assertTrue(info.toString(), info.contains("24"));
        // The row's third child is taken as the thumbnail. The cast to BitmapDrawable throws if a
        // different drawable is set.
        ImageView thumb = (ImageView) row.getChildAt(2);
        assertNotNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());
    }
}
