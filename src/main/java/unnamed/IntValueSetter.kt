package unnamed

import app.evvodor.ConnectAdPollCoroutine
import app.evvodor.DisconnectAdWaitCoroutine

class IntValueSetter(private val mode: Int, private val target: Any) : (Boolean, Int) -> Unit {
    /**
     * result is ignored. Only value is written: to owner.attempt in mode 0, and to owner.label in
     * mode 1.
     */
    override fun invoke(result: Boolean, value: Int) {
        when (mode) {
            0 -> {
                (target as ConnectAdPollCoroutine).owner.attempt = value
                return
            }
            1 -> {
                (target as DisconnectAdWaitCoroutine).owner.label = value
                return
            }
            else -> throw IllegalStateException()
        }
    }
}
