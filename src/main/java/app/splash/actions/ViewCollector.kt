/*
 * Appends each non-null view to the shared list and skips nulls.
 */
package app.splash.actions

import android.view.View

class ViewCollector(private val views: ArrayList<View>) : (View?) -> Unit {
    override fun invoke(view: View?) {
        if (view != null) views.add(view)
    }
}
