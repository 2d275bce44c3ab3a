/*
 * Reacts to location provider changes for the recorder. Enabling or disabling a provider makes
 * recorder.controller refresh its location, while new fixes and status changes are ignored. The
 * mode byte picks a case in each callback, but both cases in every callback behave the same, so
 * mode does not change the outcome.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class ProviderListener implements LocationListener {
    public final byte mode;
    public final CameraActivity recorder;

    public ProviderListener(CameraActivity recorder, byte mode) {
        this.mode = mode;
        this.recorder = recorder;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Fixes delivered here are neither stored nor forwarded.
        switch (mode) {
            case 0:
                // No action needed here
                break;
            default:
                // No action needed here
                break;
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        // The provider name is not checked, so turning any provider on or off triggers
        // refreshLocation.
        switch (mode) {
            case 0:
                recorder.controller.refreshLocation();
                break;
            default:
                recorder.controller.refreshLocation();
                break;
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        switch (mode) {
            case 0:
                recorder.controller.refreshLocation();
                break;
            default:
                recorder.controller.refreshLocation();
                break;
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        switch (mode) {
            case 0:
                // No action needed here
                break;
            default:
                // No action needed here
                break;
        }
    }

    private final void onLocationUpdate(Location location) {
        // No update handling implemented
    }

    private final void onLocationLost(Location location) {
        // No loss handling implemented
    }

    private final void onStatusUpdate(String provider, int status, Bundle extras) {
        // No status update handling implemented
    }

    private final void onStatusLost(String provider, int status, Bundle extras) {
        // No status loss handling implemented
    }
}
