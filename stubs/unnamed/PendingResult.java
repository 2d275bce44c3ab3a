// Stands in for the fragment manager's launched-for-result record: which fragment asked, and its request code.
package unnamed;

public final class PendingResult {
    public final String who;
    public final int requestCode;

    public PendingResult(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
