/*
 * A subtype of IoCauseException that adds no behavior and delegates its wrapping unchanged.
 */
package app.errors;

public class NestedIoException extends IoCauseException {

	public NestedIoException(Throwable cause) {
		super(cause);
	}

}
