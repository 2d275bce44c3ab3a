/*
 * Wraps a Combiner in one of two modes chosen by the constructor. Mode 0 forwards each value and,
 * if the delegate throws, stores the error in the ErrorHolder before rethrowing it. Mode 1 checks
 * each value with a Predicate2 before forwarding it.
 */
package unnamed

import java.io.Serializable

class CatchingFlow<T> private constructor(
    val mode: Byte, handler: Serializable, val delegate: Combiner<T>
) : Combiner<T> {

    val handler: Serializable

    constructor(delegate: Combiner<T>, handler: ErrorHolder<T>) : this(0, handler, delegate)

    constructor(handler: Predicate2<T>, delegate: Combiner<T>) : this(1, handler, delegate)

    init {
        this.handler = handler
    }

    override suspend fun combine(value: T) {
        if (mode.toInt() == 0) {
            try {
                return delegate.combine(value)
            } catch (error: Throwable) {
                (handler as ErrorHolder<T>).value = error
                throw error
            }
        }
        // Passes the value on only while the predicate holds; otherwise aborts.
        if (!((handler as Predicate2<T>).invoke(value) as Boolean)) {
            // The Break carries this instance, so whoever catches it can tell which wrapper
            // stopped the flow.
            throw Break(this)
        }
        return delegate.combine(value)
    }
}
