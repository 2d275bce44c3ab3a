/*
 * Stores a profile index handed over from the renderer as the activity's toneMode, then calls
 * applyLook before updateControls, so the look already follows the new mode when the controls
 * refresh; the index must lie within PlayerActivity.profileTags.
 */
package unnamed;

import android.util.Log;

import lv.brivirio.rawplayer.PlayerActivity;

/** Main-thread news of the profile the renderer applied: the look is set again for its tone mode. */
public final class ProfileRunnable implements Runnable {
    public final PlayerActivity activity;
    public final int profile;
    public final boolean dataSpaceSet;

    public ProfileRunnable(PlayerActivity activity, int profile, boolean hdr, boolean dataSpaceSet) {
        this.activity = activity;
        this.profile = profile;
        this.dataSpaceSet = dataSpaceSet;
    }

    @Override
    public final void run() {
        PlayerActivity a = activity;
        // A surface without the data space only logs a warning; the profile is applied all the
        // same.
        if (!dataSpaceSet)
            Log.w("RawPlayer", "поверхность без пространства цвета профиля " + PlayerActivity.profileTags[profile]);
        a.toneMode = profile;
        a.applyLook();
        a.updateControls();
    }
}
