package unnamed;

/**
 * Abstract AbstractTaskBase subclass with no members of its own.
 */
public abstract class AbstractBaseTask extends AbstractTaskBase {
}
