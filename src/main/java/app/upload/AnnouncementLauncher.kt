/*
 * Launches a ConfigApplier run in the assigned scope, which must be set before run is called.
 */
package app.upload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnnouncementLauncher {
    var scope: CoroutineScope? = null
    fun run() {
        // The !! throws when scope is still null, so no coroutine is started in that case.
        scope!!.launch {
            ConfigApplier().run()
        }
    }
}
