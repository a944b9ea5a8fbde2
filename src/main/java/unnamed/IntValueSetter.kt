package unnamed

import app.evvodor.VpnManager

class IntValueSetter(private val mode: Int, private val target: Any) : (Boolean, Int) -> Unit {
    /**
     * result is ignored. Only value is written: the waterfall's result code goes to the connect
     * helper's connectCode, for the connect ad in mode 0 and the disconnect ad in mode 1.
     */
    override fun invoke(result: Boolean, value: Int) {
        when (mode) {
            0 -> {
                (target as VpnManager).connectCode = value
                return
            }
            1 -> {
                (target as VpnManager).connectCode = value
                return
            }
            else -> throw IllegalStateException()
        }
    }
}
