// Stands in for the measurement library's service connection: the connection of one service client.
package unnamed;

public final class Service {
    public final Dispatch dispatch;

    public Service(Dispatch dispatch) {
        this.dispatch = dispatch;
    }
}
