/*
 * Forwards a connect result to the holder's callback, casting the option list and reason out of
 * their Ref holders.
 */
package app.upload

import kotlin.jvm.internal.Ref

internal class CallbackNotifier2(
    private val holder: ConnectRequest,
    private val items: Ref.ObjectRef<*>,
    private val flag: Boolean,
    private val code: Int,
    private val reason: Ref.ObjectRef<*>
) {
    fun notifyResult() {
        holder.callback
            .invoke(items.element as List<tools.soldelor.proxy.free.connect.api.entity.ConnectInfo.OptionInfo>?, flag, code, reason.element as String?)
    }
}
