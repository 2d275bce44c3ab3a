/*
 * Concrete OptionsBase that adds no fields or methods of its own.
 */
package unnamed;

public final class EmptyOptions extends OptionsBase {
}
