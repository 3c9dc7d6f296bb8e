package lib.common.coroutines.runtime.support;

import app.coroutine.DispatchedContinuation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * Small helpers shared by the coroutine classes.
 */
public final class CoroutineHelpers {
    private CoroutineHelpers() {
    }

    /**
     * The state to keep for a resumeWith result. It keeps the Result's own form (the raw value,
     * or the failure object), so it can be handed back to resumeWith unchanged.
     */
    public static Object toState(Object result) {
        return result;
    }

    /**
     * A DispatchedContinuation's own toString; otherwise className@hexHash.
     */
    public static String toDebugString(Continuation<?> continuation) {
        if (continuation instanceof DispatchedContinuation) {
            return continuation.toString();
        }
        return continuation.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(continuation));
    }

    /**
     * Starts block with receiver and completion through the completion's interceptor.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void startCoroutineCancellable(Function2 block, Object receiver, Continuation completion) {
        Continuation<Unit> created = IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
        IntrinsicsKt.intercepted(created).resumeWith(Unit.INSTANCE);
    }
}
