/*
 * Response wrapper that pairs an optional typed payload with a code and a message.
 */
package tools.soldelor.proxy.free.connect.api.entity

import androidx.annotation.Keep

@Keep
class ResultData<T : BaseResult> {
    var result: T? = null
        /**
         * Outside code can read result but cannot assign it.
         */
        private set
    var code: Int = -2
    var msg: String = ""
}
