/*
 * Debug-printable singleton marker for a job that is in its active state.
 */
package app.coroutine;

public final class ActiveJobState implements JobState {

    public static final ActiveJobState ACTIVE = new ActiveJobState();

    @Override
    public String toString() {
        return "Active";
    }


}
