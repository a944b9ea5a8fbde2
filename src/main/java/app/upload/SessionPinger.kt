package app.upload

/**
 * The session check the app runs once per process start, off the main thread: the stored API
 * token is refreshed (or a new anonymous one fetched), and the remote settings and ad config are
 * loaded (InitLauncher).
 */
class SessionPinger {
    suspend fun run() {
        InitLauncher(false)
    }
}
