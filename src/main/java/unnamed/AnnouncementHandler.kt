/*
 * Completes two announcement requests. The ApiRepository argument is ignored, and all input comes
 * from the fields set at construction.
 */
package unnamed

import app.util.ResultType
import app.upload.AnnouncementFetcher
import app.vpn.proxy.client.remote.upload.ApiRepository
import app.upload.MarqueeLoader
import com.google.gson.Gson
import net.jalvovia.client.NetResult
import kotlin.jvm.internal.Ref
import tools.soldelor.proxy.free.connect.api.entity.AnnouncementInfo
import tools.soldelor.proxy.free.connect.api.entity.ResultData

class AnnouncementHandler(private val mode: Int, private val target: Any, private val response: Any) : (ApiRepository) -> Unit {
    override fun invoke(result: ApiRepository) {
        when (mode) {
            0 -> {
                val loader = target as MarqueeLoader<*>
                // Mode 0 needs the ObjectRef's element to be a non-null String, or the cast throws
                // before the callback runs.
                val text = (response as Ref.ObjectRef<*>).element as String
                loader.callback?.invoke(text)
                return
            }
            1 -> {
                val fetcher = target as AnnouncementFetcher
                val netResp = response as NetResult
                if (netResp.isSuccessful) {
                    val body = netResp.body
                    // The handler receives null for a null or empty body, a body Gson cannot
                    // parse, a parsed wrapper without a result, or an unsuccessful response, so
                    // callers need only a null check.
                    val parsed = if (body.isNullOrEmpty()) null
                    else try {
                        Gson().fromJson(body, ResultType(AnnouncementInfo::class.java))
                            as ResultData<AnnouncementInfo>?
                    } catch (ex: Exception) {
                        null
                    }
                    val info = parsed?.result as AnnouncementInfo?
                    fetcher.handler?.invoke(info)
                } else {
                    fetcher.handler?.invoke(null)
                }
                return
            }
            else -> throw IllegalStateException()
        }
    }
}
