/*
 * Checks AnonymousAuth's sign-in followed by a query of the "games" collection by name. fillStore
 * clears Firestore's local persistence, writes two documents and signs out, so each test starts
 * from the same data. query passes onDone both to QueryResultHandler and to the
 * CollectionQueryAction it wraps, then idles the main looper so the result arrives before the
 * asserts.
 */
package app.auth.firestore

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Anonymous sign-in, then the Firestore query whose first match's "values" reach the callback. */
@RunWith(RobolectricTestRunner::class)
class FirestoreQueryTest {
    private val auth = AnonymousAuth()
    private var calls = 0
    private var result: List<String?>? = null
    /**
     * Counts calls as well as keeping the value, so a test can show onDone ran exactly once.
     */
    private val onDone: (List<String?>?) -> Unit = { calls++; result = it }

    @Before
    fun fillStore() {
        auth.firestore.clearPersistence()
        val games = auth.firestore.collection("games")
        games.document("a").set(mapOf("name" to "codm", "values" to listOf("x")))
        games.document("b").set(mapOf("name" to "pubg", "values" to listOf("de", "jp")))
        FirebaseAuth.getInstance().signOut()
    }

    private fun query(name: String) {
        auth.signInAnonymously(QueryResultHandler(CollectionQueryAction(auth, "games", name, onDone), onDone))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun signsInAndHandsTheMatchingDocumentsValues() {
        query("pubg")
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(1, calls)
        assertEquals(listOf("de", "jp"), result)
    }

    @Test
    fun noMatchHandsNullWhenAlreadySignedIn() {
        // Signed in before query runs; no document is named "netflix", so the callback gets null
        // rather than an empty list.
        FirebaseAuth.getInstance().signInAnonymously()
        query("netflix")
        assertEquals(1, calls)
        assertNull(result)
    }
}
