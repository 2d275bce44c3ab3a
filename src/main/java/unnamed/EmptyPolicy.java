/*
 * Policy subclass that adds nothing, so it behaves exactly like PolicyBase.
 */
package unnamed;

public final class EmptyPolicy extends PolicyBase {}
