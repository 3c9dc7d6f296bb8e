package app.coroutine;

/**
 * Holds the marker that stands for "no value stored yet".
 */
public final class Undefined {
    /**
     * Unique marker; compared by identity only.
     */
    public static final Object VALUE = new Object() {
        @Override
        public String toString() {
            return "UNDEFINED";
        }
    };

    private Undefined() {
    }
}
