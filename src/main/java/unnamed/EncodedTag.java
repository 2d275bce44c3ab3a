/*
 * Annotation holding a numeric tag and an integer encoding, Encoding.DEFAULT unless given.
 */
package unnamed;

public @interface EncodedTag {
    int tag();
    Encoding intEncoding() default Encoding.DEFAULT;
}
