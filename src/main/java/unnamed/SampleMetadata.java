/*
 * A mutable out-parameter that readSample fills with the sample's type.
 */
package unnamed;

/** What readSample tells besides the buffer info: the kind of sample just read. */
public final class SampleMetadata {
    public int sampleType;
}
