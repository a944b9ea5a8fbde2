/*
 * Builds a CleanManager on the application context; ScanEngines uses it as the lazy initializer,
 * so one manager is created, on first access.
 */
package app.clean.scan2

import tools.soldelor.proxy.free.base.APP

object ScanEngineFactory : Function0<CleanManager> {
    override fun invoke(): CleanManager {
        return CleanManager(APP.getAppContext())
    }
}
