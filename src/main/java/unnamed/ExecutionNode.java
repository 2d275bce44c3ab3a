/*
 * Node of a singly linked list that pairs a Runnable with the Executor to run it on; EMPTY's
 * runnable and executor are both null.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutionNode 
{
    public final static ExecutionNode EMPTY;
    public final Runnable runnable;
    public ExecutionNode next;
    public final Executor executor;

    public ExecutionNode(ListenerTask runnable, Executor2 executor)
    {
        this.runnable = runnable;
        this.executor = executor;
    }

    static
    {
        EMPTY = new ExecutionNode(null, null);
    }
}
