// Stands in for two library pieces merged under one name: guava's ObjectArrays element check (every one of the first count elements must be non-null) and Kotlin's start of a suspend lambda as a coroutine.
package unnamed;

public final class HexDigest {
    public static Object[] checkElements(int count, Object[] array) {
        for (int i = 0; i < count; i++) {
            if (array[i] == null) throw new NullPointerException("at index " + i);
        }
        return array;
    }

    /** Runs block with receiver until it first suspends; its outcome, or its failure, goes to completion. */
    public static void startCoroutine(FoldOperation block, Object receiver, ValueHolder completion) {
        // Runs here, unintercepted; Kotlin's startCoroutine resumes the coroutine through its
        // context's ContinuationInterceptor, such as a dispatcher.
        if (block instanceof ContinuationBase) {
            ((ContinuationBase) block).createContinuation(completion, receiver).setValueObject(ResultValue.UNIT);
            return;
        }
        Object result;
        try {
            result = block.invoke(receiver, completion);
        } catch (Throwable e) {
            completion.setValueObject(ArrayCopyUtils.createFailure(e));
            return;
        }
        if (result != CoroutineIntrinsics.COROUTINE_SUSPENDED) {
            completion.setValueObject(result);
        }
    }
}
