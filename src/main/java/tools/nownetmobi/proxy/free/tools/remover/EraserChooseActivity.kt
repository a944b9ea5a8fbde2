/*
 * Lets the user choose between the background eraser and the photo editor, each of which picks an
 * image for a result. onActivityResult takes only a successful pick for one of those two requests.
 * It copies the image into cacheDir and starts the matching screen with the copy's path. The
 * storage permission that is checked and requested depends on the Android version.
 */
package tools.nownetmobi.proxy.free.tools.remover

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.remover.ui.EraserClickListener
import app.remover.ui.EraserEditorClickListener
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import com.soldelor.editor.CreateCollageActivity
import com.soldelor.erase.EraserActivity
import java.io.File
import unlimited.securevpn.freevpn.R

/**
 * Background eraser entry: pick a photo for the eraser (118) or the editor (119). The picked image
 * is copied into the cache and its path handed on as "image_path".
 */
class EraserChooseActivity : DarkmagicAppCompatActivity() {
    override fun getLayoutId(): Int = R.layout.activity_eraser_choose

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.btn_eraser).setOnClickListener(EraserClickListener(this))
        findViewById<View>(R.id.btn_editor).setOnClickListener(EraserEditorClickListener(this))
        findViewById<View>(R.id.iv_eraser_back).setOnClickListener { finish() }
    }

    private fun storagePermission(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "android.permission.READ_MEDIA_IMAGES" else Manifest.permission.READ_EXTERNAL_STORAGE

    fun hasStoragePermissions(): Boolean =
        ContextCompat.checkSelfPermission(this, storagePermission()) == PackageManager.PERMISSION_GRANTED

    fun requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, arrayOf(storagePermission()), REQUEST_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks, results without a URI and any other request code are ignored.
        if (resultCode != RESULT_OK || uri == null || (requestCode != REQUEST_ERASER && requestCode != REQUEST_EDITOR)) {
            return
        }
        // A copy is handed on, so the next screen gets a plain file path instead of a content URI.
        val path = copyToCache(uri)
        if (path == null) {
            Toast.makeText(this, R.string.import_error, Toast.LENGTH_SHORT).show()
            return
        }
        val target = if (requestCode == REQUEST_ERASER) EraserActivity::class.java else CreateCollageActivity::class.java
        startActivity(Intent(this, target).putExtra("image_path", path))
    }

    private fun copyToCache(uri: Uri): String? = try {
        // The time-based name keeps successive picks from overwriting each other.
        val file = File(cacheDir, "picked_${System.currentTimeMillis()}")
        // A null stream from openInputStream throws at !!, which the catch turns into null and the
        // caller turns into the import_error toast.
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    companion object {
        const val REQUEST_STORAGE = 117
        const val REQUEST_ERASER = 118
        const val REQUEST_EDITOR = 119
    }
}
