/*
 * Enum with a single constant, so OK is the only status value.
 */
package unnamed;

/** Where a cached Calibration came from; only an OK one is used. */
public enum ResultStatus {
    OK
}
