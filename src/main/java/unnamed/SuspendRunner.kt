package unnamed

class SuspendRunner(
    val source: Converter,
    completion: ValueHolder?
) : ByteTaggedBase(1, completion), Converter {
    var started = false

    override fun convert(completion: Any?): Any? {
        return SuspendRunner(source, completion as ValueHolder).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        // On resumption after a suspension the delivered result is returned as is.
        if (started) {
            return result
        }
        // Set before convert runs, so a resumption returns its result instead of converting again.
        started = true
        return source.convert(this)
    }
}
