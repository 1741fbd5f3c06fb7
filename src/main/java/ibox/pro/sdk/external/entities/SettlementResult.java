/*
 * Mutable holder for a settlement outcome: the success flag stays false and the error message
 * stays null until they are set.
 */
package ibox.pro.sdk.external.entities;

/**
 * Outcome of a terminal settlement.
 */
public class SettlementResult {

    private boolean success;
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
