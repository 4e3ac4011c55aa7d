/*
 * Caches the continuation that the context's ContinuationInterceptor wraps around this one, so
 * interception happens at most once per instance. It hands that wrapper back to the interceptor on
 * release. Release must follow the last use of intercepted().
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.Transient

internal abstract class InterceptedContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : ContinuationBase(completion) {
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * With no interceptor in the context, this itself is cached and returned.
     */
    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Skips the interceptor call when nothing was intercepted or the interceptor returned
        // this.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // Afterwards intercepted() returns this marker instead of intercepting again.
        this.intercepted = SuspendLambdaIntercepted.NONE
    }
}
