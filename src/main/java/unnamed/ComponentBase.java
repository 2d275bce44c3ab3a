package unnamed;

/**
 * Abstract subclass of ControllerBase that declares no members of its own.
 */
public abstract class ComponentBase extends ControllerBase {
}
