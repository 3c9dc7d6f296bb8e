package app.coroutine;

/**
 * Event loop bound to a thread.
 */
public abstract class EventLoopBase extends EventLoop {
    public abstract Thread getThread();
}
