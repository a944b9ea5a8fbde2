/*
 * Queries one Firestore collection for documents whose "name" field equals fieldValue; invoking
 * the object runs the query, and its completion goes to a ValueFieldListener built around this
 * action.
 */
package app.auth.firestore

import com.google.firebase.firestore.Source

class CollectionQueryAction(
    val collectionHolder: AnonymousAuth,
    val collectionPath: String,
    val fieldValue: String,
    @JvmField val onResult: (List<String?>?) -> Unit // Accept only one argument
) : () -> Unit {

    fun runQuery() {
        val db = collectionHolder.firestore
        val query = db.collection(collectionPath)
            .whereEqualTo("name", fieldValue)

        // Source.DEFAULT lets Firestore try the server first and fall back to cached data when it
        // can't be reached.
        query.get(Source.DEFAULT)
            .addOnCompleteListener(ValueFieldListener(this))
    }

    override fun invoke() {
        runQuery()
    }
}
