package app.coroutine;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handler that is called with a {@link Throwable}.
 */
public abstract class ExceptionHandler implements Function1<Throwable, Unit> {
    /**
     * Subclasses must still supply invoke from Function1.
     */
    public abstract void handleException(Throwable exception);
}
