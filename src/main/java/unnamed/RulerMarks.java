/*
 * Both methods take the same tick index, so together they describe one tick.
 */
package unnamed;

/** Marked ticks of a RulerView and their labels. */
public interface RulerMarks {
    boolean isMarked(int index);

    String getLabel(int index);
}
