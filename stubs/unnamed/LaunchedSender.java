// Stands in for AndroidX FragmentManager's LaunchedFragmentInfo: which fragment launched a request, and its code.
package unnamed;

public final class LaunchedSender {
    public final String who;
    public final int requestCode;

    public LaunchedSender(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
