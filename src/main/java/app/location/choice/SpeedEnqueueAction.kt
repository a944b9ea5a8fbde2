/*
 * Receives each ping result; once the presenter is marked destroyed it calls the callback with
 * false, otherwise it queues the result for SpeedPollTask.
 */
package app.location.choice

import app.connect.speedtest.PingEntity

class SpeedEnqueueAction(
    private val state: ServerPresenter,
    private val callback: (Boolean) -> Unit
) : Function1<PingEntity, Unit> {
    override fun invoke(event: PingEntity) {
        if (state.destroyed.get()) {
            callback.invoke(false)
        } else {
            state.pendingEvents.offer(event)
        }
    }
}
