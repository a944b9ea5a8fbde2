package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unlimited.securevpn.freevpn.R

@RunWith(RobolectricTestRunner::class)
class ScreensTipDialogTest {
    private val calls = ArrayList<String>()
    private val recorder = object : DialogListener {
        override fun onAction(dialog: Dialog, positive: Boolean) { calls.add("action:$positive") }
        override fun onLinkClick(link: String) { calls.add("link:$link") }
        override fun onDismiss() { calls.add("dismiss") }
    }

    private fun dialog(detail: String?): TipDialog {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return TipDialog(activity, R.style.MyDialog).apply {
            titleText = "Title"
            titleColor = R.color.account_text
            detailText = detail
            confirmText = "OK"
            confirmColor = R.color.app_theme
            cancelText = null
            callback = recorder
        }
    }

    @Test
    fun showsTextsAndReportsConfirmThenDismiss() {
        val dialog = dialog("Write to support@securevpn.example")
        dialog.show()
        assertEquals("Title", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Write to support@securevpn.example", dialog.findViewById<TextView>(R.id.tv_detail).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_i_cancel).visibility)
        dialog.findViewById<View>(R.id.btn_i_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("action:true", "dismiss"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun showsWithoutDetailAndKeepsCallersTouchOutsideChoice() {
        val dialog = dialog(null)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_detail).visibility)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
    }
}
