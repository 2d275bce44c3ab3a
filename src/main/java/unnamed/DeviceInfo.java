/*
 * Immutable holder for a device's hardware and environment attributes: an architecture code,
 * model, core count, RAM, disk space, simulator flag, state, and manufacturer and model-class
 * strings. Equality, hashing and the string form all use the same nine fields in the same order.
 * Two instances built from identical arguments therefore compare equal, hash alike and print
 * alike.
 */
package unnamed;

public final class DeviceInfo extends Device {
    public final int arch;
    public final String model;
    public final int cores;
    public final long ram;
    public final long diskSpace;
    public final boolean simulator;
    public final int state;
    public final String manufacturer;
    public final String modelClass;

    /**
     * Stores each argument as given. equals and hashCode call methods on model, manufacturer and
     * modelClass, so a null in any of these makes those methods throw NullPointerException.
     */
    public DeviceInfo(final int arch, final String model, final int cores, final long ram, 
                     final long diskSpace, final boolean simulator, final int state, 
                     final String manufacturer, final String modelClass) {
        this.arch = arch;
        this.model = model;
        this.cores = cores;
        this.ram = ram;
        this.diskSpace = diskSpace;
        this.simulator = simulator;
        this.state = state;
        this.manufacturer = manufacturer;
        this.modelClass = modelClass;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) return true;
        
        if (!(obj instanceof Device)) return false;
        
        final DeviceInfo device = (DeviceInfo) (Device) obj;
        return arch == device.arch
            && model.equals(device.model)
            && cores == device.cores
            && ram == device.ram
            && diskSpace == device.diskSpace
            && simulator == device.simulator
            && state == device.state
            && manufacturer.equals(device.manufacturer)
            && modelClass.equals(device.modelClass);
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 1000003 and XORs in the next field, so
        // reordering fields changes every hash. Longs are folded to 32 bits by XORing their high
        // and low halves, and the boolean contributes 1231 or 1237, as Boolean.hashCode does.
        int result = arch ^ 1000003;
        result = 1000003 * result ^ model.hashCode();
        result = 1000003 * result ^ cores;
        result = 1000003 * result ^ (int)(ram ^ (ram >>> 32));
        result = 1000003 * result ^ (int)(diskSpace ^ (diskSpace >>> 32));
        result = 1000003 * result ^ (simulator ? 1231 : 1237);
        result = 1000003 * result ^ state;
        result = 1000003 * result ^ manufacturer.hashCode();
        return 1000003 * result ^ modelClass.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder()
            .append("Device{")
            .append("arch=").append(arch)
            .append(", model=").append(model)
            .append(", cores=").append(cores)
            .append(", ram=").append(ram)
            .append(", diskSpace=").append(diskSpace)
            .append(", simulator=").append(simulator)
            .append(", state=").append(state)
            .append(", manufacturer=").append(manufacturer)
            .append(", modelClass=").append(modelClass)
            .append("}")
            .toString();
    }
}
