/*
 * Abstract BaseSink subclass that adds no members of its own.
 */
package unnamed;

public abstract class AbstractSinkBase extends BaseSink {
}
