/*
 * An immutable pair of strings; equals is not overridden, so two entries are equal only when they
 * are the same object.
 */
package unnamed;

/** A device seen by the Bluetooth LE scan: its advertised name (null when it has none) and address. */
public final class BluetoothDeviceEntry {
    public final String name;
    public final String address;

    public BluetoothDeviceEntry(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
