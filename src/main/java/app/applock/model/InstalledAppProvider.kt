package app.applock.model

import android.content.Context
import android.content.Intent

/**
 * Lists the launchable apps of the device, this app left out, sorted by label.
 */
class InstalledAppProvider(private val context: Context) {
    fun getInstalledApps(): List<InstalledApp> {
        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return pm.queryIntentActivities(intent, 0)
            .map { it.activityInfo }
            .filter { it.packageName != context.packageName }
            .distinctBy { it.packageName }
            .map { InstalledApp(it.packageName, it.loadLabel(pm), it.loadIcon(pm)) }
            .sortedBy { it.label.toString().lowercase() }
    }
}
