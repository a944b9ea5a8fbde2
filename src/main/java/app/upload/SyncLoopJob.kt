package app.upload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SyncLoopJob(private val enabled: Boolean, private val timeoutMillis: Long) {

    suspend fun run(scope: CoroutineScope) {
        val self = this

        scope.launch {
            ApiRepository.fetchPrimary(self.enabled)
        }

        scope.launch {
            ApiRepository.fetchSecondary(self.enabled)
        }

        // Give both requests until shortly before the timeout, then finish with whatever arrived
        delay(self.timeoutMillis - 100)
        // Completion runs under ApiRepository.lock; a timeoutMillis of 100 or less makes the delay
        // return at once.
        synchronized(ApiRepository.lock) {
            ApiRepository.complete(null, null)
        }
    }
}
