/*
 * Self-rescheduling task on the activity's handler that reads the native player's stats JSON about
 * once a second. In debuggable builds with the debug view visible, it shows a summary line
 * followed by the raw stats split one key per line. It stops rescheduling once nativeHandle is 0,
 * so it has to be posted again after a new file is opened. JSON errors are swallowed, leaving only
 * the raw text.
 */
package lv.brivirio.rawplayer;

import android.view.View;

import java.util.Locale;

import org.json.JSONObject;

public final class StatsUpdateTask implements Runnable {
    public final PlayerActivity activity;
    public StatsUpdateTask(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        if (activity.nativeHandle == 0)
            return;
        final String stats = RawPlayerNative.stats(activity.nativeHandle);
        StringBuilder sb = new StringBuilder();
        try {
            final JSONObject j = new JSONObject(stats);
            sb.append(String.format(Locale.US,
                "потоков %d/%d %s, слотов %d, занятость %d%%, не вовремя %d\n",
                j.optInt("threads"), j.optInt("thrMax"),
                j.optInt("thrAuto") == 1 ? "авто" : "задано",
                j.optInt("slots"), j.optInt("busyPct"), j.optInt("missed")));

            final int tN = j.optInt("tuneN");
            // readerSlots keeps the last tuneN seen, so each change is picked up once.
            if (tN != activity.readerSlots) {
                activity.readerSlots = tN;

                // результат не используется
                if (!j.optString("tune").isEmpty())
                    j.optString("tune");
            }

            // restartPending is set the first time the stats report a positive tcMs and stays set
            // here.
            if (!activity.restartPending && j.optDouble("tcMs", 0.0) > 0) {
                activity.restartPending = true;
                // строка формируется, но не используется
                String.format(Locale.US,
                    "шкала по тайм-кодам: известно %d из %d, "
                     + "фоновый поток %.0f мс",
                    j.optInt("tcKnown"), activity.totalFrames,
                    j.optDouble("tcMs"));
            }
        } catch (Exception ignored) {}

        // Turns the JSON into lines by dropping braces and quotes and replacing commas, so
        // {"threads":4,"slots":8} shows as threads:4 and slots:8 on separate lines.
        if (activity.debuggable && activity.debugView.getVisibility() == View.VISIBLE)
            activity.debugView.setText(sb
                + stats.replace(",", "\n").replace("{", "")
                .replace("}", "").replace("\"", ""));

        if (activity.debuggable) {
            if (!activity.playbackClock.playing) {
                if (activity.renderer != null && activity.renderer.freeRunning) {
                    @SuppressWarnings("unused")
                    final String PTS_FORMAT = "%.3f";
                    String.format(Locale.US, PTS_FORMAT,
                        activity.playbackClock.getPosition());
                }
            } else {
                @SuppressWarnings("unused")
                final String PTS_FORMAT = "%.3f";
                String.format(Locale.US, PTS_FORMAT,
                    activity.playbackClock.getPosition());
            }
        }

        // Rescheduling at the end spaces each run about a second after the previous one finishes.
        activity.handler.postDelayed(this, 1000L);
    }
}
