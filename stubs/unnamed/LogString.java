// Stands in for the measurement SDK's lazy log string: a value logged as its text, also in compact logs.
package unnamed;

public final class LogString {
    public final String text;

    public LogString(String text) {
        this.text = text;
    }
}
