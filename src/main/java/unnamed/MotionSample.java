package unnamed;

/** One IMU sample on the frame clock, as GcsvVideoWriter queues it. */
public final class MotionSample {
    public final long timestamp;
    public final float ax, ay, az, gx, gy, gz;

    public MotionSample(long timestamp, float ax, float ay, float az, float gx, float gy, float gz) {
        this.timestamp = timestamp;
        this.ax = ax;
        this.ay = ay;
        this.az = az;
        this.gx = gx;
        this.gy = gy;
        this.gz = gz;
    }
}
