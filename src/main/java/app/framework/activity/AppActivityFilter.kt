/*
 * Attaches a delegate object to each activity created after enable. It registers itself once for
 * the application's lifecycle callbacks, builds a delegate of the chosen class for each new
 * activity and forwards create, resume, pause and destroy to it. Activities created earlier have
 * no delegate, so their callbacks do nothing.
 */
package app.framework.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.matrix.framework.DarkmagicApplication
import com.matrix.framework.ui.activity.ActivityDelegateImpl
import java.util.WeakHashMap

/**
 * Gives every activity its own delegate of the enabled class and drives it from the activity
 * lifecycle callbacks.
 */
object AppActivityFilter : Application.ActivityLifecycleCallbacks {
    private var delegateClass: Class<out ActivityDelegateImpl>? = null
    private var registeredOn: Application? = null
    /**
     * Weak keys let an activity be collected even if its destroy callback never comes.
     */
    private val delegates = WeakHashMap<Activity, ActivityDelegateImpl>()

    @JvmStatic
    fun enable(cls: Class<out ActivityDelegateImpl>) {
        delegateClass = cls
        val app = DarkmagicApplication.getApplication()
        // Calling enable again with the same application only swaps the class, which affects
        // activities created from then on.
        if (registeredOn !== app) {
            registeredOn?.unregisterActivityLifecycleCallbacks(this)
            app.registerActivityLifecycleCallbacks(this)
            registeredOn = app
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val cls = delegateClass ?: return
        // Reflection needs a public constructor taking one Activity; getConstructor throws
        // otherwise.
        val delegate = cls.getConstructor(Activity::class.java).newInstance(activity)
        delegates[activity] = delegate
        delegate.onCreate()
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        delegates[activity]?.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        delegates[activity]?.onPause()
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        delegates.remove(activity)?.onDestroy()
    }
}
