/*
 * Wraps a continuation so that resuming it goes through a coroutine dispatcher. When the
 * dispatcher asks for dispatch, resumeWith stores the converted result in the result field and
 * hands this object to the dispatcher as a task. The task later reads the value back through
 * takeResult. Otherwise resumeWith uses the thread's event loop: it either queues onto an
 * unconfined loop that is already running, or it resumes in place and then drains that loop.
 */
package app.coroutine;

import app.coroutine.internal.ThreadContext;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlinx.coroutines.CoroutineDispatcher;

import lib.common.coroutines.runtime.support.CoroutineHelpers;

public final class DispatchedContinuation<T> extends DispatchedTask<T> implements CoroutineStackFrame, Continuation<T> {
    public final CoroutineDispatcher dispatcher;

    public final Continuation<T> continuation;

    public Object result;

    /**
     * Thread context elements captured once, in the constructor, from the wrapped continuation's
     * context; they are installed around each direct resume.
     */
    public final Object threadContextState;

    public final CoroutineStackFrame callerFrame;


    public DispatchedContinuation(CoroutineDispatcher dispatcher, Continuation<? super T> continuation) {
        super(0);
        this.dispatcher = dispatcher;
        this.continuation = (Continuation<T>) continuation;
        this.result = Undefined.VALUE;
        this.callerFrame = (CoroutineStackFrame)(continuation instanceof CoroutineStackFrame ? continuation : null);
        this.threadContextState = ThreadContext.threadContextElements(this.getContext());
    }

    @Override
    public Object takeResult() {
        // The result must have been stored by resumeWith before the task runs. Resetting it to
        // Undefined afterwards means a later takeResult without a new resume fails the assertion
        // instead of returning a stale value.
        Object result = this.result;
        if (DebugFlags.ASSERTIONS_ENABLED) {
            boolean hasResult = result != Undefined.VALUE;

            if (!hasResult) {
                throw new AssertionError();
            }
        }

        this.result = Undefined.VALUE;
        return result;
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        return this.callerFrame;
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    public CoroutineContext getContext() {
        return this.continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        EventLoop eventLoop;
        CoroutineContext context = this.continuation.getContext();
        Object state = CoroutineHelpers.toState(result);
        ThreadLocalEventLoop threadLocalEventLoop;
        // Dispatch path: the result is saved on this object rather than passed along, because the
        // dispatcher receives only the task.
        if (this.dispatcher.isDispatchNeeded(context)) {
            this.result = state;
            this.resumeMode = 0;
            this.dispatcher.dispatch(context, this);
        } else {
            threadLocalEventLoop = ThreadLocalEventLoop.INSTANCE;
            eventLoop = ThreadLocalEventLoop.getEventLoop();
            // If an unconfined loop is already running on this thread, the resume is queued on it
            // instead of nesting a call inside the running one.
            if (eventLoop.isUnconfinedLoopActive()) {
                this.result = state;
                this.resumeMode = 0;
                eventLoop.dispatchUnconfined(this);
            } else {
                // The use count is raised for the duration of the direct resume and always lowered
                // in the finally block, even when the resume throws.
                eventLoop.incrementUseCount(true);

                try {
                        CoroutineContext context1 = this.getContext();
                        // The captured thread context is installed only while the wrapped
                        // continuation runs and is restored in the inner finally. The raw result
                        // is passed here, not the converted state.
                        Object oldValue = ThreadContext.updateThreadContext(context1, this.threadContextState);

                        try {
                            Continuation<T> cont = this.continuation;
                            cont.resumeWith(result);
                        } finally {
                            ThreadContext.restoreThreadContext(context1, oldValue);
                        }

                        // Runs every unconfined event queued during the resume until the loop
                        // reports none remain.
                        do {
                        }
                        while(eventLoop.processUnconfinedEvent());
                } catch (Throwable exception) {
                    // Any throwable from the resume or the drain goes to handleFatalException
                    // instead of propagating to the resuming caller.
                    handleFatalException(exception, null);
                } finally {
                    eventLoop.decrementUseCount(true);
                }
            }
        }


    }

    @Override
    public Continuation<T> getDelegate() {
        // The task resumes through this object itself.
        return this;
    }

    @Override
    public String toString() {
        return "DispatchedContinuation[" + this.dispatcher + ", " + CoroutineHelpers.toDebugString(this.continuation) + ']';
    }

}
