/*
 * On construction it records the highest job id already in the manager's history, so only later
 * jobs count as new, and then it subscribes itself to the manager. The cleanup task is built with
 * this holder so that it can later unsubscribe it and show the notifications that were held back.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Слушатель очереди на время листа конвертации: пока он подписан, уведомления о результате не
 * показываются; через 5 с после закрытия листа {@link HistogramInvalidator} (6) снимает его и
 * показывает уведомления заданий новее minJobId.
 */
public final class ConfigHolder implements ResultCallback4 {
    public final ConvManager manager;
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HistogramInvalidator cleanup = new HistogramInvalidator(this, (byte) 6);
    public final int minJobId;

    public ConfigHolder(ConvManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        // Starting at -1 means that with an empty history every job id from 0 on counts as newer.
        int last = -1;
        ArrayList<ExportJob> history = manager.getHistory();
        for (ExportJob job : history) {
            last = Math.max(last, job.jobId);
        }
        minJobId = last;
        // Subscribing comes last, after minJobId is set, so the holder is complete before the
        // manager can call it.
        manager.addListener(this, true);
    }

    @Override
    public final void accept(ConvManager convManager) {
    }
}
