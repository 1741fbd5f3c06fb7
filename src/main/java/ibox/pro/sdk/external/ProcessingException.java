/*
 * Checked exception carrying an integer error code, -1 when built from a message alone.
 */
package ibox.pro.sdk.external;

import java.util.Locale;

public class ProcessingException extends Exception {

	private int errorCode;
	
	public ProcessingException(String detailMessage) {
		super(detailMessage);
		this.errorCode = -1;
	}
	
    public ProcessingException(int errorCode, String detailMessage) {
        // Appends the code in parentheses: message "Declined" with code 5 gives "Declined(5)".
        super(String.format(Locale.ENGLISH, "%s(%d)", detailMessage, errorCode));
        this.errorCode = errorCode;
    }

	public int getErrorCode() {
		return errorCode;
	}

}
