/*
 * Empty open base class that each payload class extends, which bounds ResultData's type parameter.
 */
package tools.soldelor.proxy.free.connect.api.entity

import androidx.annotation.Keep

@Keep
open class BaseResult {

}
