package app.upload

import app.config.MainConfig
import app.splash.ServerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import tools.soldelor.proxy.free.base.APP
import unlimited.securevpn.freevpn.R
import java.util.Vector

/**
 * The API host race: each host is asked for the settings path, the first that answers becomes the
 * current host (main_config "last_avb_d"). Re-run after an API call fails.
 */
object DomainCheckLauncher {
    private const val RACE_TIMEOUT_MS = 5000L

    /**
     * Re-checks the hosts after a failed API call; clearing ipFetching lets a later failure start
     * the next check.
     */
    suspend fun createAndStart(vpnActive: Boolean) {
        try {
            ServerConfig.ready.set(false)
            ServerConfig.load(vpnActive, RACE_TIMEOUT_MS)
        } finally {
            ApiRepository.ipFetching.set(false)
        }
    }

    fun fetchPrimary(vpnActive: Boolean) = runBlocking {
        race(listOf(MainConfig.getInstance().getLastAvbDate()))
    }

    fun fetchSecondary(vpnActive: Boolean) = runBlocking {
        race(ApiRepository.loadDomains(ApiRepository.instance))
    }

    private suspend fun race(hosts: List<String>) = coroutineScope {
        val path = APP.appContext.getString(R.string.setting_url)
        val alive = Vector<String>()
        for (host in hosts.filter { it.isNotEmpty() }) {
            launch(Dispatchers.IO) {
                HostCheckJob(host, this, path, alive, ArrayList<Any>(hosts)).run()
                if (alive.contains(host)) complete(host, hosts)
            }
        }
    }

    /**
     * The first winner is kept; a null host (time is up) keeps the current one.
     */
    fun complete(host: String?, from: Any?) {
        synchronized(ApiRepository.lock) {
            if (ServerConfig.ready.get()) return
            if (host != null) MainConfig.getInstance().putString("last_avb_d", host)
            ServerConfig.ready.set(true)
            ServerConfig.checking.set(false)
        }
    }
}
