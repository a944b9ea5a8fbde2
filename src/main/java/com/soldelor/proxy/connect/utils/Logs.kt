package com.soldelor.proxy.connect.utils

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Appends one time-stamped line to the given log file; a write failure is only printed. */
fun logToFile(msg: String, file: File) {
    try {
        file.parentFile?.mkdirs()
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        file.appendText("$time $msg\n")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** Error-level log line under the tag. */
fun e(msg: String, tag: String) {
    Log.e(tag, msg)
}
