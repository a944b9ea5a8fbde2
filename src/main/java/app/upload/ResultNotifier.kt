/*
 * Passes the values currently held in four Ref holders to owner.onResult. Because they are read at
 * call time, it sees writes made after the notifier was built.
 */
package app.upload

import kotlin.jvm.internal.Ref

internal class ResultNotifier(
    private val owner: SmartConnectJob,
    private val list: Ref.ObjectRef<List<Any>>,
    private val flag: Ref.BooleanRef,
    private val count: Ref.IntRef,
    private val text: Ref.ObjectRef<String>,
) {
    fun notifyResult() {
        val items = list.element
        val flagValue = flag.element
        val countValue = count.element
        owner.onResult(items, flagValue, countValue, text.element)
    }
}
