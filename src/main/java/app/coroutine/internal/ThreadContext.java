package app.coroutine.internal;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ThreadContextElement;

/**
 * Installs and restores the ThreadContextElements of a context around a resume.
 */
public final class ThreadContext {
    /** Returned by updateThreadContext when the context has no elements to install. */
    private static final Object NO_ELEMENTS = new Object() {
        @Override
        public String toString() {
            return "NO_THREAD_ELEMENTS";
        }
    };

    private ThreadContext() {
    }

    /** Old states saved by updateThreadContext, one per element, in fold order. */
    private static final class SavedStates {
        final ThreadContextElement<Object>[] elements;
        final Object[] states;
        int size;

        @SuppressWarnings({"unchecked", "rawtypes"})
        SavedStates(int capacity) {
            elements = (ThreadContextElement<Object>[]) new ThreadContextElement[capacity];
            states = new Object[capacity];
        }
    }

    /**
     * The number of ThreadContextElements in the context, as an Integer.
     */
    public static Object threadContextElements(CoroutineContext context) {
        return context.fold(0, (count, element) ->
                element instanceof ThreadContextElement ? count + 1 : count);
    }

    /**
     * Installs each ThreadContextElement of the context and returns their old states.
     */
    @SuppressWarnings("unchecked")
    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        Object counted = countOrElement == null ? threadContextElements(context) : countOrElement;
        int count = counted instanceof Integer ? (Integer) counted : 0;
        if (count == 0) {
            return NO_ELEMENTS;
        }
        SavedStates saved = new SavedStates(count);
        context.fold(saved, (acc, element) -> {
            if (element instanceof ThreadContextElement && acc.size < acc.elements.length) {
                ThreadContextElement<Object> threadElement = (ThreadContextElement<Object>) element;
                acc.states[acc.size] = threadElement.updateThreadContext(context);
                acc.elements[acc.size] = threadElement;
                acc.size++;
            }
            return acc;
        });
        return saved;
    }

    /**
     * Puts back the states returned by updateThreadContext, last installed first.
     */
    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
        if (!(oldState instanceof SavedStates)) {
            return;
        }
        SavedStates saved = (SavedStates) oldState;
        for (int i = saved.size - 1; i >= 0; i--) {
            saved.elements[i].restoreThreadContext(context, saved.states[i]);
        }
    }
}
