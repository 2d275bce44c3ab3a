/*
 * Receives the index that a ChoiceClickListener was built with when its view is tapped.
 */
package unnamed;

/** Выбор варианта в группе листа конвертации. */
public interface ChoiceListener {
    void onChoice(int index);
}
