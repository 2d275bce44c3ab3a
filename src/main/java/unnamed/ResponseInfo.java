/*
 * Holds a billing response code, debug message and sub-code, and formats the code and message as
 * one readable line.
 */
package unnamed;

public final class ResponseInfo {
    public int responseCode;
    public String debugMessage;
    public int subCode;

    public static ResponseInfoBuilder createDefault() {
        ResponseInfoBuilder response = new ResponseInfoBuilder();
        response.responseCode = 0;
        response.debugMessage = "";
        return response;
    }

    @Override
    public final String toString() {
        int responseCodeValue = responseCode;
        int oldCode = BillingDefaults.defaultCode;
        Integer index = responseCodeValue;
        CodeMap responseMap = ResponseCodeName.byCode;
        ResponseCodeName defaultReason = ResponseCodeName.RESPONSE_CODE_UNSPECIFIED;
        // A code absent from ResponseCodeName.byCode prints as RESPONSE_CODE_UNSPECIFIED's text,
        // so unknown codes still produce a line.
        if (responseMap.containsKey(index)) {
            defaultReason = (ResponseCodeName) responseMap.get(index);
        }
        String reason = defaultReason.toString();
        return "Response Code: " + reason + ", Debug Message: " + debugMessage;
    }
}
