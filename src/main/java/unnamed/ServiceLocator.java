/*
 * Looks up services by class: hasService tests whether one is present, and getService returns it.
 */
package unnamed;

public interface ServiceLocator {
    public boolean hasService(Class entry);

    public RawMessageInfo getService(Class recipient);
}
