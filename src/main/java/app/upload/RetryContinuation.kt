/*
 * Holds EventReporter.retry's suspended locals between resumptions. invokeSuspend stores the
 * result, marks the state and re-enters retry with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.upload

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RetryContinuation(
    private val owner: EventReporter,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Result<Any?>?= null
    var state: Int = 0
    var list: Any? = null
    var item: Any? = null
    var iterator: Any? = null
    var count: Any? = null
    var step: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORs in the sign bit and keeps the low bits, so state 1 becomes 0x80000001.
        this.state = state.or(Int.MIN_VALUE)
        return owner.retry(this)
    }
}
