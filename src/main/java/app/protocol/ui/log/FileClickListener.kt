package app.protocol.ui.log

import android.view.View
import android.view.ViewGroup
import java.io.File

/**
 * A tap on a log row hands the row's file path to the list's click action.
 */
internal class FileClickListener(
    private val file: File,
    private val clickListener: (String) -> Unit,
    private val container: ViewGroup
) : View.OnClickListener {
    override fun onClick(v: View?) {
        clickListener(file.absolutePath)
    }
}
