/*
 * Suspends until the wrapped job completes, returning the Unit that join yields.
 */
package app.net.probe

import kotlinx.coroutines.Job

private class NetworkWatchJob(private val scope: Job) {

    suspend fun run(): Any? = scope.join()
}
