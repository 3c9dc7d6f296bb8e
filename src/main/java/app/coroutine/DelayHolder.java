/*
 * Exposes the Delay implementation that Dispatchers provides as DEFAULT_DELAY, set once in the
 * static initializer.
 */
package app.coroutine;

public final class DelayHolder {
    public static final Delay delay;

    static {
        delay = Dispatchers.DEFAULT_DELAY;
    }
}
