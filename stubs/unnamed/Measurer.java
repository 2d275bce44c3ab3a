// Stands in for the constraint layout solver's LinearSystem as a wrap pass uses it: a variable per anchor, fixed to a value by an equality.
package unnamed;

public final class Measurer {
    /** The anchor's solver variable, made (or reset) for this pass. */
    public SolverVariable createVariable(ConstraintAnchor anchor) {
        anchor.ensureSolverVariable();
        return anchor.solverVariable;
    }

    /** Fixes the variable to the value. */
    public void addEquality(SolverVariable variable, int value) {
        variable.computedValue = value;
    }
}
