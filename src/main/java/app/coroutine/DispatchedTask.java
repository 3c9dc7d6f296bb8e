package app.coroutine;

import app.coroutine.internal.ThreadContext;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * A resume that can be handed to a dispatcher or event loop as a Runnable.
 */
public abstract class DispatchedTask<T> implements Runnable {
    public int resumeMode;

    public DispatchedTask(int resumeMode) {
        this.resumeMode = resumeMode;
    }

    /**
     * The continuation this task resumes (or a DispatchedContinuation wrapping it).
     */
    public abstract Continuation<T> getDelegate();

    /**
     * Returns the stored result and forgets it.
     */
    public abstract Object takeResult();

    @Override
    public void run() {
        try {
            Continuation<T> delegate = getDelegate();
            Continuation<T> target;
            Object countOrElement;
            if (delegate instanceof DispatchedContinuation) {
                DispatchedContinuation<T> dispatched = (DispatchedContinuation<T>) delegate;
                target = dispatched.continuation;
                countOrElement = dispatched.threadContextState;
            } else {
                target = delegate;
                countOrElement = ThreadContext.threadContextElements(target.getContext());
            }
            CoroutineContext context = target.getContext();
            Object state = takeResult();
            Object oldState = ThreadContext.updateThreadContext(context, countOrElement);
            try {
                target.resumeWith(state);
            } finally {
                ThreadContext.restoreThreadContext(context, oldState);
            }
        } catch (Throwable exception) {
            handleFatalException(exception, null);
        }
    }

    /**
     * Reports a failure of the machinery itself (not of user code) by throwing CoroutineInternalError.
     */
    public void handleFatalException(Throwable exception, Throwable finallyException) {
        Throwable cause = exception != null ? exception : finallyException;
        if (cause == null) {
            return;
        }
        if (exception != null && finallyException != null && finallyException != exception) {
            exception.addSuppressed(finallyException);
        }
        throw new CoroutineInternalError("Fatal exception in coroutines machinery for " + this, cause);
    }
}
