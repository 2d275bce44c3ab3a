/*
 * A plain holder for four InstanceHolder and nine ValueProvider references. All of them are
 * public, can be changed and stay null until a caller assigns them. It adds no methods to
 * ListenerSource.
 */
package unnamed;

public final class ProviderBundle implements ListenerSource {
    public InstanceHolder firstHolder;
    public InstanceHolder secondHolder;
    public ValueProvider firstProvider;
    public InstanceHolder thirdHolder;
    public InstanceHolder fourthHolder;
    public ValueProvider secondProvider;
    public ValueProvider thirdProvider;
    public ValueProvider fourthProvider;
    public ValueProvider fifthProvider;
    public ValueProvider sixthProvider;
    public ValueProvider seventhProvider;
    public ValueProvider eighthProvider;
    public ValueProvider ninthProvider;
}
