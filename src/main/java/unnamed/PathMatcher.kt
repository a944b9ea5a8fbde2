/*
 * Tests a path or URL by substring against one of three fixed groups chosen by mode, or against a
 * regex given to the secondary constructor.
 */
package unnamed

class PathMatcher(private val mode: Int, private val path: String) : () -> Boolean {
    override fun invoke(): Boolean =
        when (mode) {
            0 -> path.contains("connection/heartbeat") ||
                path.contains("connection/stop") ||
                path.contains("connection/start") ||
                path.contains("connection/auth2")
            1 -> path.contains("ss_use") ||
                path.contains("ss_delay") ||
                path.contains("admin_failed")
            2 -> path.contains("api.backend.example") ||
                path.contains("/version") ||
                path.contains("/meta")
            else -> throw IllegalStateException()
        }

    private var pattern: Regex? = null

    /** A check of a request URL against a path pattern. */
    constructor(url: String, re: String) : this(3, url) {
        pattern = Regex(re)
    }

    /**
     * A regex is matched anywhere in the path. Instances from the primary constructor have no
     * pattern and fall back to invoke, while calling invoke on a regex instance throws.
     */
    fun matches(): Boolean = pattern?.containsMatchIn(path) ?: invoke()
}
