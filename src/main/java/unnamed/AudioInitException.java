/*
 * Wraps the cause of a failed audio setup with an integer error code.
 */
package unnamed;

public final class AudioInitException extends CodedException {
	public AudioInitException(Exception cause, int code) {
		super(cause, code);
	}
}
