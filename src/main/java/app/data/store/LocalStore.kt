package app.data.store

import app.version.AppPrefs

/** Small key-value notes of the app ("local_store" preferences). */
class LocalStore : AppPrefs("local_store") {
    fun put(key: String, value: String) {
        putString(key, value)
    }

    companion object {
        val instance: LocalStore by lazy { LocalStore() }
    }
}
