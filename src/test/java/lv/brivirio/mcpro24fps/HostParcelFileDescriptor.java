/*
 * Lets detachFd run on the JVM host inside Robolectric tests, returning the shadow's own
 * descriptor number.
 */
package lv.brivirio.mcpro24fps;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for ParcelFileDescriptor.detachFd, which Robolectric's shadow lacks (the real one reaches
 * a libcore call that the JVM has not): the open descriptor's number is handed to the caller and the
 * ParcelFileDescriptor no longer closes it, as on a device.
 */
@Implements(ParcelFileDescriptor.class)
public class HostParcelFileDescriptor extends ShadowParcelFileDescriptor {
    @Implementation
    protected int detachFd() {
        int fd = getFd();
        // The number is read first and the shadow's private closed field is set afterwards by
        // reflection, which is what passes ownership of the descriptor to the caller.
        ReflectionHelpers.setField(this, "closed", true);
        return fd;
    }
}
