/*
 * Runs a FoldOperation over a CopyState as a coroutine step whose mode picks the behavior. Mode 0
 * passes the state to the delegate and then sets the returned state's frozen flag. Mode 1 first
 * copies the state's map into a new CopyState and runs the delegate on that copy. invoke builds a
 * fresh instance for each call through create, and invokeSuspend uses suspended to tell a first
 * run from a resumption.
 */
package unnamed

import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class StateCopier<T>(
    val delegate: FoldOperation<CopyState<T>>,
    completion: ValueHolder?,
    val mode: Byte
) : ByteTaggedBase(2, completion),
    FoldOperation<CopyState<T>> {

    var input: Any? = null
    var suspended = false

    override fun invoke(value: CopyState<T>, completion: ValueHolder): Any? {
        return (create(completion, value) as StateCopier<T>).invokeSuspend(Unit)
    }

    override fun create(completion: ValueHolder?, value: Any?): ValueHolder {
        val copier = when (mode) {
            0.toByte() -> StateCopier(delegate, completion, 0.toByte())
            else -> StateCopier(delegate, completion, 1.toByte())
        }
        copier.input = value
        return copier
    }

    override fun invokeSuspend(result: Any?): Any? {
        return when (mode) {
            0.toByte() -> {
                val st: Any?
                if (suspended) {
                    st = result
                } else {
                    val state = input as CopyState<T>
                    suspended = true
                    st = delegate.invoke(state, this)
                    if (st === COROUTINE_SUSPENDED) return st
                }
                st as CopyState<T>
                (st.frozenFlag.value as AtomicBoolean).set(true)
                st
            }

            else -> {
                // On resumption, mode 1 returns the copy stored in input and ignores the delivered
                // result.
                if (suspended) return input
                val copy = CopyState<T>(LinkedHashMap((input as CopyState<T>).asMap() as MutableMap<T, Any>), false)
                input = copy
                suspended = true
                if (delegate.invoke(copy, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                copy
            }
        }
    }
}
