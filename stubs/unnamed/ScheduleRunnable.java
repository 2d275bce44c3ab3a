// Stands in for AppCompat's cascading menu hover runnable: on hovering an item, the next popup in the cascade is closed.
package unnamed;

public final class ScheduleRunnable implements Runnable {
    public final BillingHelper owner;
    public final SourceBinding next;
    public final MenuItemImpl item;
    public final MenuBuilder menu;
    public final byte kind;

    public ScheduleRunnable(BillingHelper owner, SourceBinding next, MenuItemImpl item, MenuBuilder menu, byte kind) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (next != null) next.source.dismiss();
    }
}
