package core;

/** The camera screen's listener of the focus/zoom wheel, which the wheel's notices run on. */
public interface WheelListener extends ValueListener {
}
