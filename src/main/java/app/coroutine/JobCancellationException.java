/*
 * Cancellation exception tied to the job it cancels. Stack capture and copying depend on
 * DebugFlags.RECOVER_STACK_TRACES: when the flag is off, no stack is filled and createCopy returns
 * null. Equality and hash use the message, the job and the cause.
 */
package app.coroutine;

import java.util.Objects;
import java.util.concurrent.CancellationException;
import kotlinx.coroutines.CopyableThrowable;
import kotlinx.coroutines.Job;

public final class JobCancellationException extends CancellationException implements CopyableThrowable {


    public final Job job;

    public JobCancellationException(String message, Throwable cause, Job job) {
        super(message);

        this.job = job;
        // The cause is attached only when one is given, since CancellationException has no
        // constructor that takes a cause.
        if (cause != null) initCause(cause);
    }

    /**
     * Creates a copy of the exception, or returns {@code null} when stack trace recovery is off.
     */
    @Override
    public Throwable createCopy() {
        if (DebugFlags.RECOVER_STACK_TRACES) {
            String message = this.getMessage();
            // The copy keeps the same message and job and uses this exception as its cause.
            return new JobCancellationException(message, this, job);

        } else {
            return null;
        }
    }


    @Override
    public Throwable fillInStackTrace() {
        // When recovery is off, the stack trace is not captured at all, which avoids the cost of
        // walking the stack for each cancellation.
        return DebugFlags.RECOVER_STACK_TRACES ? super.fillInStackTrace() : this;
    }

    @Override
    public boolean equals(Object other) {
        if (other != this) {
            if (other instanceof JobCancellationException && Objects.equals(((JobCancellationException)other).getMessage(), this.getMessage()) && Objects.equals(((JobCancellationException)other).job, this.job) && Objects.equals(((JobCancellationException)other).getCause(), this.getCause())) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result;
        String message = this.getMessage();
        // Combines the fields as ((message * 31 + job) * 31) + cause, with 0 for a missing cause,
        // matching the three fields compared in equals.
        result = ((message.hashCode() * 31 + this.job.hashCode()) * 31);

        Throwable cause = this.getCause();
        result += cause != null ? cause.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return super.toString() + "; job=" + this.job;
    }


}
