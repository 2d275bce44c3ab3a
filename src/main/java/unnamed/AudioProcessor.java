/*
 * Declares the two per-block gain calls that an audio sink implements, one for each sample format.
 */
package unnamed;

/** Applies the input gain to a block of recorded audio in place: float samples or 16-bit PCM. */
public interface AudioProcessor {
    float[] scaleFloats(float[] samples, float gain);

    byte[] scaleBytes(byte[] data, float gain);
}
