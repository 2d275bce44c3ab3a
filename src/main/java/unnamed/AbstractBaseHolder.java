package unnamed;

/**
 * An abstract subclass of RawPackUtil that adds no members.
 */
public abstract class AbstractBaseHolder extends RawPackUtil {
}
