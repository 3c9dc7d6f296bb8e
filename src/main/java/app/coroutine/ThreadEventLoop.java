/*
 * Event loop bound to one given thread, which getThread reports.
 */
package app.coroutine;

/**
 * Single thread event loop.
 */
public final class ThreadEventLoop extends EventLoopBase {
    public final Thread thread;

    public ThreadEventLoop(Thread thread) {
        this.thread = thread;
    }

    @Override
    public Thread getThread() {
        return this.thread;
    }
}
