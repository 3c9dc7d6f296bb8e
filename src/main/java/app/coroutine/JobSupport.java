package app.coroutine;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.AbstractCoroutine;

/**
 * Base of this package's coroutines: a job that is also its own scope and completion.
 * When created not active, it starts on start() (or on join/await), which calls onStart().
 */
public abstract class JobSupport extends AbstractCoroutine<Unit> {
    public JobSupport(CoroutineContext parentContext, boolean active) {
        super(parentContext, true, active);
    }
}
