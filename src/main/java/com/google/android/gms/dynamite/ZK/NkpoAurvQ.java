/*
 * Holds string fields that other classes read by name, among them media format names, device model
 * names, metadata keys, log message fragments and thread names. Only an empty constructor
 * accompanies them, so no call order applies. The fields are static and not final, so each read
 * returns the value current at that moment.
 */
package com.google.android.gms.dynamite.ZK;

public class NkpoAurvQ {

    public static String AjsXbysLUhpl = "Firebase-Installations";

    public static String BoUxTvxDHpjuw = "mp4v";

    /**
     * Ends with a dot, so it works as a prefix that a longer name continues.
     */
    public static String CzZbJNkXCtS = "omx.google.";

    public static String FzkODg = "REL";

    public static String IDHEYjWVAsoq = "vp8";

    public static String IWMTuZyOgFbuP = " did not call through to super.onViewStateRestored()";

    public static String IiuGJLKOCZinYu = "realCamera";

    public static String LHtLfqbWEexBhn = "xiaomimi11";

    public static String NugvEvuapI = "events";

    public static String PaksP = "d";

    public static String PrypPSBJpQKhcb = "ls";

    public static String QKJapqrPKHGqeY = "Invalid class name length in setCurrentScreen. Length";

    public static String RCO = "s,";

    public static String TNJDQPVoDTo = "Could not get fingerprint hash for package: ";

    public static String TVddW = "video_proportions_";

    public static String TYdijlVb = "vp9";

    public static String UJwLhNExAKwTq = "0001000";

    /**
     * Same text as the media ID key of Android's MediaMetadata.
     */
    public static String UxwvMamWbPrJOb = "android.media.metadata.MEDIA_ID";

    public static String VPGawAmt = "vclHRD: cpb_removal_delay_length_minus1: ";

    public static String WDMNk = "queue";

    /**
     * Opens a single quote that the text appended after it has to close.
     */
    public static String WiSzw = ", productId='";

    public static String WmaLQk = "Unable to find configured root for ";

    public static String aXkvWETRWOD = "byte";

    public static String bMFgfDdWV = "oneplus";

    public static String cLptjCwbjxwM = "hevc";

    public static String giOJ = "arcsoft.supernightraw.expinfo";

    public static String iWzfKYyvuwpLEU = ": ";

    public static String ihCJQH = "Failed to close user metadata file.";

    public static String kNLO = "index";

    public static String ldjUaNziy = "_ltv_";

    public static String mLwffmOdeSG = "bd";

    /**
     * Same text as ylVKYAOHCPVdBfM below and as sonyXzpDeviceName in SharedStrings; each is its
     * own field, so reassigning one does not change the others.
     */
    public static String nYOUcUvhHjA = "sonyfromxzp";

    public static String nmwjoesI = "SceneCaptureType";

    public static String oJHMlCoBmMd = "FirebaseSessions_HandlerThread";

    public static String owzKqMhorjaJA = "SERVICE_UPLOAD_ELIGIBLE";

    public static String ozDAzYjqO = "2304fpn6dg";

    public static String pDHvTtBuuGj = "Failed to acquire storage lock";

    public static String pOIPiYfJHlfnlPr = "FirebaseCrashlytics";

    public static String qfhTLLc = "AUDB";

    public static String rLT = "vivox70";

    public static String sgKLvQhebLLp = "ku";

    public static String ssp = "K";

    public static String utumOsxWKXvk = "<this>";

    public static String vFn = "jw";

    /**
     * Relative path with no leading slash, so it names a folder under whatever base directory the
     * caller joins it to.
     */
    public static String wGlkb = "DCIM/samplecam";

    public static String xgOQvnjcZuxYmor = "0000";

    public static String ylVKYAOHCPVdBfM = "sonyfromxzp";

    public NkpoAurvQ() {
    }
}
