/*
 * Passes each received ResponseInfo to EventTransportHelper's acknowledgement logging.
 */
package unnamed;

public final class ReportConsumer implements ValueCallback {


    @Override
    public final void accept(Object acknowledge) {
        EventTransportHelper.logAcknowledgement((ResponseInfo) acknowledge);
    }

}
