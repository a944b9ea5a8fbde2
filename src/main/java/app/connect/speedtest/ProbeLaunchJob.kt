package app.connect.speedtest

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import lib.connect.proxy.core.model.ProxyNode
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo

/**
 * Second stage of a probe round, once the local proxies are up: checks every node through its
 * local SOCKS port (ProxyTestSession); the first node that answers wins the round.
 */
class ProbeLaunchJob(
    val parent: PingSession,
    private val options: ArrayList<Pair<ConnectInfo.OptionInfo, ProxyNode>>
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invokeSuspend() = coroutineScope {
        val session = ProxyTestSession(parent, options as ArrayList<Pair<Any?, ProxyNode>>)
        session.job = this@ProbeLaunchJob
        with(session) { runSession() }
    }
}

/** One node's check job of a round: its owner round, its option and the jobs of all nodes. */
class ProxyLaunchJob(
    val owner: ProbeLaunchJob,
    val option: Pair<ConnectInfo.OptionInfo, ProxyNode>,
    val jobs: List<Job>
)
