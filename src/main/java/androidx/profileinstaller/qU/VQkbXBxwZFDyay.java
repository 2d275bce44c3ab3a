/*
 * Gathers unrelated string values into public static fields that other code reads by name: log and
 * error messages, key names, name prefixes and suffixes, a SQL fragment, a shader fragment and
 * lowercase model identifiers. The class has no methods, and no field is final, so an assignment
 * anywhere changes the value for every later reader.
 */
package androidx.profileinstaller.qU;

public class VQkbXBxwZFDyay {

    public static String AIDfspcCdzRFxzg = "Failure occurred while trying to finish a future.";
    public static String DFP = "https://videoapp.example/";
    /**
     * Model identifiers here are lowercase and have no spaces. String.equals is case-sensitive, so
     * input must be normalized the same way to match.
     */
    public static String DWUsBZqwAzoK = "mi10";
    public static String EGYmyhHMGiw = "huaweimate30";
    public static String IAca = "0";
    public static String IXeG = "gzip";
    public static String JOgngz = "BillingLogger";
    /**
     * Prefixes ending in an underscore take an appended suffix, so "wb_preset_" + 2 gives
     * "wb_preset_2". The color tab and gpu preset prefixes below work the same way.
     */
    public static String LfVCMB = "wb_preset_";
    public static String LsGxuJ = "}";
    public static String NPHxblmXUnVyDEE = "com.huawei.capture.metadata.fillLcdStatus";
    public static String NovhPPmI = "attribution_eligibility_status";
    public static String OKlwURQC = "USE_SOFTWARE_MUXER";
    public static String PawMG = "color_tab_";
    public static String PhQlHmCQQq = "asus";
    public static String PrivYp = "_fi";
    public static String PvnvAIwq = "samsung.android.lens.info.focusLensInfo";
    /**
     * Starts with a comma and a space so it joins onto a preceding field in a built description
     * string.
     */
    public static String PwhPSvqBGvKw = ", variationSettings=";
    public static String QkdgOwdZXKnhV = "view";
    /**
     * SQL condition with two ? placeholders bound in order: first the reference time in
     * milliseconds, then the allowed gap. Binding 1000 and 50 keeps a row with timestamp_millis
     * 1100 (gap 100) and drops one with 1040 (gap 40).
     */
    public static String TGiVEnhWUO = "abs(timestamp_millis - ?) > cast(? as integer)";
    public static String TJAQUnwyhLYQpJh = "checkBitrateHack";
    public static String XSJhaJtD = "sm7635";
    public static String XabdChMmUu = "ad_personalization";
    public static String aCeTRkSHlIVk = "vp8";
    public static String aNytikjpPHAw = "zzh";
    public static String aTKHfFtCCtgNx = "FA-SVC";
    public static String alKoOVUKnVakFz = "<this>";
   
    public static String bdkOqlzhax = "name";
    public static String chmAZBgwv = "medge30";
    public static String djZvXhxINn = "pokeLong";
    public static String gFMjkvg = "_sid";
    public static String hOzjp = "activity";
    public static String jprOWdbwrNALhvx = "jobscheduler";
    public static String lujQXMxHwDlM = "org.quic.camera2.statsconfigs.AWBWarmstartGain";
    /**
     * Opens a parenthesis that text appended later has to close.
     */
    public static String mRYjhDCGvEP = "Dependency(mutex=";
    public static String mfKDXYDbDuwrNr = "ANDROID_TOO_OLD";
    public static String mwCgJaLbpKSKa = "gpu_preset_";
    public static String oWfhrFl = "FragmentManager";
    public static String omtTqT = "zzj";
    public static String qSlzEYKNSDhnkMO = "samsung.android.control.swVideoStabilization";
    /**
     * Includes the leading dot, so appending it to a base name needs no separator.
     */
    public static String rnDgxR = ".mov";
    public static String sCMBdaWI = "AV1";
    /**
     * Needs exactly one bound argument for its ? placeholder.
     */
    public static String spuYHo = "name=?";
    public static String svIlDVvtpm = "measurement.sgtm.app_allowlist";
    /**
     * Opens main() and samples sTexture at vTextureCoord, but it does not declare those names or
     * close the body. For the shader to compile, declarations must come before this text, and
     * further statements plus a closing brace must follow it.
     */
    public static String tYtoW = "void main() {\n    vec4 color = texture(sTexture, vTextureCoord);\n";
    public static String ttjP = "create(Any?;Continuation) has not been overridden";
    public static String txDaff = "com.mi.node.mimovie.FrameDimension";
    public static String uAzPgqB = "queue";
    public static String ueJMtu = "stsd";
    public static String wyTqgQuDPKcUkUd = "The Google Play services resources were not found. Check your project configuration to ensure that the resources are included.";
    public static String xOpSmLDuv = "oppofindx6pro";
    public static String xSMypPvsL = "measurement.upload.retry_time";

  
}
