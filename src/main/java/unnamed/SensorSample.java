package unnamed;

/** One IMU sample mapped onto the video timeline, as GpmfEncoder queues it. */
public final class SensorSample {
    public final long pts;
    public final float gx, gy, gz, ax, ay, az;

    public SensorSample(long pts, float gx, float gy, float gz, float ax, float ay, float az) {
        this.pts = pts;
        this.gx = gx;
        this.gy = gy;
        this.gz = gz;
        this.ax = ax;
        this.ay = ay;
        this.az = az;
    }
}
