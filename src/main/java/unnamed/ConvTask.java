/*
 * Hands each media source in the list to the conversion manager's queue, with one enqueue call per
 * entry in list order, on the calling thread. If an entry fails with an IOException or a runtime
 * exception, it is logged and shown as a long toast, and the loop goes on with the next entry.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import lv.brivirio.rawplayer.R;

/** Ставит задания листа конвертации (по одному на файл) в очередь ConvManager. */
public final class ConvTask implements Runnable {
    public final ConvSheet sheet;
    public final ArrayList tasks;
    public final Uri outputUri;
    public final Context context;
    public final String outputName;
    public final byte kind;

    public ConvTask(ConvSheet sheet, ArrayList tasks, Uri outputUri, Context context, String outputName, byte kind) {
        this.sheet = sheet;
        this.tasks = tasks;
        this.outputUri = outputUri;
        this.context = context;
        this.outputName = outputName;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ConvManager manager = ConvManager.get(context);
        for (Object task : tasks) {
            // The cast is outside the try, so an entry that is not a MediaSource throws out of run
            // and stops the entries after it.
            MediaSource source = (MediaSource) task;
            try {
                manager.enqueue(source);
            } catch (IOException | RuntimeException e) {
                Log.e("ConvJobs", "задание не поставлено: " + e);
                Toast.makeText(context, R.string.conv_archive_open_failed, Toast.LENGTH_LONG).show();
            }
        }
    }
}
