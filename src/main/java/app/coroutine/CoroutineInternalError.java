/*
 * Error type that carries a message and a causing throwable.
 */
package app.coroutine;

public final class CoroutineInternalError extends Error {

    public CoroutineInternalError(String message, Throwable cause) {
        super(message,cause);
    }
}
