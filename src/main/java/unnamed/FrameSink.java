/*
 * A push interface: addSample takes one timestamped gyro and accelerometer reading as seven
 * separate values, and flush is the only other call, empty by default.
 */
package unnamed;

/** Receives the gyro and accelerometer samples that GyroController hands on, one sample a call. */
public interface FrameSink {
    void addSample(long timestamp, float rotationX, float rotationY, float rotationZ, float accelerationX, float accelerationY, float accelerationZ);

    /** Writes out the samples the sink still holds when the recording stops; a sink that writes each sample at once holds none. */
    default void flush() {
    }
}
