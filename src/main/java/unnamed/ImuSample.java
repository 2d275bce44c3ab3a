/*
 * An immutable sample holding a microsecond timestamp plus three gyro and three accelerometer
 * axes, all fixed by the constructor in argument order.
 */
package unnamed;

/** One gyro/accelerometer sample queued by ImuLogWriter until the frame that holds it is known. */
public final class ImuSample {
    public final long timestampUs;
    public final float gx;
    public final float gy;
    public final float gz;
    public final float ax;
    public final float ay;
    public final float az;

    public ImuSample(long timestampUs, float gx, float gy, float gz, float ax, float ay, float az) {
        this.timestampUs = timestampUs;
        this.gx = gx;
        this.gy = gy;
        this.gz = gz;
        this.ax = ax;
        this.ay = ay;
        this.az = az;
    }
}
