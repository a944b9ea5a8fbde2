package app.async

import java.util.concurrent.Future

/*
 * The async helpers under the names their callers use (the forms of the Anko library, which this
 * package is a copy of): doAsync runs a task on the shared pool with a weak reference to its
 * receiver, uiThread runs a block on the main thread while that receiver is still alive.
 */

typealias AsyncContext<T> = WeakHolder<T>

typealias AnkoAsyncContext<T> = WeakHolder<T>

fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = AsyncRunner.defaultErrorHandler,
    task: WeakHolder<T>.() -> Unit
): Future<*> = AsyncRunner.submit(this, exceptionHandler, task, 0)

fun <T> WeakHolder<T>.uiThread(f: (T) -> Unit): Boolean = AsyncRunner.runOnMainThread(this, f)
