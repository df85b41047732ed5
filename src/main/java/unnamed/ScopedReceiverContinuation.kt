@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation bound to a coroutine context that runs [block] with [receiver]
 * on its first resume and hands back the block's result on its second one.
 */
class ScopedReceiverContinuation(
    completion: Continuation<Any?>?,
    context: CoroutineContext?,
    delegateCompletion: Continuation<Any?>?,
    delegateContext: CoroutineContext?,
    internal val block: Function2<Any?, Continuation<Any?>, Any?>,
    internal val receiver: Any?
) : ContinuationImpl(delegateCompletion, delegateContext) {

    /**
     * 0 before start, 1 while block is pending, 2 once done; any further resume throws.
     */
    private var label = 0

    /**
     * Unlike the restricted variant, this keeps delegateContext, so block runs with that coroutine
     * context.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                // If block suspends, state 1 later returns its result.
                block(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
