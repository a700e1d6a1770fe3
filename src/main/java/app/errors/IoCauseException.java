/*
 * Wraps any throwable as an IOException with the same message and cause.
 */
package app.errors;

import java.io.IOException;

public class IoCauseException extends IOException {
		public IoCauseException(Throwable cause) {

			super(cause.getMessage());
			// The message-only super constructor leaves the cause unset, so attach it here.
			initCause(cause);
		}

}
