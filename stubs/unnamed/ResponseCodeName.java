// Stand-in for Play Billing's internal enum of response code names, used to print a billing result.
package unnamed;

public enum ResponseCodeName {
    RESPONSE_CODE_UNSPECIFIED(-999),
    SERVICE_DISCONNECTED(-1),
    OK(0),
    USER_CANCELED(1),
    SERVICE_UNAVAILABLE(2),
    BILLING_UNAVAILABLE(3),
    ITEM_UNAVAILABLE(4),
    DEVELOPER_ERROR(5),
    ERROR(6),
    ITEM_ALREADY_OWNED(7),
    ITEM_NOT_OWNED(8),
    NETWORK_ERROR(12);

    public static final CodeMap byCode = new CodeMap();

    static {
        for (ResponseCodeName name : values()) byCode.put(name.code, name);
    }

    public final int code;

    ResponseCodeName(int code) {
        this.code = code;
    }
}
