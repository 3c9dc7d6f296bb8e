package app.coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Continuation that accepts a cancellation handler and can be resumed without dispatching.
 */
public interface CancellableContinuation<T> extends Continuation<T> {
    /**
     * Registers a handler to be invoked on cancellation of this continuation.
     */
    public void invokeOnCancellation(Function1<? super Throwable, Unit> handler);

    /**
     * Resumes with value inside the current call instead of dispatching.
     */
    public void resumeUndispatched(final CoroutineDispatcher dispatcher, final T value);

}
