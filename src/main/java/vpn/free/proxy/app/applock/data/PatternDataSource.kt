package vpn.free.proxy.app.applock.data

import app.proxy.free.core.tools.applock.data.db.pattern.PatternDao
import io.reactivex.Flowable

/**
 * The pattern store seen from the app lock entry.
 */
class PatternDataSource(private val dao: PatternDao) {
    /** Emits the number of saved patterns: 0 while none has been created. */
    fun observeState(): Flowable<Int> = Flowable.fromCallable { dao.getPatternCount() }
}
