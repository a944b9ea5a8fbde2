package tools.nownetmobi.proxy.free.core.util

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Runs the block on the io scheduler; errors are printed.
 */
fun doOnBackground(block: () -> Unit): Disposable =
    Completable.fromAction(block).subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() })
