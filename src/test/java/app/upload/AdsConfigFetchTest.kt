/*
 * Fetches the ad configuration from the local ApiServer with AdsConfigLoader, then reads it back
 * per AdPosition through AdConfigLoader.loadConfig. It checks request types, priorities, timeout,
 * countdown and show limit for the connect position, and platforms and placement id for the result
 * native position.
 */
package app.upload

import ads.config.AdConfigLoader
import apiserver.ApiServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.soldelor.proxy.free.ad.adenum.AdPosition

@RunWith(RobolectricTestRunner::class)
class AdsConfigFetchTest {
    @Test
    fun fetchedConfigParsesIntoThePositionsIds() {
        ApiServer.start(ApiServer.DEFAULT_PORT)
        // runBlocking waits for the fetch to finish, so the configs are stored before they are
        // loaded.
        runBlocking { AdsConfigLoader().run() }

        val connect = AdConfigLoader.loadConfig(AdPosition.CONNECT_AD)!!
        // Requests keep the order in which they are served: native before interstitial, with
        // priorities 3 and 2.
        assertEquals(listOf("native", "interstitial"), connect.requests.map { it.type })
        assertEquals(listOf(3, 2), connect.requests.map { it.priority })
        assertEquals(10_000L, connect.requests[0].timeout)
        assertEquals(5, connect.requests[0].adChoices!!.countdownSeconds)
        assertEquals(30, connect.showLimit)
        val result = AdConfigLoader.loadConfig(AdPosition.RESULT_NATIVE_AD)!!
        assertEquals(listOf("admob", "fb"), result.requests.map { it.platform })
        assertEquals("1000000000000001_2000000000000001", result.requests[1].placementId)
    }
}
