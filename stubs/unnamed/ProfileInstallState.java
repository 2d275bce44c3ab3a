// Stands in for androidx.profileinstaller's profile writer state: what one install has read, transcoded and reports.
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class ProfileInstallState {
    public final Executor executor;
    public final ResultCallback callback;
    public final String apkName;
    public final File targetFile;
    /** The profile format this platform's ART reads: four bytes, or null when none is known. */
    public final byte[] desiredVersion;
    public boolean deviceSupported;
    public ProfileEntry[] profile;
    public byte[] transcodedProfile;

    public ProfileInstallState(AssetManager assets, Executor executor, ResultCallback callback, String apkName, File targetFile) {
        // The asset manager is not kept here, unlike the library's profile writer, so openAsset
        // must be passed it again.
        this.executor = executor;
        this.callback = callback;
        this.apkName = apkName;
        this.targetFile = targetFile;
        this.desiredVersion = versionFor(Build.VERSION.SDK_INT);
    }

    private static byte[] versionFor(int sdk) {
        String version;
        if (sdk >= 31 && sdk <= 34) {
            version = "015";
        } else if (sdk >= 28 && sdk <= 30) {
            version = "010";
        } else if (sdk == 27) {
            version = "009";
        } else if (sdk == 26) {
            version = "005";
        } else if (sdk == 24 || sdk == 25) {
            version = "001";
        } else {
            return null;
        }
        return new byte[] {(byte) version.charAt(0), (byte) version.charAt(1), (byte) version.charAt(2), 0};
    }

    /** The callback hears the result on the executor, not on the installing thread. */
    public void reportResult(int code, Object data) {
        executor.execute(() -> callback.onResult(code, data));
    }

    /** A missing asset throws FileNotFoundException. */
    public FileInputStream openAsset(AssetManager assets, String name) throws IOException {
        return assets.openFd(name).createInputStream();
    }
}
