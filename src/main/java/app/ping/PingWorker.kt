package app.ping

import android.os.Build
import app.connect.speedtest.PingEntity
import app.ping.socket.NioPingTask
import app.ping.socket.SocketPingTask
import app.ping.socket.StoppableTask
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * TCP ping round: connects to each entity's address (port PORT unless the address names one,
 * "host:port"). From API 26 the connects run side by side on AsynchronousSocketChannel, before that
 * on blocking sockets. After count * timeout seconds the connects still open are stopped; onFinish
 * gets the list once every entity is counted.
 */
class PingWorker(
    private val list: List<PingEntity>,
    private val results: ArrayList<PingEntity>,
    private val count: Int,
    private val timeout: Int,
    @JvmField val counter: PingCounter,
    private val tracker: PingTracker,
    private val onFinish: (List<PingEntity>) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val tasks = ArrayList<StoppableTask>()
        if (Build.VERSION.SDK_INT >= 26) {
            val runner = PingRunner(this)
            for (entity in list) {
                val task = NioPingTask(entity, portOf(entity.address), timeout, count, runner)
                tasks.add(task)
                task.start()
            }
        } else {
            for (entity in list) {
                val task = SocketPingTask(entity, timeout, count, 1, tracker, PingHolder(null))
                task.port = portOf(entity.address)
                tasks.add(task)
                scope.launch(Dispatchers.IO) {
                    task.run()
                    counter.complete(entity, "BIO")
                }
            }
        }
        val deadline = System.currentTimeMillis() + Math.max(count, 1) * Math.max(timeout, 1) * 1000L
        while (!counter.isFinished() && System.currentTimeMillis() < deadline) {
            delay(20)
        }
        if (!counter.isFinished()) {
            tasks.forEach { it.stop() }
            // a stopped connect reports its failure; wait a moment for those reports
            val grace = System.currentTimeMillis() + 1000L
            while (!counter.isFinished() && System.currentTimeMillis() < grace) {
                delay(10)
            }
        }
        results.addAll(list)
        onFinish(results)
    }

    companion object {
        const val PORT = 443

        @JvmStatic
        fun hostOf(address: String): String =
            if (address.count { it == ':' } == 1) address.substringBefore(':') else address

        @JvmStatic
        fun portOf(address: String): Int =
            if (address.count { it == ':' } == 1) address.substringAfter(':').toIntOrNull() ?: PORT else PORT
    }
}
