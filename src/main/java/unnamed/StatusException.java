/*
 * Exception that carries an API Status. Its message reads "code: message", with an empty message
 * part when the status has none.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception
{
	public final Status status;

	public StatusException(Status status) {
		super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
		this.status = status;
	}
}
