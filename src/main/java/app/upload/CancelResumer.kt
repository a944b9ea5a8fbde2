package app.upload

import kotlin.Result

internal class CancelResumer(private val holder: AdEventListener) {

    fun cancel() {
        val continuation = holder.continuation
        // The waiting caller resumes with -1 instead of a cancellation exception.
        val result = Result.success(-1)
        continuation.resumeWith(result)
    }
}
