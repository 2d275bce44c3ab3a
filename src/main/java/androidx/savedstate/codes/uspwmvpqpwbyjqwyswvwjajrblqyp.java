/*
 * Declares four public static final int constants in a final class that has no methods.
 */
package androidx.savedstate.codes;

public final class uspwmvpqpwbyjqwyswvwjajrblqyp {
    public static final int DTLXMWBCOO = 603694267;
    public static final int OCHDQHTOOZ = -277269648;
    public static final int OHZXBHNQNG = 1587829254;
    public static final int UXLEZVVEUT = 1822909841;
}
