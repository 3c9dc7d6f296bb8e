package app.coroutine;

/**
 * Switches for debug behaviour. Not final, so tests can change them.
 */
public final class DebugFlags {
    /**
     * True when the JVM runs with assertions enabled for this package.
     */
    public static boolean ASSERTIONS_ENABLED = DebugFlags.class.desiredAssertionStatus();

    /**
     * True when system property app.coroutine.recover.stacktraces is "true" (default false).
     */
    public static boolean RECOVER_STACK_TRACES = readFlag("app.coroutine.recover.stacktraces");

    private DebugFlags() {
    }

    private static boolean readFlag(String name) {
        try {
            return Boolean.parseBoolean(System.getProperty(name, "false"));
        } catch (SecurityException e) {
            return false;
        }
    }
}
