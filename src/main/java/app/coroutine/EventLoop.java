package app.coroutine;

import java.util.ArrayDeque;

/**
 * Per-thread loop: counts its users and keeps a queue of unconfined tasks.
 * Used only from its own thread, so it needs no locking.
 */
public abstract class EventLoop {
    /** Weight of one unconfined use in the use count. */
    private static final long UNCONFINED_USE = 1L << 32;

    private long useCount;

    private ArrayDeque<DispatchedTask<?>> unconfinedQueue;

    private static long delta(boolean unconfined) {
        return unconfined ? UNCONFINED_USE : 1L;
    }

    /**
     * True while at least one unconfined use is counted.
     */
    public boolean isUnconfinedLoopActive() {
        return useCount >= UNCONFINED_USE;
    }

    public void incrementUseCount(boolean unconfined) {
        useCount += delta(unconfined);
    }

    public void decrementUseCount(boolean unconfined) {
        useCount -= delta(unconfined);
    }

    /**
     * Queues a task to run when the active unconfined loop drains.
     */
    public void dispatchUnconfined(DispatchedTask<?> task) {
        ArrayDeque<DispatchedTask<?>> queue = unconfinedQueue;
        if (queue == null) {
            queue = new ArrayDeque<>();
            unconfinedQueue = queue;
        }
        queue.addLast(task);
    }

    /**
     * Runs one queued unconfined task. Returns false when none was queued.
     */
    public boolean processUnconfinedEvent() {
        ArrayDeque<DispatchedTask<?>> queue = unconfinedQueue;
        if (queue == null) {
            return false;
        }
        DispatchedTask<?> task = queue.pollFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
