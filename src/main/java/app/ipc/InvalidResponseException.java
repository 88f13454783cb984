/*
 * Checked exception for a rejected IPC reply, holding a message and cause.
 */
package app.ipc;

public final class InvalidResponseException extends Exception {
    public InvalidResponseException(int statusCode, String error, Throwable cause) {
        super(error, cause);
    }
}
