/*
 * Exercises three UI helpers under Robolectric. It covers TipDialog's layout and callbacks,
 * PermissionRequester's split of requested permissions into granted and denied, and RoundImageView
 * drawing a drawable that has no intrinsic size. The dialog listener and the permission callback
 * both append strings to the shared calls list, so each test asserts on the exact order of events.
 */
package app.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.permission.base.PermissionCallback
import app.permission.base.PermissionRequester
import com.matrix.framework.ui.permission.PermissionSettingsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import tools.soldelor.proxy.free.base.view.RoundImageView
import unlimited.securevpn.freevpn.R

@RunWith(RobolectricTestRunner::class)
class ScreensTipDialogTest {
    /**
     * Events in order of arrival. It starts empty in each test because JUnit creates a fresh
     * instance of the class for every test method.
     */
    private val calls = ArrayList<String>()
    private val recorder = object : DialogListener {
        override fun onAction(dialog: Dialog, positive: Boolean) { calls.add("action:$positive") }
        override fun onLinkClick(link: String) { calls.add("link:$link") }
        override fun onDismiss() { calls.add("dismiss") }
    }

    /**
     * Builds the dialog on a freshly set-up Activity with a null cancel text; detail may be null
     * to check that the detail view is hidden.
     */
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
        // A null cancelText hides the cancel button.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_i_cancel).visibility)
        dialog.findViewById<View>(R.id.btn_i_confirm).performClick()
        // Idling the main looper delivers the dismiss callback posted after the click before the
        // list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // Confirm reports action:true first and dismiss second.
        assertEquals(listOf("action:true", "dismiss"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun showsWithoutDetailAndKeepsCallersTouchOutsideChoice() {
        val dialog = dialog(null)
        // Set before show() to check that show() does not override the caller's choice.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_detail).visibility)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
    }

    @Test
    fun permissionRequestReportsTheRequestedPermissions() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Only CAMERA is granted, so RECORD_AUDIO stays denied.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val requester = object : PermissionRequester<Activity>(activity, object : PermissionCallback {
            override fun onPermissionsGranted(requestCode: Int, perms: List<String>) { calls.add("granted:$perms") }
            override fun onPermissionsDenied(requestCode: Int, perms: List<String>) { calls.add("denied:$perms") }
            override fun configureSettingsDialog(perms: List<String>, builder: PermissionSettingsDialog.Builder) {}
        }) {
            // The requester's own overrides do nothing; results are expected only through the
            // PermissionCallback passed to the constructor.
            override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}
            override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {}
        }
        // Turned off so the denied branch is not expected to show a settings dialog.
        requester.showSettingsDialog = false
        requester.requestPermissions(1, listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
        assertEquals(listOf("granted:[${Manifest.permission.CAMERA}]", "denied:[${Manifest.permission.RECORD_AUDIO}]"), calls)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun roundImageTakesASizelessShapeAsItsSource() {
        // bg_ad_green is given as the src attribute; the view has to size it from its own 10x10
        // bounds.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/bg_ad_green").build()
        val view = RoundImageView(RuntimeEnvironment.getApplication(), attrs)
        view.layout(0, 0, 10, 10)
        val out = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(out))
        // The centre pixel at (5, 5) must carry the shape's fill colour rather than stay
        // transparent.
        assertEquals(Color.parseColor("#2E7D32"), out.getPixel(5, 5))
    }
}
