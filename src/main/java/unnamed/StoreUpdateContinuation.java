/*
 * A continuation that writes one key into a StoreEditor. invoke creates a fresh copy bound to the
 * editor and runs invokeSuspend at once. That step puts the value, or removes the key when the
 * value is null, and then hands the editor to the completion.
 */
package unnamed;

public final class StoreUpdateContinuation extends QualifiedParser implements FoldOperation {
    public Object editor;
    public final Object value;
    public final NamedKey key;
    public final StoreCompletion completion;

    public StoreUpdateContinuation(Object value, NamedKey key, StoreCompletion completion, ValueHolder continuation) {
        super(2, continuation);
        this.value = value;
        this.key = key;
        this.completion = completion;
    }

    @Override
    public final Object invoke(Object target, Object continuation) {
        var storeEditor = (StoreEditor) target;
        // A new instance per call lets each invocation carry its own editor, without setting this
        // instance's editor field.
        var store = (StoreUpdateContinuation) create((ValueHolder) continuation, storeEditor);
        var result = ResultValue.INSTANCE;
        store.invokeSuspend(result);
        return result;
    }

    @Override
    public final ValueHolder create(ValueHolder continuation, Object info) {
        var store = new StoreUpdateContinuation(value, key, completion, continuation);
        store.editor = info;
        return store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure result is rethrown before the editor is touched.
        ArrayCopyUtils.throwIfFailure(result);
        var info = (StoreEditor) editor;
        var data = value;
        var fragments = key;
        if (data != null) {
            info.put(fragments, data);
        } else {
            // Removal calls checkMutable before editing the entries map directly, while put is
            // left to the editor.
            info.checkMutable();
            info.entries.remove(fragments);
        }
        completion.complete(info);
        return ResultValue.INSTANCE;
    }
}
