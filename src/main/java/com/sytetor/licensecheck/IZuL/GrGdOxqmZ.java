/*
 * Collects string values used elsewhere as public static fields read directly by name: messages,
 * key names, separators, a SQL table definition, a delimited weight list and lowercase model
 * identifiers. Nothing is final. Fields with equal text, such as the two holding "name", are
 * separate variables, so changing one leaves the other as it was.
 */
package com.sytetor.licensecheck.IZuL;

public class GrGdOxqmZ {
    public static String CoSzlXvhWhdYDeK = "sonyproi";
    public static String EtJitC = "\n";
    public static String FOQTNLVAV = "Launching Play Store billing flow";
    /**
     * Unlike most model keys here, this one keeps its spaces, so matching input must keep them
     * too.
     */
    public static String JMrBFSWpR = "pocofone x3 pro";
    public static String JvHhgdfB = "last_sampling_rate";
    public static String LBMiHR = "vide";
    public static String MFTmzyHnhuIlfue = "Call expected from worker thread";
    public static String MRsNRjneBRKnjIJ = "samsungs25";
    /**
     * Pipe-separated list that starts with a separator. Split on "\\|", it gives an empty first
     * element and then 13 values, one fewer than the similar list in ConfigConstants, which ends
     * with an extra 0.
     */
    public static String REjtqdEvQ = "|1.0|1.0|0.435|0.25|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5";
    public static String RdrJlErlzaZZ = "";
    public static String RxRStLiNe = "triggered_event";
    
    public static String SGhNx = "<this>";
    public static String SQwHDrmb = "ea";
    public static String SuIfqyeJaQsf = "name";
    /**
     * Qualified Kotlin name of the Int type, held as text.
     */
    public static String UdINuzwYXdcqEU = "kotlin.Int";
    public static String VrXsNBUFHRRhN = "sm8250-ac";
    /**
     * Starts with a colon because it follows a class name, and ends with a space so the
     * constructor description can be appended.
     */
    public static String WCEVU = ": Cannot access non-public constructor ";
    public static String Wxd = "user";
    public static String XxPrSqVpudJrC = "conditional_properties";
    public static String YuggVwVoMM = "GmsClient";
    /**
     * Separator for building key=value descriptions; the leading comma joins it to the previous
     * field.
     */
    public static String ZZLhlBolntnb = ", ram=";
    public static String ZzApaMt = "frame_crop_left_offset: ";
    public static String aOumerB = "user property";
    public static String cYJZHuAcnyI = "samsung.android.control.recordingMaxFps";
    public static String czkij = " has completed normally";
    public static String eyT = "name";
    public static String fDDrvwVhmzhFUI = "vivo.control.is_pro_mode";
    /**
     * Opens a brace-delimited block and ends in a newline. The block's lines and a closing "}"
     * must be written after it.
     */
    public static String gqpsLXlQwcgu = "audience_membership {\n";
    public static String gzDfWcIE = ", size ";
    public static String iOTSnxmkmXyHROj = "mi a3";
    public static String imQvTBqbvbdxxiL = "Session engagement user property is in the bundle without session ID. appId";
    /**
     * IF NOT EXISTS lets this run on every open without failing once the table exists. All seven
     * columns are NOT NULL, so each insert must supply every one. No primary key is declared, so
     * identical rows can be stored more than once.
     */
    public static String jyQuUt = "CREATE TABLE IF NOT EXISTS upload_queue ( app_id TEXT NOT NULL, upload_uri TEXT NOT NULL, upload_headers TEXT NOT NULL, upload_type INTEGER NOT NULL, measurement_batch BLOB NOT NULL, retry_count INTEGER NOT NULL, creation_timestamp INTEGER NOT NULL );";
    public static String lFgRlTUxeBUAePm = ":";
    public static String lKVNsykNgPqZT = "samsungfold6";
    public static String mvOVxADRYyKYfOd = "subscribers";
    public static String njvCzsvxjLRQ = "TSA_R";
    public static String oXCuFLgouKmZ = "vivo.parameter.crop_region_bayer";
    public static String qPtqAKAyH = "float";
    public static String qscNZnWWkcmIj = "0000111";
    public static String rfifZzJBy = "ListPopupWindow";
    public static String tMXFh = "content://com.google.android.gms.phenotype/";
    public static String tNJ = "Firebase.app[SessionDatastore::class.java]";
    public static String tkrdWXAvg = "com.huawei.capture.metadata.hwMeiwoSfb";
    public static String uCucbT = "selectedFunction";
    public static String uZRheI = "oneplus";
    public static String vrmmCmP = "com.facepp.node.siq.FrameDimension";
    public static String vuWHWNsFOUoOtL = "samsunga55";
    public static String xxaILCenya = "0001110";
}
