// Stands in for the measurement library's error of an editing rule that cannot be evaluated.
package unnamed;

public final class EvaluationException extends Exception {
    public EvaluationException(String message) {
        super(message);
    }
}
