/*
 * Holds a nullable coroutine scope field and a run method with no body.
 */
package app.upload

import kotlinx.coroutines.CoroutineScope

class IdleSuspendTask {
    var scope: CoroutineScope? = null
    fun run() {
    }
}
