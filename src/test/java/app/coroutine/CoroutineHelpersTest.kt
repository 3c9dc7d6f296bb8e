/*
 * Unit tests for the coroutine runtime pieces in this package: DispatchedContinuation,
 * LazyStartCoroutine, JobCancellationException, the delay scheduler reached through DelayHolder,
 * and CombinedContext. HeldDispatcher sits between a resume and its delivery, so a test can check
 * the state in that gap. Waiter records a delayed resume and captures the cancellation handler
 * that the scheduler registers. The three Tag fields each carry their own fresh Key, so they never
 * collide unless a test builds a Tag with an existing key. The one test that flips the global
 * DebugFlags switch restores it in finally.
 */
package app.coroutine

import app.coroutines.CombinedContext
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutineHelpersTest {

    /** Keeps dispatched tasks until the test runs them. */
    private class HeldDispatcher : CoroutineDispatcher() {
        /**
         * Tasks are only stored, never run, so a resume reaches its continuation only when a test
         * calls run on the task.
         */
        val tasks = mutableListOf<Runnable>()
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            tasks += block
        }
    }

    /** Records when and with what it was resumed; keeps its cancellation handler. */
    private class Waiter : CancellableContinuation<Unit> {
        /**
         * resumeWith counts this down, so a test can wait for the resume with a timeout instead of
         * sleeping.
         */
        val resumed = CountDownLatch(1)
        var result: Result<Unit>? = null
        var resumedAt = 0L
        /**
         * Holds the handler given to invokeOnCancellation, so a test can cancel the pending resume
         * by calling it.
         */
        var onCancel: ((Throwable?) -> Unit)? = null
        override val context: CoroutineContext get() = EmptyCoroutineContext
        override fun resumeWith(result: Result<Unit>) {
            this.result = result
            resumedAt = System.nanoTime()
            resumed.countDown()
        }
        override fun invokeOnCancellation(handler: (Throwable?) -> Unit) {
            onCancel = handler
        }
        /**
         * Delegates to resume and ignores the dispatcher, so every resume path ends in resumeWith
         * and gets recorded.
         */
        override fun resumeUndispatched(dispatcher: CoroutineDispatcher, value: Unit) = resume(value)
    }

    /**
     * Key does not override equals, so each Key() instance is a distinct key, and a fresh Key() is
     * one that no context holds.
     */
    private class Key : CoroutineContext.Key<Tag>
    private class Tag(val name: String, override val key: Key) : CoroutineContext.Element {
        override fun toString() = name
    }

    private val a = Tag("a", Key())
    private val b = Tag("b", Key())
    private val c = Tag("c", Key())

    @Test
    fun dispatchedContinuationResumesOnlyWhenTheDispatcherRunsTheTask() {
        val dispatcher = HeldDispatcher()
        val seen = mutableListOf<Result<String>>()
        val dc = DispatchedContinuation(dispatcher, Continuation<String>(EmptyCoroutineContext) { seen += it })

        // The DispatchedContinuation queues itself as the Runnable, and seen stays empty until
        // that task runs.
        dc.resume("x")
        assertEquals(listOf<Runnable>(dc), dispatcher.tasks)
        assertTrue(seen.isEmpty())

        dispatcher.tasks.single().run()
        assertEquals(listOf(Result.success("x")), seen)
        // Once the value has been delivered, the stored result goes back to Undefined.VALUE.
        assertSame(Undefined.VALUE, dc.result)
    }

    @Test
    fun unconfinedResumeRunsInlineAndQueuesANestedResumeUntilTheOuterReturns() {
        val unconfined = kotlinx.coroutines.Dispatchers.Unconfined
        val order = mutableListOf<String>()
        val inner = DispatchedContinuation(unconfined, Continuation<String>(EmptyCoroutineContext) {
            order += "inner ${it.getOrNull()}"
        })
        val outer = DispatchedContinuation(unconfined, Continuation<String>(EmptyCoroutineContext) {
            order += "outer ${it.getOrNull()}"
            // inner is resumed while outer is still running on the unconfined dispatcher, so inner
            // is queued with its result held rather than run nested.
            inner.resume("b")
            assertEquals("b", inner.result)
            order += "outer end"
        })

        outer.resume("a")

        assertEquals(listOf("outer a", "outer end", "inner b"), order)
        assertSame(Undefined.VALUE, inner.result)
    }

    @Test
    fun lazyStartCoroutineRunsItsBlockOnceOnStart() {
        var runs = 0
        val coroutine = LazyStartCoroutine(EmptyCoroutineContext) { _: CoroutineScope, _: Continuation<Unit> -> runs++ }
        assertEquals(0, runs)

        // The first start returns true and runs the block. The second returns false and does not
        // run it, so runs stays 1.
        assertTrue(coroutine.start())
        assertFalse(coroutine.start())
        assertEquals(1, runs)
        assertTrue(coroutine.isCompleted)

        // Once a start has completed, calling onStart throws with the message "Already started".
        val e = assertThrows(IllegalStateException::class.java) { coroutine.onStart() }
        assertEquals("Already started", e.message)
    }

    @Test
    fun jobCancellationExceptionsAreEqualOnMessageJobAndCauseAndHashAlike() {
        val job = Job()
        val cause = IllegalStateException("cause")
        val e = JobCancellationException("m", cause, job)
        val same = JobCancellationException("m", cause, job)

        // Equality and hash depend on the message, the cause and the job; each notEquals line
        // changes one of the three.
        assertEquals(e, same)
        assertEquals(e.hashCode(), same.hashCode())
        assertNotEquals(e, JobCancellationException("n", cause, job))
        assertNotEquals(e, JobCancellationException("m", cause, Job()))
        assertNotEquals(e, JobCancellationException("m", null, job))
    }

    @Test
    fun jobCancellationExceptionIsCopiedOnlyWhenStackTracesAreRecovered() {
        val e = JobCancellationException("m", null, Job())
        // The flag is global, so it is saved here and restored in finally for the other tests.
        val saved = DebugFlags.RECOVER_STACK_TRACES
        try {
            DebugFlags.RECOVER_STACK_TRACES = false
            assertNull(e.createCopy())

            DebugFlags.RECOVER_STACK_TRACES = true
            // With recovery on, the copy has the original exception as its cause and keeps the
            // original's message and job.
            val copy = e.createCopy() as JobCancellationException
            assertSame(e, copy.cause)
            assertEquals("m", copy.message)
            assertSame(e.job, copy.job)
        } finally {
            DebugFlags.RECOVER_STACK_TRACES = saved
        }
    }

    @Test
    fun jobCancellationExceptionPrintsItsJob() {
        val job = Job()
        assertTrue(JobCancellationException("m", null, job).toString().endsWith("; job=$job"))
    }

    @Test
    fun delayResumesWithUnitAfterTheGivenTime() {
        val waiter = Waiter()
        val start = System.nanoTime()

        DelayHolder.delay.scheduleResumeAfterDelay(150, waiter)

        assertTrue(waiter.resumed.await(5, TimeUnit.SECONDS))
        // nanoTime is read on both sides, so this proves the resume came at least 150 ms after
        // scheduling.
        assertTrue(waiter.resumedAt - start >= TimeUnit.MILLISECONDS.toNanos(150))
        assertEquals(Result.success(Unit), waiter.result)
    }

    @Test
    fun delayCancellationHandlerStopsThePendingResume() {
        val waiter = Waiter()
        DelayHolder.delay.scheduleResumeAfterDelay(100, waiter)

        // The captured handler is invoked before the 100 ms run out, so the 500 ms wait then finds
        // no resume.
        waiter.onCancel!!.invoke(null)

        assertFalse(waiter.resumed.await(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun combinedContextGetFindsEachElementAndTheNewestOfAKey() {
        val abc = CombinedContext(CombinedContext(a, b), c)
        assertSame(a, abc[a.key])
        assertSame(b, abc[b.key])
        assertNull(abc[Key()])

        val newerA = Tag("a2", a.key)
        // When two elements share a key, get returns the one added later.
        assertSame(newerA, CombinedContext(abc, newerA)[a.key])
    }

    @Test
    fun combinedContextMinusKeyRemovesOneElement() {
        val ab = CombinedContext(a, b)
        val abc = CombinedContext(ab, c)
        // Removing an absent key returns the same instance. Removing one element of a pair returns
        // the other element alone, not a context holding it.
        assertSame(abc, abc.minusKey(Key()))
        assertSame(a, ab.minusKey(b.key))
        assertSame(b, ab.minusKey(a.key))
        // Removing the middle element rebuilds the rest in order: [a, b, c] minus b gives
        // CombinedContext(a, c).
        assertEquals(CombinedContext(a, c), abc.minusKey(b.key))
    }

    @Test
    fun combinedContextPlusAddsOrReplaces() {
        val ab = CombinedContext(a, b)
        val abc = ab + c
        assertEquals("[a, b, c]", abc.toString())
        assertSame(c, abc[c.key])

        // Adding an element with an existing key drops the old element and appends the new one
        // last, so [a, b] + a2 gives [b, a2].
        assertEquals("[b, a2]", (ab + Tag("a2", a.key)).toString())
    }

    @Test
    fun combinedContextsWithTheSameElementsAreEqualInAnyOrder() {
        // Equality ignores order but needs the same set of elements, so a superset is not equal.
        assertEquals(CombinedContext(CombinedContext(a, b), c), CombinedContext(CombinedContext(c, a), b))
        assertNotEquals(CombinedContext(a, b), CombinedContext(a, c))
        assertNotEquals(CombinedContext(a, b), CombinedContext(CombinedContext(a, b), c))
    }

    @Test
    fun combinedContextPrintsItsElementsOldestFirst() {
        assertEquals("[a, b]", CombinedContext(a, b).toString())
    }
}
