/*
 * Holds the first accepted drawing between calls of onPatternDrawn and answers each call with one
 * of the stage constants. The save work is kept in disposables so onCleared can drop it.
 */
package tools.nownetmobi.proxy.free.tools.applock.ui.newpattern

import androidx.lifecycle.ViewModel
import app.proxy.free.core.tools.applock.data.db.AppLockDatabase
import app.proxy.free.core.tools.applock.data.db.pattern.PatternDao_Impl
import app.util.AppUtils
import com.andrognito.patternlockview.PatternLockView
import io.reactivex.disposables.CompositeDisposable
import unnamed.SplashAdLambda

/**
 * Pattern creation: the first drawing waits for a second, equal one, which is then saved.
 */
class CreateNewPatternViewModel : ViewModel() {
    val patternDao = AppLockDatabase.getDatabase().patterns() as PatternDao_Impl
    private val disposables = CompositeDisposable()
    var firstPattern: List<PatternLockView.Dot>? = null

    /** Takes one drawing; answers its stage: FIRST_DONE, TOO_SHORT, MISMATCH or SAVED. */
    fun onPatternDrawn(pattern: List<PatternLockView.Dot>): Int {
        // The length check comes first, so a short drawing, e.g. 3 dots, never touches
        // firstPattern: a short second try keeps the first one.
        if (pattern.size < MIN_DOTS) {
            return TOO_SHORT
        }
        val first = firstPattern
        if (first == null) {
            // A copy, so the kept drawing doesn't follow later changes to the list passed in.
            firstPattern = ArrayList(pattern)
            return FIRST_DONE
        }
        if (first != pattern) {
            // A mismatch drops the first drawing, so the next valid drawing starts over and
            // answers FIRST_DONE.
            firstPattern = null
            return MISMATCH
        }
        disposables.add(AppUtils.toCompletable(SplashAdLambda(4, this, ArrayList(pattern))))
        return SAVED
    }

    override fun onCleared() {
        disposables.clear()
    }

    companion object {
        const val MIN_DOTS = 4
        const val FIRST_DONE = 0
        const val TOO_SHORT = 1
        const val MISMATCH = 2
        const val SAVED = 3
    }
}
