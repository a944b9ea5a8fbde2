package app.vpn.core

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Properties

class LogStore {
    var properties = Properties()
        get() = field

    init {
        load()
    }

    fun save(): Boolean {
        var log: OutputStream? = null
        try {
            val fos = FileOutputStream(getLogFile())
            log = fos
            this.properties.store(fos, "")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            log?.close()
        }
        // Returns false whether or not the write succeeded.
        return false
    }

    fun getLogFile(): File {
        // The directory and file are created on demand, so the first run reads an empty log.ini.
        val filePath = VpnManager.app.getFilesDir().toString() + "/temp"
        val dir = File(filePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(filePath, "log.ini")
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    fun load(): LogStore {
        // Entries from the file are merged into the current instance, which is kept.
        var copiedProperties = properties
        var log: FileInputStream? = null
        try {
            val file = getLogFile()
            val fis = FileInputStream(file)
            log = fis
            Properties().apply { load(fis) }.forEach { (key, value) -> properties.putIfAbsent(key, value) }
            // Keys from the file are added where memory lacks them; same-named keys in memory
            // stay.
            properties = copiedProperties
        } catch (e: Exception) {
            e.printStackTrace()
            properties = copiedProperties
        } finally {
            log?.close()
        }
        return this
    }

    fun getProperty(key: String, def: String?): String? {
        // Every getter and setter reloads from disk first, which adds saved keys and keeps unsaved
        // in-memory values for the same key.
        return load().properties.getProperty(key, def)
    }

    fun setConnectedTime(connected_time: Long): Boolean {
        load().properties.setProperty("connected_time", connected_time.toString())
        this.save()
        return false
    }

    fun setProperty(key: String, value: String): LogStore {
        // Not written to disk until save() is called.
        load().properties.setProperty(key, value)
        return this
    }

    companion object CoreConfigHolder {
        /**
         * Built once, on first access, under a lock.
         */
        @get:JvmName("instanceValue")
        val instance: LogStore by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            LogStoreFactory
        )

        fun getInstance(): LogStore = instance
    }
}
