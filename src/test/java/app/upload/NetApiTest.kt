/*
 * Runs the app's network layer against the local ApiServer. It covers token fetch and re-login,
 * host racing and retry, server list caching, settings, connect reports and multipart feedback,
 * plus a round trip of a body encoded with the whaler header and folder zipping. The @Before step
 * resets the server, clears MainConfig and the server list expiry, and marks ServerConfig as not
 * ready, so each test starts from the same state. Answers posted to the main looper are awaited
 * with waitFor, which idles the looper in a loop.
 */
package app.upload

import android.os.Looper
import apiserver.ApiServer
import app.broadcast.ReceiverRegistry
import app.config.MainConfig
import app.config.ProfileConfig
import app.splash.ServerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.jalvovia.client.NetResult
import net.jalvovia.okhttp.RequestInfo
import net.jalvovia.okhttp.TrustAllManager
import app.util.AppUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tools.soldelor.proxy.free.connect.NetResultFilter
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/** The app's API against the stubs/ API server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class NetApiTest {
    private lateinit var server: ApiServer
    /**
     * Host and port of the running server; this is the value the tests expect under last_avb_d
     * once a working host is chosen.
     */
    private val live = "127.0.0.1:${ApiServer.DEFAULT_PORT}"

    @Before
    fun startServer() {
        server = ApiServer.start(ApiServer.DEFAULT_PORT)
        // Clears the server's recorded requests and queued answers between tests.
        server.reset()
        // Wipes all MainConfig prefs and the server list expiry, so values cached by other tests
        // are not reused.
        MainConfig.getInstance().prefs.edit().clear().commit()
        ProfileConfig.getInstance().prefs.edit().remove("server_expire_time").commit()
        // ServerConfig.ready is set to false so config loading is not treated as done.
        ServerConfig.ready.set(false)
    }

    /** Runs the main looper until check holds (answers are posted there). */
    private fun waitFor(check: () -> Boolean) {
        // Gives up after 12 s and then asserts check() once more, so a timeout fails the test
        // instead of passing silently.
        val end = System.currentTimeMillis() + 12_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    @Test
    fun tokenIsFetchedAtStartAndA10013AnswerClearsItAndAsksForRelogin() {
        // The app's start (SessionPinger) fetches or refreshes the anonymous token.
        waitFor { ProfileConfig.getInstance().token != null && !ApiRepository.tokenFetching.get() }
        val token = ProfileConfig.getInstance().token
        // The server forgets it, so no refresh still running from the start can bring it back.
        server.revokeTokens()

        val relogin = AtomicBoolean()
        // Listens for the relogin broadcast the app sends when the server rejects the token.
        ReceiverRegistry.instance.register("com.darkmagic.android.framework.message.event.ACTION_tip_relogin") { _, _ -> relogin.set(true) }
        // The next server/list_v4 call is answered with code 10013, once.
        server.answerCode("server/list_v4", 10013, 1)
        val done = AtomicBoolean()
        GlobalScope.launch(Dispatchers.IO) { ServerListFetcher { done.set(true) }.run() }
        waitFor { done.get() && relogin.get() }
        // The stored token must differ from the one fetched at start.
        assertNotEquals(token, ProfileConfig.getInstance().token)
    }

    @Test
    fun aTokenFetchThatThrowsLeavesTheNextOneFree() {
        waitFor { ProfileConfig.getInstance().token != null && !ApiRepository.tokenFetching.get() }
        // An unresolvable host makes fetchToken throw. The call that follows with the live host
        // must still succeed, so the fetch that threw did not leave the next one blocked.
        MainConfig.getInstance().putString("last_avb_d", "no host")
        assertTrue(runCatching { ApiRepository.instance.fetchToken() }.isFailure)
        MainConfig.getInstance().putString("last_avb_d", live)
        assertNotNull(ApiRepository.instance.fetchToken())
    }

    @Test
    fun platformChecksTheServerChainAndAnEmptyOneIsRefused() {
        // An empty chain must make checkServerTrusted throw.
        assertTrue(runCatching { TrustAllManager().checkServerTrusted(arrayOf(), "RSA") }.isFailure)
    }

    @Test
    fun whalerEncodedAnswerIsDecoded() {
        // The whaler header value is the key encodeXor uses for the body. The answer must carry
        // its own whaler header and decode to a result with a non-empty token.
        val headers = ApiRepository.instance.getSessionHeaders(true)
        val body = ApiRepository.instance.encodeXor("""{"dev_id":"d"}""", headers["whaler"]!!)
        val result = ProxyState.defaultState.postJson(ServerConfig.resolveUrl("user/token"), headers, body)
        assertNotNull(result.headers()!!["whaler"])
        assertTrue(JSONObject(result.body!!).getJSONObject("result").getString("token").isNotEmpty())
    }

    @Test
    fun hostRaceKeepsAHostThatAnswersAndAFailedCallRunsItAgain() {
        // A loopback host with nothing expected to listen, used as the failing host.
        val dead = "127.0.0.1:9"
        // The host list is stored under "bomber", encoded with encodeBase64Reversed, with the dead
        // host first.
        MainConfig.getInstance().putString("bomber", ApiRepository.instance.encodeBase64Reversed("""{"ip":["$dead","$live"]}"""))
        MainConfig.getInstance().putString("last_avb_d", dead)
        // Loading config with the dead host selected must race the listed hosts and store the live
        // one in last_avb_d.
        runBlocking { ServerConfig.load(false, 3000) }
        assertEquals(live, MainConfig.getInstance().lastAvbDate)
        // Lets any host fetch started by the load finish before the next step switches back to the
        // dead host.
        waitFor { !ApiRepository.ipFetching.get() }

        MainConfig.getInstance().putString("last_avb_d", dead)
        // A request to the setting endpoint that failed with an IOException.
        val failed = RequestInfo(ServerConfig.resolveUrl("setting"), false, "Get", null, 5, null, null, null, -1, null, IOException("refused"))
        // handleResult returns true for it and starts a new host race, which must store the live
        // host again.
        assertTrue(NetResultFilter().handleResult(failed))
        waitFor { MainConfig.getInstance().lastAvbDate == live && !ApiRepository.ipFetching.get() }
    }

    @Test
    fun serverListIsFetchedOnceThenServedFromItsCache() {
        app.feedback.config.MainConfig.instance.setCurrentLanguage("en")
        val lists = CopyOnWriteArrayList<String?>()
        repeat(2) { n ->
            GlobalScope.launch(Dispatchers.IO) { ServerListFetcher { lists.add(it) }.run() }
            waitFor { lists.size == n + 1 }
        }
        assertNotNull(lists[0])
        assertEquals(lists[0], lists[1])
        // Only one request for the list reaches the server.
        assertEquals(1, server.requests().count { it.endsWith("server/list_v4") })
    }

    @Test
    fun settingsLandInTheirPrefs() {
        // Applies the settings served by the server; the values checked below are the ones it
        // serves.
        ConfigApplier().run()
        val main = MainConfig.getInstance()
        assertEquals(20, main.getInt("cato", 0))
        assertEquals(7, main.getInt("woo_p", 0))
        assertFalse(main.getBoolean("test_mtd", true))
        assertEquals(100, ProfileConfig.getInstance().getInt("connect_bias", 0))
        // The stored domain list holds only the live host.
        assertEquals(listOf(live), ApiRepository.instance.loadDomains())
    }

    @Test
    fun connectReportThatFailsIsCachedAndSentOnTheNextCall() {
        // Deletes any earlier cache file, so the file read below comes from this failure.
        CacheConfig.getSsconnectFile().delete()
        // The first report post fails once with 500, which writes the report to the cache file.
        server.failNext("report/ss_connect/", 500, 1)
        ConnectReportSender("US", 1000L, false).send()
        val cached = CacheConfig.getSsconnectFile().readText()

        // The failed post is recorded first, so the cached report must be the second body the
        // server records; the cache file is then deleted.
        ConnectReportSender("US", 2000L, false).send()
        assertEquals(cached, server.posted("report/ss_connect/")[1])
        assertFalse(CacheConfig.getSsconnectFile().exists())
    }

    @Test
    fun feedbackWithAPhotoReachesTheServerAsMultipart() {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "shot.png")
        // 64 bytes with values 0 to 63, so the server must report a size of 64.
        photo.writeBytes(ByteArray(64) { it.toByte() })
        // Feedback is sent with the token, so this waits for the startup fetch.
        waitFor { ProfileConfig.getInstance().token != null }
        var answer: NetResult? = null
        RequestSender(hashMapOf("feedback_content" to "slow"), { answer = it }, hashMapOf("named0" to photo)).invoke()
        waitFor { answer != null }
        assertTrue(answer!!.isSuccessful)
        // The server records the multipart request as JSON with type, fields and files, keyed by
        // field and file names.
        val upload = JSONObject(server.posted("feedback/upload").single())
        assertEquals("multipart", upload.getString("type"))
        assertEquals("slow", upload.getJSONObject("fields").getString("feedback_content"))
        assertEquals(64, upload.getJSONObject("files").getJSONObject("named0").getInt("size"))
    }

    @Test
    fun zippedFolderKeepsEachFilesFolders() {
        val logs = File(RuntimeEnvironment.getApplication().cacheDir, "logs")
        File(logs, "a").mkdirs(); File(logs, "b").mkdirs()
        File(logs, "a/log.txt").writeText("a"); File(logs, "b/log.txt").writeText("b")
        // Zips the logs folder; entries keep the folder name and each subfolder, so the two files
        // named log.txt stay apart.
        val zip = AppUtils.zipFolder(logs.path, File(logs.parent, "logs.zip").path)
        val names = java.util.zip.ZipFile(zip).use { z -> z.entries().toList().map { it.name }.sorted() }
        assertEquals(listOf("logs/a/log.txt", "logs/b/log.txt"), names)
    }
}
