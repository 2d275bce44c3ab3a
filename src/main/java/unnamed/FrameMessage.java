/*
 * Abstract FrameBase subtype that declares no members of its own.
 */
package unnamed;

public abstract class FrameMessage extends FrameBase {
}
