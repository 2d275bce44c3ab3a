/*
 * Holds the camera screen that encoder parameter changes are routed to. The field is public and
 * set by the caller.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/** Hands encoder parameter changes to the camera screen whose video encoder takes them. */
public final class EncoderParamsCallback {
    public CameraActivity activity;
}
