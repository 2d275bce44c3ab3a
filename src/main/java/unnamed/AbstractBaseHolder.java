package unnamed;

/**
 * An abstract subclass of AbstractTaskBase that adds no members.
 */
public abstract class AbstractBaseHolder extends AbstractTaskBase {
}
