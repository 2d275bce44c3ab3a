package unnamed;

/**
 * Abstract RawPackUtil subclass with no members of its own.
 */
public abstract class AbstractBaseTask extends RawPackUtil {
}
