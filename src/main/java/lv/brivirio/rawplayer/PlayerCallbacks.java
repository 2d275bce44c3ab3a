/*
 * Bridges two listener interfaces to the activity: RulerMarks decides which ruler positions get a
 * tick and what label they show, from the frames' presentation times, and PlayerEvents reacts to
 * the EV slider. Slider moves update the EV state and the native look, a scroll start pauses
 * playback, and settling or confirming stores the EV value in rp_settings.
 */
package lv.brivirio.rawplayer;

import android.content.Context;

import java.util.Locale;

import unnamed.PlayerEvents;
import unnamed.RulerMarks;

public final class PlayerCallbacks implements RulerMarks, PlayerEvents {
    public final PlayerActivity activity;

    public PlayerCallbacks(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(int value) {
        PlayerActivity a = activity;
        // Clamps to 0..800, so -5 becomes 0 and 900 becomes 800, before it is stored and labelled.
        int v = Math.max(0, Math.min(800, value));
        a.evIndex = v;
        a.evSlider.label = PlayerActivity.formatEv(v);
        a.evSlider.invalidate();
        if (a.nativeHandle != 0)
            RawPlayerNative.setLook(a.nativeHandle, a.getEvValue(), a.toneMode, a.headroom);
        a.updateControls();
    }

    @Override
    public boolean isMarked(int index) {
        // Frame 0 is always marked; any other frame is marked when its time falls in a different
        // whole second than the previous frame, e.g. pts 0.98 then 1.02.
        return activity.nativeHandle != 0 && (index == 0
            || Math.floor(RawPlayerNative.pts(activity.nativeHandle, index))
            != Math.floor(RawPlayerNative.pts(activity.nativeHandle, index - 1)));
    }

    @Override
    public String getLabel(int index) {
        // Label uses whole seconds, so pts 75.4 gives "1:15". Unlike isMarked, nativeHandle is
        // not checked.
        int seconds = (int) Math.floor(RawPlayerNative.pts(activity.nativeHandle, index));
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onScrollSettled() {
        PlayerActivity a = activity;
        // Same key and value as onValueConfirmed.
        float evValue = a.getEvValue();
        a.getApplicationContext()
            .getSharedPreferences("rp_settings", Context.MODE_PRIVATE)
            .edit()
            .putFloat("rp_view_ev", evValue)
            .apply();
    }

    @Override
    public void onScrollStarted() {
        activity.pausePlayback();
    }

    @Override
    public void onValueConfirmed() {
        PlayerActivity a = activity;
        float evValue = a.getEvValue();
        a.getApplicationContext().getSharedPreferences("rp_settings", Context.MODE_PRIVATE).edit().putFloat("rp_view_ev", evValue).apply();
    }
}
