package unnamed;

/** One IMU sample queued by GyroflowProtoEncoder; gyro in rad/s, acceleration in m/s². */
public final class ImuSample2 {
    public final long timestampUs;
    public final float gyroX, gyroY, gyroZ, accelX, accelY, accelZ;

    public ImuSample2(long timestampUs, float gyroX, float gyroY, float gyroZ, float accelX, float accelY, float accelZ) {
        this.timestampUs = timestampUs;
        this.gyroX = gyroX;
        this.gyroY = gyroY;
        this.gyroZ = gyroZ;
        this.accelX = accelX;
        this.accelY = accelY;
        this.accelZ = accelZ;
    }
}
