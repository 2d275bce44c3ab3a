// Stands in for Firebase sessions' session event encoder: a session event as JSON text.
package unnamed;

public final class Serializers {
    public static final Serializers INSTANCE = new Serializers();

    public String serialize(SessionEvent event) {
        return JsonEncoder.INSTANCE.encode(event);
    }
}
