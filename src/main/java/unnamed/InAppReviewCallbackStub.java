/*
 * Binder callback stub for the in-app review service. It attaches itself under the callback
 * interface descriptor and keeps the client, a logger tagged OnRequestInstallCallback and the task
 * completion source for later use.
 */
package unnamed;

public final class InAppReviewCallbackStub
        extends ScriptBase {

    public final TaggedLogger logger;
    public final TaskCompletionSource taskSource;
    public final ReviewServiceClient listener;

    public InAppReviewCallbackStub(ReviewServiceClient client, TaskCompletionSource taskSource) {
        super((byte) 3);
        TaggedLogger logger = new TaggedLogger("OnRequestInstallCallback");
        this.listener = client;
        this.attachInterface(this, "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
        this.logger = logger;
        this.taskSource = taskSource;
    }
}
