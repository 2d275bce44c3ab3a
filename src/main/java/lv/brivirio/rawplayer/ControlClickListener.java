/*
 * Handles taps on three player controls, chosen by the mode byte: 0 saves the shown frame as a DNG
 * file on a background thread, 1 toggles the warp view, and any other value toggles the LUT or
 * asks for a LUT file. Each branch first checks the activity's licensed flag and shows the license
 * offer instead when it is false. The toggles store their new state in the rp_settings
 * preferences, pass it to the native player when a handle is open, show a short message and
 * refresh the controls.
 */
package lv.brivirio.rawplayer;

import android.view.View;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.PlaybackClock;

public final class ControlClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; values other than 0 and 1 fall through to the LUT branch.
     */
    public final byte mode;
    public ControlClickListener(PlayerActivity playerActivity, byte mode) {
        this.mode = mode;
        this.activity = playerActivity;
    }

    public final PlayerActivity activity;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (!activity.licensed) {
                    activity.showLicenseOffer();
                    return;
                }
                // Does nothing without an open native file or while decodeThread is still set, so
                // only one save is started at a time.
                if (activity.nativeHandle == 0L || activity.decodeThread != null)
                    return;
                long handle = activity.nativeHandle;
                int frameIndex = activity.frameIndex;
                PlaybackClock playbackClock = activity.playbackClock;
                // During playback the frame on screen is the scrub frame, so that one is saved
                // instead of frameIndex.
                if (playbackClock != null && playbackClock.playing)
                    frameIndex = activity.scrubFrame;
                String name = activity.fileName;
                // Suffixes are stripped case-insensitively in this order, so "clip.mcpro.zip"
                // becomes "clip.mcpro" and then "clip".
                if (name.toLowerCase(Locale.US).endsWith(".zip")) {
                    name = name.substring(0, name.length() - 4);
                }
                if (name.toLowerCase(Locale.US).endsWith(".mcpro24fps")) {
                    int suffixLength = ".mcpro24fps".length();
                    name = name.substring(0, name.length() - suffixLength);
                }
                if (name.toLowerCase(Locale.US).endsWith(".mcpro")) {
                    int suffixLength = ".mcpro".length();
                    name = name.substring(0, name.length() - suffixLength);
                }
                String outName = name;
                String entry = RawPlayerNative.entryName(handle, frameIndex);
                // Reuses the trailing digits of the frame's entry name, so entry "A001_0042.dng"
                // with base "clip" gives "clip_0042.dng"; without such digits the index is
                // zero-padded to eight, frame 42 giving "clip_00000042.dng".
                Matcher matcher = Pattern.compile("(\\d+)\\.[Dd][Nn][Gg]$").matcher(entry);
                String number = matcher.find() ? matcher.group(1) : String.format(Locale.US, "%08d", frameIndex);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(outName);
                stringBuilder.append("_");
                stringBuilder.append(number);
                stringBuilder.append(".dng");
                outName = stringBuilder.toString();
                long frameHandle = activity.nativeHandle;
                activity.btnUnlock.setSelected(true);
                activity.decodeThread = new Thread(new SaveFrameTask(activity, frameHandle, frameIndex, outName), "rp-frame");
                activity.decodeThread.start();
                return;
            case 1:
                if (!activity.licensed) {
                    activity.showLicenseOffer();
                    return;
                }
                // The preference is written even when no file is open; the native setting is only
                // pushed when a handle exists.
                activity.warpOn = !activity.warpOn;
                activity.getApplicationContext().getSharedPreferences("rp_settings", 0).edit().putBoolean("rp_view_warp", activity.warpOn).apply();
                if (activity.nativeHandle != 0L)
                    RawPlayerNative.setWarp(activity.nativeHandle, activity.warpOn);
                activity.showMessage(1500L, activity.warpOn ? activity.getString(R.string.rp_view_warp_on) : activity.getString(R.string.rp_view_warp_off));
                activity.updateControls();
                return;
            default:
                break;
        }
        if (!activity.licensed) {
            activity.showLicenseOffer();
            return;
        }
        // Without a loaded LUT the tap opens a file picker instead of toggling.
        if (!activity.lutAvailable) {
            activity.pickLutFile();
            return;
        }
        activity.lutEnabled = !activity.lutEnabled;
        activity.getApplicationContext().getSharedPreferences("rp_settings", 0).edit().putBoolean("rp_view_lut_on", activity.lutEnabled).apply();
        if (activity.nativeHandle != 0L)
            RawPlayerNative.enableLut(activity.nativeHandle, activity.lutEnabled);
        // The "on" message includes the current LUT name.
        activity.showMessage(1500L, activity.lutEnabled ? activity.getString(R.string.rp_view_lut_on, new Object[] { activity.lutName }) : activity.getString(R.string.rp_view_lut_off));
        activity.updateControls();
    }
}
