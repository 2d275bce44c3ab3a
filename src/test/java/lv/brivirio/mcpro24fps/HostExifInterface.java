/*
 * A Robolectric shadow that replaces only ExifInterface's FileDescriptor constructor; every other
 * method stays real. It reads the descriptor's int "fd" field by reflection, then runs the real
 * String-path constructor on the same object with a /proc/self/fd path. The object is therefore
 * built exactly as if it had been given a file name.
 */
package lv.brivirio.mcpro24fps;

import android.media.ExifInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileDescriptor;

/**
 * The host's part for ExifInterface on a file descriptor (a media store entry opened "rw"): the real one
 * seeks and duplicates the descriptor through libcore calls that the JVM has not, so it reads and saves
 * the descriptor's file through its /proc/self/fd path instead, as it does a file given by name.
 */
@Implements(ExifInterface.class)
public class HostExifInterface {
    @RealObject
    ExifInterface real;

    @Implementation
    protected void __constructor__(FileDescriptor descriptor) {
        // The private "fd" field holds the descriptor's number; fd 57, for example, gives
        // "/proc/self/fd/57", a link on the Linux host to the open file.
        int fd = ReflectionHelpers.getField(descriptor, "fd");
        // invokeConstructor runs the real path constructor on the shadowed object itself, so no
        // second ExifInterface is created.
        Shadow.invokeConstructor(ExifInterface.class, real, ClassParameter.from(String.class, "/proc/self/fd/" + fd));
    }
}
