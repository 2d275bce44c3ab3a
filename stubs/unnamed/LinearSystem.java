// Stands in for the constraint solver's linear system, handed along while dependents are collected.
package unnamed;

public final class LinearSystem {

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
