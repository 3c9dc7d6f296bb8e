package app.coroutine;

/**
 * Gives each thread its own event loop, made on first use.
 */
public final class ThreadLocalEventLoop {
    public static final ThreadLocalEventLoop INSTANCE = new ThreadLocalEventLoop();

    private static final ThreadLocal<EventLoop> LOOP = new ThreadLocal<>();

    private ThreadLocalEventLoop() {
    }

    public static EventLoop getEventLoop() {
        EventLoop loop = LOOP.get();
        if (loop == null) {
            loop = new ThreadEventLoop(Thread.currentThread());
            LOOP.set(loop);
        }
        return loop;
    }
}
