/*
 * Job that holds its coroutine body until onStart runs. The body is then started once and the
 * stored reference is cleared.
 */
package app.coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import lib.common.coroutines.runtime.support.CoroutineHelpers;

public final class LazyStartCoroutine extends JobSupport {
    public Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block;


    public LazyStartCoroutine(CoroutineContext parentContext, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        super(parentContext, false);
        this.block = block;
    }


    @Override
    public void onStart() {


        Function2 block = this.block;
        if (!(block == null)) {
            // The block is cleared before the start, so a second onStart sees null and throws
            // "Already started". This object is passed both as the scope argument and as the
            // completion.
            this.block = null;
            CoroutineHelpers.startCoroutineCancellable(block, this, this);
        } else {
            throw new IllegalStateException("Already started");
        }
    }
}
