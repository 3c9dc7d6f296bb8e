/*
 * Provides a shared Delay that resumes a continuation with Unit once the given milliseconds have
 * passed. The scheduler behind it is created on the first scheduled resume. Each scheduled resume
 * also registers a cancellation handler that unschedules its pending task.
 */
package app.coroutine;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Shared dispatch helpers of this package.
 */
public final class Dispatchers {
    /**
     * Resumes continuations with Unit after a delay, from one daemon scheduler thread.
     */
    public static final Delay DEFAULT_DELAY = new SchedulerDelay();

    private Dispatchers() {
    }

    private static final class SchedulerDelay implements Delay {
        private volatile ScheduledThreadPoolExecutor scheduler;

        /**
         * Double-checked locking. The volatile read outside the lock skips locking once the
         * scheduler exists. The second read under the lock stops two racing first callers from
         * each creating a pool.
         */
        private ScheduledThreadPoolExecutor scheduler() {
            ScheduledThreadPoolExecutor s = scheduler;
            if (s == null) {
                synchronized (this) {
                    s = scheduler;
                    if (s == null) {
                        // The pool has one core thread, and it is a daemon, so a pending delay
                        // never keeps the JVM alive.
                        s = new ScheduledThreadPoolExecutor(1, runnable -> {
                            Thread thread = new Thread(runnable, "app.coroutine.DefaultDelay");
                            thread.setDaemon(true);
                            return thread;
                        });
                        // A cancelled resume is dropped from the queue at once.
                        s.setRemoveOnCancelPolicy(true);
                        // The field is assigned only after the policy is set, so a thread that
                        // reads the volatile field sees a fully configured executor.
                        scheduler = s;
                    }
                }
            }
            return s;
        }

        @Override
        public void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation<? super Unit> continuation) {
            // Negative delays are clamped to 0, so a delay of -5 runs the resume as soon as the
            // scheduler thread is free.
            ScheduledFuture<?> future = scheduler().schedule(
                    () -> continuation.resumeWith(Unit.INSTANCE),
                    Math.max(0L, timeMillis),
                    TimeUnit.MILLISECONDS);
            // Passing false leaves a resume that is already running alone and only unschedules one
            // that is still waiting.
            continuation.invokeOnCancellation(cause -> {
                future.cancel(false);
                return Unit.INSTANCE;
            });
        }

        @Override
        public String toString() {
            return "DefaultDelay";
        }
    }
}
