package app.coroutine;

/**
 * Marker for the states a job can be in.
 */
public interface JobState {
}
