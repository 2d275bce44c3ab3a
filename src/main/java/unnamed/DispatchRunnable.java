package unnamed;

public final class DispatchRunnable implements Runnable {

    public final byte kind;
    public final DispatchTarget owner;
    public final DispatchEvent argument;

    public DispatchRunnable(DispatchTarget owner, DispatchEvent argument, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.dispatch(this.argument);
                return;
            default:
                this.owner.dispatch(this.argument);
                return;
        }
    }

}
