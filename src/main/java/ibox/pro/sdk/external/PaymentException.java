/*
 * Checked exception that only passes message and cause to the four matching Exception
 * constructors.
 */
package ibox.pro.sdk.external;

public class PaymentException extends Exception {

	private static final long serialVersionUID = 2749030833626120095L;
    public PaymentException() { super(); }
    public PaymentException(String message) { super(message); }
    public PaymentException(Throwable throwable) { super(throwable); }
    public PaymentException(String message, Throwable throwable) { super(message, throwable); }
}
