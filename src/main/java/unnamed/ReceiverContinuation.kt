@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Restricted continuation that runs [block] with [receiver] on its first resume
 * and hands back the block's result on its second one.
 */
class ReceiverContinuation(
    completion: Continuation<Any?>?,
    delegateCompletion: Continuation<Any?>?,
    internal val block: Function2<Any?, Continuation<Any?>, Any?>,
    internal val receiver: Any?
) : RestrictedContinuationImpl(delegateCompletion) {

    /**
     * 0 before start, 1 while block is pending, 2 once done; any further resume throws.
     */
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                // If block suspends, it returns the suspension marker and later resumes this
                // continuation, reaching state 1.
                block(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
