package lib.darkmagic.framework.ui.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

/**
 * Presenter of an MVP screen. The activity creates it and drives it through its lifecycle;
 * runOnView runs an action on the view on the main thread while the view is attached.
 */
abstract class BasePresenter<V>(view: V) {
    private var attachedView: V? = view
    private val mainHandler = Handler(Looper.getMainLooper())

    open fun onCreate(savedInstanceState: Bundle?) {}
    open fun onStart() {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onStop() {}
    open fun onDestroy() {}

    /**
     * Called when the activity is destroyed, after onDestroy; the view is released afterwards.
     */
    open fun onDetach() {}

    open fun onBroadcast(context: Context, intent: Intent) {}

    fun detachView() {
        attachedView = null
    }

    fun runOnView(action: (V) -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(action)
        } else {
            mainHandler.post { deliver(action) }
        }
    }

    fun post(action: (V) -> Unit) = runOnView(action)

    fun dispatch(action: (V) -> Unit) = runOnView(action)

    fun invokeAction(action: (V) -> Unit) = runOnView(action)

    private fun deliver(action: (V) -> Unit) {
        val v = attachedView ?: return
        if (v is Activity && v.isFinishing) return
        action(v)
    }
}
