/*
 * Feeds a GyroController with sensor samples, and the mode set at construction picks the role. An
 * auxiliary-mode listener shifts the controller's latest auxiliary reading into the previous slot
 * and stores the new one, so the controller holds the two most recent readings. A gyro-mode
 * listener converts the event time to microseconds and estimates the auxiliary reading at that
 * time from those two readings. Under listenerLock it then pushes the combined sample and, while
 * the controller is active, either dispatches it or stops the controller once the stop deadline
 * has passed.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;
import android.util.Log;

/**
 * Sensor listener for a GyroController: mode 0 handles gyro samples, any other mode
 * stores the latest auxiliary sample that gyro samples are interpolated against.
 */
public final class GyroSensorListener implements SensorEventListener {
	public final byte mode;
	public final GyroController controller;
	
	/**
	 * Create listener associated with specified GyroController object.
	 * @param controller controller receiving the samples
	 * @param mode 0 for gyro samples, anything else for auxiliary samples
	 */
	public GyroSensorListener(GyroController controller, byte mode) {
		this.mode = mode;
		this.controller = controller;
	}
	
	private final void logSensorChange(Sensor sensor, int accuracy) {
	}
	
	private final void logAccuracy(Sensor sensor, int accuracy) {
	}
	// --- Event listeners (dispatchers) -----------------------------------------------------------------------------------
	
	/* These are:
	 * onAccuracyChanged()
	 * onSensorChanged()
	 */
	
	@Override
	public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}
	
	@Override
	public final void onSensorChanged(final SensorEvent sensorEvent) {
		switch(mode) {
		case 0: {
			final GyroController controller = this.controller;
			final long timestamp = sensorEvent.timestamp;
			final float[] values = sensorEvent.values;
			final float x = values[0];
			final float y = values[1];
			final float z = values[2];
			// nanoseconds to rounded microseconds
			final long timeUs = timestamp / 1000L + Math.round(timestamp % 1000L / 1000.0F);
			// When timestampSource is 1 the converted sensor time is used as is; any other value
			// shifts it by sensorOffsetUs.
			final long sampleTime = controller.timestampSource != 1 ? timeUs + controller.sensorOffsetUs : timeUs;
			float auxX = controller.lastAccelX;
			float auxY = controller.lastAccelY;
			float auxZ = controller.lastAccelZ;
			final long prevTime = controller.prevAccelTs;
			// A previous auxiliary timestamp of 0 is treated as having no earlier reading, so the
			// latest auxiliary values are used unchanged.
			if(prevTime != 0L) {
				final long lastTime = controller.lastAccelTs;
				// Interpolation runs only when the two auxiliary times are in order and the gyro
				// event is older than the latest reading; a gyro time at or after lastTime keeps
				// the latest values.
				if(lastTime > prevTime && timestamp < lastTime) {
					// interpolate the auxiliary sample at the gyro timestamp
					final float prevX = controller.prevAccelX;
					final float prevY = controller.prevAccelY;
					final float prevZ = controller.prevAccelZ;
					// At or before the earlier auxiliary time the earlier reading is taken as is,
					// with no extrapolation backwards.
					if(timestamp <= prevTime) {
						auxX = prevX;
						auxY = prevY;
						auxZ = prevZ;
					} else {
						// The fraction is the gyro time's position between the two auxiliary
						// times; for example, prev 100, last 200 and gyro 150 give 0.5.
						final float fraction = (float) (timestamp - prevTime) / (lastTime - prevTime);
						auxX = MathUtils.interpolate(auxX, prevX, fraction, prevX);
						auxY = MathUtils.interpolate(auxY, prevY, fraction, prevY);
						auxZ = MathUtils.interpolate(auxZ, prevZ, fraction, prevZ);
					}
				}
			}
			// Pushing, the deadline check and dispatching all happen while listenerLock is held,
			// so other holders of that lock see them as one step.
			synchronized(controller.listenerLock) {
				controller.pushSample(sampleTime, x, y, z, auxX, auxY, auxZ);
				if(controller.active) {
					final long deadline = controller.stopDeadlineNanos;
					// A deadline of 0 means no stop is pending; once elapsed real time reaches a
					// nonzero deadline, the sample is not dispatched and the controller is stopped
					// instead.
					if(deadline != 0L && SystemClock.elapsedRealtimeNanos() >= deadline) {
						Log.w("GyroController", "stop timeout: no file finalization within 5000 ms");
						controller.stop();
					} else {
						controller.dispatchSample(sampleTime, x, y, z, auxX, auxY, auxZ);
					}
				}
			}
			break;
		}
		default: {
			final GyroController controller = this.controller;
			final long timestamp = sensorEvent.timestamp;
			final float[] values = sensorEvent.values;
			final float x = values[0];
			final float y = values[1];
			final float z = values[2];
			// The latest reading moves into the previous slot before it is overwritten, so the
			// pair used for interpolation stays ordered older then newer.
			controller.prevAccelTs = controller.lastAccelTs;
			controller.prevAccelX = controller.lastAccelX;
			controller.prevAccelY = controller.lastAccelY;
			controller.prevAccelZ = controller.lastAccelZ;
			controller.lastAccelTs = timestamp;
			controller.lastAccelX = x;
			controller.lastAccelY = y;
			controller.lastAccelZ = z;
			break;
		}
		}
	}
}
