package app.upload

import kotlin.Result
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class CancelResumer(private val holder: AdEventListener) {

    fun cancel() {
        val continuation = holder.continuation
        // The waiting caller resumes with -1 instead of a cancellation exception.
        val result = Result.success(-1)
        continuation.resumeWith(result)
    }

    /** Resumes the caller from a coroutine of its own, off the failing request's callback. */
    fun start() {
        GlobalScope.launch { cancel() }
    }

}
