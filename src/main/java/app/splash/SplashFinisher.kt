/*
 * Finishes the given activity after suspending for two seconds without blocking the thread.
 */
package app.splash

import android.app.Activity
import kotlinx.coroutines.delay

class SplashFinisher(private val activity: Activity) {

    suspend fun finish() {
        delay(2000)
        activity.finish()
    }
}
