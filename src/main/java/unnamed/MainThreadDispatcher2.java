/*
 * Singleton dispatcher that ignores the coroutine context and hands each block to the shared
 * dispatcher under the BLOCKING key.
 */
package unnamed;

public final class MainThreadDispatcher2 extends TaskDispatcher2 {
    public static final MainThreadDispatcher2 INSTANCE = new MainThreadDispatcher2();

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        DispatcherKey key = DispatcherKeys.BLOCKING;

        dispatchers.dispatcher.dispatch(block, key);
    }
}
