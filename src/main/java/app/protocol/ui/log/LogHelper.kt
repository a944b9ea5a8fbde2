/*
 * Adds one inflated row per file that NameFilter(0, prefix) accepts in a directory. Each row shows
 * the file's name, formatted size and last-modified date, and gets a FileClickListener carrying
 * the callback. A single LogHelper is created lazily through LogHelperFactory and reached through
 * the companion's instance.
 */
package app.protocol.ui.log

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.util.FileSizeFormatter
import com.matrix.framework.DarkmagicApplication
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import lib.utils.dimens
import unlimited.securevpn.freevpn.R
import unnamed.NameFilter

internal class LogHelper {

    fun addLogViews(file: File, prefix: String, container: ViewGroup, clickListener: (String) -> Unit) {
        // A missing path or a plain file adds no rows.
        if (file.exists() && file.isDirectory) {
            val listFiles = file.listFiles(NameFilter(0, prefix))

            listFiles.forEach {
                val logItemView = LayoutInflater.from(DarkmagicApplication.c()).inflate(R.layout.layout_file, null)
                val dp50 = DarkmagicApplication.c().dimens(50)
                // Width -1 is MATCH_PARENT; height is the value dimens(50) returns.
                logItemView.layoutParams = LinearLayout.LayoutParams(-1, dp50)
                val tvName = logItemView.findViewById<TextView>(R.id.tv_name)
                val tvSize = logItemView.findViewById<TextView>(R.id.tv_size)
                val tvTime = logItemView.findViewById<TextView>(R.id.tv_time)
                tvName.text = it.name
                tvSize.text = FileSizeFormatter.formatSize(FileSizeFormatter.fileSize(it))
                // Four-digit year, two-digit month and two-digit day, separated by dots.
                tvTime.text = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date(it.lastModified()))

                logItemView.setOnClickListener(FileClickListener(it, clickListener, container))
                container.addView(logItemView)
            }
        }
    }

    companion object {
        val companion = LogHelperCompanion()
        /**
         * Synchronized lazy: the first access from any thread runs the factory once, and later
         * reads return that same object.
         */
        val instance: LogHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED, LogHelperFactory.instance)
    }
}
