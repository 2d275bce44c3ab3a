/*
 * Gathers two groups of static entry points: profile bodies read and written as whole byte blocks,
 * and a lazily built SettingsStore that exists only while purchases are offered. readProfile wraps
 * everything after the header in one ProfileEntry, readMetadata then attaches one metadata block
 * to every entry, and writeProfile writes the bodies only when every version matches. create owns
 * the single static store under the class lock, and isActive, checkStatus and the three alias
 * getters all go through it. The instance methods pass their arguments back or do nothing.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.TransformationMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import lv.brivirio.entitlements.EntitlementManager;
import lv.brivirio.rawplayer.RawPlayerConfig;

/**
 * The licence surface's entry points: the store holder that carries the entitlement manager to
 * the purchase offers, and whether an offer is made on this device. As a base class it is the emoji
 * text helper that leaves a TextView as it is.
 */
public class LicenseVerifier {

    /** The headers of a baseline profile (.prof) and of its metadata (.profm). */
    public static final byte[] profileMagic = {'p', 'r', 'o', 0};
    public static final byte[] metadataMagic = {'p', 'r', 'm', 0};

    /**
     * The continuation that resumes through its context's interceptor; no interceptor is
     * installed here, so it is the continuation itself.
     */
    public static <T> T intercepted(T continuation) {
        return continuation;
    }

    /** The profile body after the header, kept in the version it was written in. */
    public static ProfileEntry[] readProfile(InputStream in, byte[] version, String apkName) throws IOException {
        // Reads the stream to its end through readAll and keeps all of it as one entry's data; an
        // empty stream still gives one entry, with zero-length data, never an empty array.
        return new ProfileEntry[] {new ProfileEntry(version, readAll(in), apkName)};
    }

    /** Attaches the metadata body to the profile read before. */
    public static ProfileEntry[] readMetadata(InputStream in, byte[] metadataVersion, byte[] desiredVersion, ProfileEntry[] profile) throws IOException {
        // The metadata is read once and the same array object is given to every entry, so changing
        // it through one entry changes it for all of them.
        byte[] metadata = readAll(in);
        for (ProfileEntry entry : profile) {
            entry.metadata = metadata;
        }
        // Returns the array it was given, now with metadata set; an empty profile array still
        // consumes the stream but attaches nothing.
        return profile;
    }

    /**
     * Writes the entries' bodies in the desired version. Bodies are not transcoded between
     * versions: an entry in another version refuses the whole write.
     */
    public static boolean writeProfile(OutputStream out, byte[] desiredVersion, ProfileEntry[] entries) throws IOException {
        // Every version is checked before the first byte is written, so a mismatch writes nothing
        // and returns false; a write that fails later can still leave some bodies written.
        for (ProfileEntry entry : entries) {
            if (!Arrays.equals(entry.version, desiredVersion)) {
                return false;
            }
        }
        for (ProfileEntry entry : entries) {
            // Bodies are written back to back with nothing between them, and metadata is not
            // written here.
            out.write(entry.data);
        }
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The buffer only sets the chunk size; the result grows to whatever the stream holds, e.g.
        // 1300 bytes arrive in chunks of at most 512.
        byte[] buffer = new byte[512];
        int read;
        // Stops at the first read that returns -1 or 0, so the data is everything up to the end of
        // the stream.
        while ((read = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }

    /**
     * The holder that create builds once; nothing here clears it, so it stays set even while a
     * later create returns null.
     */
    public static SettingsStore store;

    /** Active where purchases are offered: the store holder then exists. */
    public static boolean isActive(Context context) {
        // Goes through create, so the first check also builds the store.
        return create(context) != null;
    }

    /**
     * The one holder of the entitlement manager, or null when purchases are not offered on this
     * device.
     */
    public static synchronized SettingsStore create(Context context) {
        // Checked on every call, so while the offer is off, null is returned even if the store was
        // already built.
        if (!RawPlayerConfig.premiumOffered) {
            return null;
        }
        // Built at most once; the synchronized create keeps two threads from making two holders.
        if (store == null) {
            // Kind 30: the licence store, its target the entitlement manager.
            store = new SettingsStore(EntitlementManager.getInstance(context), null, (byte) 30);
        }
        return store;
    }

    /**
     * getStore, obtain and getInstance are the same call as create, with the same null result when
     * purchases are not offered.
     */
    public static SettingsStore getStore(Context context) {
        return create(context);
    }

    public static SettingsStore obtain(Context context) {
        return create(context);
    }

    public static SettingsStore getInstance(Context context) {
        return create(context);
    }

    /** 1 when the purchase window can be opened, else 0. */
    public static int checkStatus(Context context) {
        return isActive(context) ? 1 : 0;
    }

    /**
     * The instance methods change nothing: transformation and filters come back as given and
     * isEnabled always reports false, so a TextView keeps its own behaviour.
     */
    public void updateTransformation(boolean rewrap) {
    }

    public void setEnabled(boolean enabled) {
    }

    public TransformationMethod wrapTransformation(TransformationMethod method) {
        return method;
    }

    public InputFilter[] wrapFilters(InputFilter[] filters) {
        return filters;
    }

    public boolean isEnabled() {
        return false;
    }
}
