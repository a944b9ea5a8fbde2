/*
 * Runs a CollectionQueryAction only when the user is authenticated; otherwise it reports null to
 * onDone at once, and the query's own listener delivers any real result.
 */
package app.auth.firestore

import app.state.EmptyState
import app.state.ValueState

class QueryResultHandler(
    private val query: CollectionQueryAction,
    private val onDone: (List<String?>?) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(isAuthenticated: Boolean) {
        when (isAuthenticated) {
            true -> {
                query.runQuery()
                ValueState(Unit)
            }
            false -> EmptyState.instance
        }.let { state ->
            when (state) {
                is EmptyState -> onDone(null)
                is ValueState<*> -> {}
            }
        }
    }
}
