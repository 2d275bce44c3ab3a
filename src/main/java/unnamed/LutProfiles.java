/*
 * Static lookups for LUT export values: a profile number moved by an offset, and three preset
 * numbers read from CameraActivity.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The profile and preset values a LUT export is built from: the profile id shifted by the
 * external profile offset, and the preset's height, black and brightness for the current mode.
 */
public final class LutProfiles {

    public static Integer resolveProfile(int profileId, int offset) {
        // A plain boxed sum: profile 3 with offset 100 gives 103.
        return profileId + offset;
    }

    public static float levelForMode(int mode) {
        // These read CameraActivity's static fields at call time, so each result follows the
        // preset as it is at that moment.
        return CameraActivity.presetHeight;
    }

    public static float gainForMode(int mode) {
        return CameraActivity.presetBlack;
    }

    public static float weightForMode(int mode) {
        return CameraActivity.presetBrightness;
    }
}
