// Stands in for the constraint solver's variable: its kind and its computed value.
package unnamed;

public final class SolverVariable {
    public final int kind;
    public float computedValue;

    public SolverVariable(int kind) {
        this.kind = kind;
    }

    /**
     * Here reset only zeroes computedValue, unlike the solver's SolverVariable.reset, which also
     * clears the variable's id, strength and definition.
     */
    public void reset() {
        computedValue = 0f;
    }
}
