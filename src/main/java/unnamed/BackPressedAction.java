/*
 * Wraps a callback object and a one-byte selector so that invoking it calls one of two methods on
 * that callback and then returns the shared ResultValue instance.
 */
package unnamed;

public final class BackPressedAction extends LambdaBase implements Invokable {
    public final byte flag;
    public final androidx.activity.b callback;

    public BackPressedAction(androidx.activity.b callback, byte flag) {
        super(0);
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        byte kind = this.flag;
        ResultValue result = ResultValue.INSTANCE;
        androidx.activity.b target = this.callback;
        // Selector 0 calls c(); any other value, such as 1 or -1, calls b().
        switch (kind) {
            case 0 -> target.c();
            default -> target.b();
        }

        return result;
    }
}
