package core;

/** The camera screen's listener of the ISO wheel, which the wheel's notices run on. */
public interface ChangeNotifier extends ChangeListener {
}
