package app.coroutine;

import kotlin.Unit;

/**
 * Something that runs with delay.
 */
public interface Delay {
    /**
     * The continuation is resumed after timeMillis milliseconds.
     */
    void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation<? super Unit> continuation);
}
