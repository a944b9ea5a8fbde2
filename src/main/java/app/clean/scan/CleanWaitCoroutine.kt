/*
 * Exposes waitForMainBackAd to CleanActivity under this suspending inline name.
 */
package app.clean.scan

import tools.soldelor.proxy.free.tools.clean.CleanActivity

internal suspend inline fun CleanActivity.waitForMainBack() = waitForMainBackAd()
