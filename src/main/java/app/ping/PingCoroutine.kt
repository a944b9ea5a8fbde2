package app.ping

import app.connect.speedtest.PingEntity
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * ICMP ping round: runs the system ping program once per entity (count echoes, timeout seconds
 * each), reads the average delay from its summary line, then hands the whole list to onFinish.
 */
class PingCoroutine(
    private val count: Int,
    private val timeout: Int,
    private val onResult: ((PingEntity) -> Unit)?,
    private val list: List<PingEntity>,
    private val onFinish: (List<PingEntity>) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val jobs = list.map { entity ->
            scope.launch(Dispatchers.IO) {
                try {
                    val process = Runtime.getRuntime().exec(
                        arrayOf("ping", "-c", count.toString(), "-W", timeout.toString(), PingWorker.hostOf(entity.address))
                    )
                    PingReader(PingPayload(process.inputStream, "icmp", entity), null).read()
                    process.waitFor()
                } catch (e: IOException) {
                    // no ping program or no permission: the entity keeps its 99999 delay
                    e.printStackTrace()
                }
                entity.isAccessible = entity.hasDelay()
                onResult?.invoke(entity)
            }
        }
        jobs.joinAll()
        onFinish(list)
    }
}
