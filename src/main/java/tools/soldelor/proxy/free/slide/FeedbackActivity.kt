/*
 * Runs a feedback form with a request type, message text, contact email and an optional photo, and
 * keeps the form as a JSON draft in preferences while it is open. onCreate wires every click to
 * this activity, restores the draft, and starts a main-thread loop that saves the draft every 5
 * seconds until submit or onDestroy clears the handler. A picked image is downsampled,
 * recompressed, turned upright from EXIF and written into FEEDBACK_DIR so that it travels with the
 * logs. Submit checks the input, writes a JSON content file into that directory, zips it and hands
 * the fields and the directory's files to a background sender. showErrorTip shows the outcome
 * panel.
 */
package tools.soldelor.proxy.free.slide

import android.animation.ObjectAnimator
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.matrix.framework.DarkmagicApplication
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity

import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

import lib.framework.base.io.FileLogger
import lib.framework.base.io.FileUtils
import lib.ui.common.res.ResourceUtils

import tools.soldelor.proxy.free.base.APP
import tools.soldelor.proxy.free.base.view.RtlEditView
import tools.soldelor.proxy.free.base.view.RtlTextView
import tools.soldelor.proxy.free.connect.StatisticFilter

import unlimited.securevpn.freevpn.R

import app.account.AccountManager
import app.splash.ServerConfig
import app.util.AppUtils
import app.util.FeedbackHelper
import app.core.main.feature.config.store.ConfigFactory
import app.protocol.ui.FeedbackCallbackImpl
import app.protocol.ui.FeedbackRequestClickListener
import app.protocol.ui.FeedbackResultCallback
import app.protocol.ui.PhotoLoaderRunnable
import app.core.main.feature.network.api.ApiRepository
import app.upload.RequestSender
import app.config.ProfileConfig

class FeedbackActivity : DarkmagicAppCompatActivity(), View.OnClickListener {
    /**
     * Request code sent with the gallery pick; onActivityResult handles only results that carry
     * it.
     */
    val REQUEST_PICK_IMAGE = 100
    /**
     * Panel kinds for showErrorTip; other values keep the last title and message and only reset
     * their colour and visibility.
     */
    val TYPE_SUCCESS = 1
    val TYPE_NO_NETWORK = 2
    val TYPE_CONNECT_FAILED = 3

    lateinit var layoutLoading: RelativeLayout
    lateinit var progressBar: ContentLoadingProgressBar
    /**
     * The photo saved in FEEDBACK_DIR, or null when none is picked or it was deleted; the draft
     * stores its path as "dir" and the email link sends it.
     */
    var imageFile: File? = null
    lateinit var adapter: RequestTypeAdapter
    @JvmField
    var isSubmitting: Boolean = false
    var errorTipView: View? = null
    /**
     * Marks that the no-network panel is showing, so btn_i_know only hides the panel instead of
     * finishing the activity.
     */
    var networkErrorShown: Boolean = false
    var feedbackPanel: View? = null
    @JvmField
    var errorInfo: String?= null
    /**
     * Main-looper handler that runs the repeating draft save; submit and onDestroy both clear all
     * of its callbacks.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Reset to false before each send; the send itself does not read it in this class.
     */
    val isSending = AtomicBoolean(false)

    companion object {
        @JvmField
        val FEEDBACK_DIR: String = FileLogger.logDir
        @JvmField
        val ZIP_DIR: String = FileLogger.rootDir + File.separator + "affix"

        // Runs in two passes: every existing path is deleted first (when delete is true), and then
        // any missing directory is created with its parents, so a path nested in another is not
        // wiped after being created. Any exception stops the work where it is and is only printed.
        fun recreateDirs(delete: Boolean, paths: Array<out String>) {
            try {
                for (path in paths) {
                    val dir = File(path)
                    if (delete && dir.exists()) {
                        FileUtils.delete(dir)
                    }
                }
                for (path in paths) {
                    val dir = File(path)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun saveDraft(clear: Boolean) {
        if (clear) {
           ConfigFactory.get().putString2("feedback_img_path", "")
           return
        }
        val obj = JSONObject()
        val requestText = findViewById<RtlTextView>(R.id.tv_request_type).text
        obj.put("type", requestText)
        val contentText = findViewById<RtlEditView>(R.id.edit_content).text
        obj.put("content", contentText)
        var imagePath = ""
        imageFile?.absolutePath?.let {
            imagePath = it
        }
        obj.put("dir", imagePath)
        obj.put("error", errorInfo)
        val email = findViewById<EditText>(R.id.edit_email).text.toString()
        obj.put("email", email)
        ConfigFactory.get().putString2("feedback_img_path", obj.toString())
    }

    /**
     * The layout comes from getLayoutId, so the views exist by the time super.onCreate returns,
     * and all clicks go to onClick here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.layout_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.feedback_title)
        findViewById<ImageView>(R.id.img_photo).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_delete).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_delete).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<View>(R.id.layout_request).setOnClickListener(this)
        layoutLoading = findViewById(R.id.layout_loading)
        progressBar = findViewById(R.id.progress_bar)
        findViewById<RecyclerView>(R.id.recyclerview_type).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@FeedbackActivity)
        }
        // Row taps reach the adapter's listener, which is built with this activity.
        adapter = RequestTypeAdapter(this)
        adapter.itemClickListener = FeedbackCallbackImpl(this)
        findViewById<RecyclerView>(R.id.recyclerview_type).adapter = adapter
        val email = AccountManager.getInstance().email
        if (!TextUtils.isEmpty(email)) {
            findViewById<EditText>(R.id.edit_email).setText(email)
        }
        // The draft lives under the "feedback_img_path" key; a draft that is not valid JSON parses
        // to null and is ignored.
        val draft = ConfigFactory.get().prefs.getString("feedback_img_path", "")
        if (!TextUtils.isEmpty(draft)) {
            val json = try {
                JSONObject(draft)
            } catch (ex: Exception) {
                null
            }
            json?.let {
                val type = it.optString("type")
                val content = it.optString("content")
                val imgDir = it.optString("dir")
                // A draft error value is used only while errorInfo is still empty.
                if (TextUtils.isEmpty(errorInfo)) {
                    errorInfo = it.optString("error")
                }
                val savedEmail = it.optString("email")
                if (!TextUtils.isEmpty(savedEmail)) {
                    findViewById<EditText>(R.id.edit_email).setText(savedEmail)
                }
                // The photo is reloaded only if its file still exists, 50 ms later on this
                // thread's looper, and not on the main field handler, so clearing that handler
                // does not cancel it.
                if (!TextUtils.isEmpty(imgDir) && File(imgDir).exists()) {
                    Handler().postDelayed(PhotoLoaderRunnable(this, imgDir), 50)
                }
                if (!TextUtils.isEmpty(type)) {
                    findViewById<RtlTextView>(R.id.tv_request_type).text = type
                }
                if (!TextUtils.isEmpty(content)) {
                    findViewById<RtlEditView>(R.id.edit_content).setText(content)
                }
            }
        }
        // This read comes after the draft restore, so the intent extra, null included, replaces
        // any error value taken from the draft.
        errorInfo = intent.getStringExtra("errorInfo")
        // The runnable posts itself again after each save, so the first save comes 5 s after
        // creation and then one every 5 s until the handler's callbacks are removed.
        handler.postDelayed(object : Runnable {
            override fun run() {
                saveDraft(false)
                handler.postDelayed(this, 5000)
            }
        }, 5000)
    }

    override fun onDestroy() {
        // Removing every callback ends the self-posting save loop, which would otherwise keep
        // running and holding this activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Turns the arrow from 0 to 90 degrees when the list opens and back when it closes, over 200
     * ms.
     */
    fun animateArrow(isDown: Boolean) {
        val animator = if (isDown) {
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.img_arrow), "rotation", 0f, 90f)
        } else {
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.img_arrow), "rotation", 90f, 0f)
        }
        animator?.apply {
            duration = 200
            start()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    // The names the request-type list and the submit result use.
    var ratePromptView: View?
        get() = feedbackPanel
        set(value) {
            feedbackPanel = value
        }

    /**
     * Expose the success and connect-failed codes under the names that the result callback uses.
     */
    @JvmField val successTip = TYPE_SUCCESS
    @JvmField val errorTip = TYPE_CONNECT_FAILED

    /**
     * Only plays the arrow animation; the list's visibility is not changed here.
     */
    fun setRequestListShown(shown: Boolean) = animateArrow(shown)

    /**
     * The panel and its button are looked up and wired once, on the first call. Each call first
     * makes the message visible and the title the error colour, and then the branch for the given
     * type overrides these.
     */
    fun showErrorTip(type: Int, errorCode: String?, errorDetail: String?) {
        if (errorTipView == null) {
            errorTipView = findViewById<View>(R.id.layout_error_tip) as View
            (errorTipView!!.findViewById<View>(R.id.btn_i_know) as TextView).setOnClickListener(this)
        }
        val tittle = errorTipView!!.findViewById<View>(R.id.tv_failed) as TextView
        val content = errorTipView!!.findViewById<View>(R.id.tv_limit) as TextView
        content.visibility = View.VISIBLE
        tittle.setTextColor(ResourceUtils.getColor(this, R.color.error_tip_title))
        when {
            type == TYPE_SUCCESS -> {
                tittle.text = getString(R.string.send_success)
                tittle.setTextColor(ResourceUtils.getColor(this, R.color.account_text))
                content.visibility = View.GONE
            }
            type == TYPE_CONNECT_FAILED -> {
                tittle.text = getString(R.string.connection_failed)
                val setText = getString(R.string.connect_server_fail, getString(R.string.home_email))
                val subText = getString(R.string.home_email)
                // If the translated text does not contain the address, the message is shown
                // without a link.
                if (!TextUtils.isEmpty(setText) && setText.contains(subText)) {
                    val spanStr = SpannableString(setText)
                    val index = setText.indexOf(subText, 0 ,false)
                    val linkSpan = FeedbackLinkSpan()
                    linkSpan.errorCode = errorCode
                    linkSpan.errorDetail = errorDetail
                    spanStr.setSpan(linkSpan, index, index + subText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    // Without LinkMovementMethod the TextView would not pass taps to the
                    // ClickableSpan.
                    content.movementMethod = LinkMovementMethod.getInstance()
                    content.text = spanStr
                } else {
                    content.text = setText
                }
            }
            type == TYPE_NO_NETWORK -> {
                networkErrorShown = true
                tittle.text = getString(R.string.connection_failed)
                content.text = getString(R.string.no_network)
            }
        }
        errorTipView!!.visibility = View.VISIBLE
    }

    /**
     * Link in the connect-failed message; on click it sends the error code, the detail and the
     * photo path as they are at that moment.
     */
    inner class FeedbackLinkSpan : ClickableSpan() {
        var errorCode: String? = null
        var errorDetail: String? = null

        override fun onClick(widget: View) {
            val activity = this@FeedbackActivity
            FeedbackHelper.sendEmail(activity, errorCode, activity.imageFile?.absolutePath, errorDetail)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Draws the link in the blue text colour with no underline.
            ds.color = ResourceUtils.getColor(this@FeedbackActivity, R.color.home_blue_text)
            ds.isUnderlineText = false
        }
    }

    fun showToast(msg: String?) {
        // Uses the application context, so the toast is not tied to this activity; a null message
        // shows an empty toast.
        Toast.makeText(APP.getAppContext(), msg ?: "", Toast.LENGTH_LONG).show()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the gallery pick is handled; a pick without data is skipped.
        if (requestCode == REQUEST_PICK_IMAGE && null != data) {
            val uri = data.data
            var bitmap: Bitmap?
            val stream1 = contentResolver.openInputStream(uri!!)
            val options = BitmapFactory.Options()
            // First pass reads only the width and height without allocating pixels; the stream is
            // opened again afterwards because this pass uses it up.
            options.inJustDecodeBounds = true
            options.inDither = true
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            var file: File? = null
            BitmapFactory.decodeStream(stream1, null, options)
            stream1.close()
            val outWidth = options.outWidth
            val outHeight = options.outHeight
            // A size of -1 means the stream could not be decoded; the bitmap is then null and the
            // form stays as it was.
            if (outWidth != -1 && outHeight != -1) {
                var sampleSize = 1
                // Sample size is the longer side divided by 500, truncated. For example, 4000x3000
                // gives 8 (about 500x375), and 1200x800 gives 2 (600x400). The decoder may round
                // it down to a power of two. Square images take the height branch.
                if (outWidth > outHeight && outWidth > 500f) {
                    sampleSize = (outWidth / 500f).toInt()
                } else if (outWidth <= outHeight && outHeight > 500f) {
                    sampleSize = (outHeight / 500f).toInt()
                }
                if (sampleSize <= 0) {
                    sampleSize = 1
                }
                val options1 = BitmapFactory.Options()
                options1.inSampleSize = sampleSize
                options1.inDither = true
                options1.inPreferredConfig = Bitmap.Config.ARGB_8888
                //根据Uri拿到图片的输入流，然后进行bitmap的压缩
                val stream2 = contentResolver.openInputStream(uri)
                val bm = BitmapFactory.decodeStream(stream2, null, options1)
                stream2.close()
                // Compresses at 100 and, while the result is over 100 KB and quality is above 10,
                // compresses again at the current quality and then lowers it by 10. The passes run
                // at 100, 100, 90 and so on, so the lowest quality used is 20.
                val out = ByteArrayOutputStream()
                var quality = 100
                bm.compress(Bitmap.CompressFormat.JPEG, quality, out)
                while (out.toByteArray().size / 1024 > 100 && quality > 10) {
                    out.reset()
                    bm.compress(Bitmap.CompressFormat.JPEG, quality, out)
                    quality -= 10
                }
                val inputStream = ByteArrayInputStream(out.toByteArray())
                // Decoding the JPEG bytes again gives the bitmap the same compression loss as
                // those bytes.
                bitmap = BitmapFactory.decodeStream(inputStream, null, null)
            } else {
                bitmap = null
            }
            if (bitmap != null) {
                val uriPath = uri?.let { getRealFilePath(it) }
                // A provider without a file path gives no EXIF data, and the photo stays as it is.
                if (uriPath != null) try {
                    val exif = ExifInterface(uriPath)
                    val orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL)
                    // Only the three plain rotations turn the image; mirrored and unknown
                    // orientations give 0 and leave it as it is.
                    val degrees = when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        else -> 0
                    }
                    if (degrees != 0) {
                        //旋转图片 动作
                        val m = Matrix()
                        m.postRotate(degrees.toFloat())
                        var b2: Bitmap
                        val bm = bitmap
                        try {
                            // createBitmap with the matrix returns a rotated copy, and the source
                            // is recycled only when it is a different object. An OutOfMemoryError
                            // keeps the unrotated bitmap.
                            b2 = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, m, true)
                            if (bm != b2) {
                                bm.recycle()
                            }
                            bitmap = b2
                        } catch (ex: OutOfMemoryError) {
                        }
                    }
                } catch (ioException: IOException) {
                    ioException.printStackTrace()
                }
                findViewById<ImageView>(R.id.img_photo).setImageBitmap(bitmap)
                findViewById<ImageView>(R.id.img_delete).visibility = View.VISIBLE
                val parentFile = File(FEEDBACK_DIR)
                try {
                    // A fixed file name, so each pick replaces the last photo. file is set before
                    // writing, so imageFile points here even if the write fails. PNG is lossless,
                    // so the quality value of 30 has no effect.
                    val imgFile = File(parentFile, "feedback.png")
                    file = imgFile
                    if (imgFile.exists()) {
                        imgFile.delete()
                    }
                    imgFile.createNewFile()
                    val fos = FileOutputStream(imgFile)
                    val bos = BufferedOutputStream(fos)
                    bitmap?.compress(Bitmap.CompressFormat.PNG, 30, bos)
                    bos.flush()
                    bos.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                imageFile = file
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun getRealFilePath(uri: Uri): String? {
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null)
            data = uri.path
        else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> {
                finish()
            }
            R.id.img_photo -> {
                val intent = Intent(Intent.ACTION_PICK)
                intent.type = "image/*"
                startActivityForResult(intent, REQUEST_PICK_IMAGE)
            }
            R.id.layout_request -> {
                val adapter = findViewById<RecyclerView>(R.id.recyclerview_type).adapter
                // The list is rebound each time the selector is tapped.
                adapter?.notifyDataSetChanged()
                if (findViewById<RelativeLayout>(R.id.layout_rv).visibility == View.VISIBLE) {
                    findViewById<RelativeLayout>(R.id.layout_rv).visibility = View.GONE
                    animateArrow(false)
                } else {
                    findViewById<RelativeLayout>(R.id.layout_rv).visibility = View.VISIBLE
                    animateArrow(true)
                }
            }
            R.id.img_delete -> {
                findViewById<ImageView>(R.id.img_delete).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.img_photo).setImageResource(R.mipmap.feedback_photo_icon)
                // The photo leaves FEEDBACK_DIR too, so the submit neither zips nor uploads it.
                imageFile?.delete()
                imageFile = null
            }
            R.id.tv_submit -> {
                val connectivityManager = DarkmagicApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo =  connectivityManager.activeNetworkInfo
                if (networkInfo == null || !networkInfo.isConnectedOrConnecting) {
                    showErrorTip(TYPE_NO_NETWORK, null, null)
                    return
                }
                val selectedType = findViewById<RtlTextView>(R.id.tv_request_type).text
                // The selector still showing its placeholder text means that no type was chosen.
                if (selectedType == getString(R.string.feedback_request_type)) {
                    showToast(getString(R.string.feedback_tip_request))
                    return
                }
                val content = findViewById<RtlEditView>(R.id.edit_content).text.toString()
                if (content.length < 2) {
                    showToast(getString(R.string.feedback_tip_length2))
                    return
                }
                if (content.length > 1000) {
                    showToast(getString(R.string.feedback_tip_length1000))
                    return
                }
                val email: String = findViewById<EditText>(R.id.edit_email).text.toString()
                if (TextUtils.isEmpty(email)) {
                    showToast(getString(R.string.feedback_tip_email))
                    return
                }
                if (!email.contains("@") || email.length < 6) {
                    showToast(getString(R.string.feedback_tip_email_error))
                    return
                }
                val toEmail = getString(R.string.home_email)
                val toEmails = toEmail.split("@")
                if (email.endsWith("@${toEmails[1]}")) {
                    showToast(getString(R.string.feedback_tip_email_invalid))
                    return
                }
               
                if (!isSubmitting) {
                    isSubmitting = true
                    progressBar.show()
                    layoutLoading.visibility = View.VISIBLE
                    // Stops the draft loop so that no draft save runs during or after the send.
                    handler.removeCallbacksAndMessages(null)
                    val paramMap = HashMap<String, File>()
                    errorInfo = errorInfo ?: FeedbackHelper.buildDeviceInfo(this, null)
                    val transactionId = UUID.randomUUID().toString()
                    val extraInfo = errorInfo ?: ""
                    val localTime = System.currentTimeMillis().toString()
                    val userType = AccountManager.getInstance().userType
                    // Map the shown request type to its server value; unknown types fall back to the last one
                    var requestType = selectedType.toString()
                    // With display types ["A","B","C"] and mapped values ["a","b","c"], "B"
                    // becomes "b" and an unknown "Z" becomes "c". With empty arrays the displayed
                    // text is sent as it is.
                    for (i in adapter.requestTypes.indices) {
                        if (adapter.requestTypes[i] == requestType) {
                            requestType = adapter.mappedValueList[i]
                            break
                        } else if (i == adapter.requestTypes.size - 1) {
                            requestType = adapter.mappedValueList[adapter.mappedValueList.size - 1]
                        }
                    }
                    // Field names stand as the server reads them; this JSON goes to content.bat in
                    // FEEDBACK_DIR, so it travels inside the zip.
                    val feedContent = JSONObject()
                    feedContent.put("email", email)
                    feedContent.put("type", requestType)
                    feedContent.put("content", content)
                    feedContent.put("scum", ServerConfig.appProduct)
                    feedContent.put("strung", ProfileConfig.getPreferenceHolder().getAdminQueryIp())
                    feedContent.put("thud", ApiRepository.userIpCode)
                    feedContent.put("durban", transactionId)
                    feedContent.put("localtime", localTime)
                    feedContent.put("app_product", ServerConfig.appProduct)
                    feedContent.put("user_type", userType)
                    feedContent.put("extra_info", extraInfo)
                    feedContent.put("dev_id", StatisticFilter.decKey)
                    val data = feedContent.toString()
                    if (data.isNotEmpty()) {
                        try {
                            // The old file is deleted and created again so that it holds only this
                            // submission.
                            val contentFile = File(FEEDBACK_DIR, "content.bat")
                            if (contentFile.exists()) {
                                FileUtils.delete(contentFile)
                            }
                            if (!contentFile.exists()) {
                                contentFile.createNewFile()
                            }
                            contentFile.outputStream().use { fos ->
                                fos.write(data.toByteArray())
                                fos.flush()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    var zipFile: File? = null
                    val folderPath = ZIP_DIR
                    val filePath = "z.zip"
                    // An existing archive is deleted, while a missing one is created empty, before
                    // zipFolder writes the archive.
                    if (!TextUtils.isEmpty(folderPath) && !TextUtils.isEmpty(filePath)) {
                        zipFile = File(folderPath, filePath)
                        if (zipFile.exists()) {
                            FileUtils.delete(zipFile)
                        } else {
                            try {
                                zipFile.createNewFile()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    try {
                        val folder = FEEDBACK_DIR
                        // After zipping, each entry of FEEDBACK_DIR is added under "named0",
                        // "named1" and so on, in the order list() returns them; a failure leaves
                        // paramMap with whatever was added before it.
                        val zipName = zipFile!!.absolutePath
                        AppUtils.zipFolder(folder, zipName)
                        val folderFile = File(folder)
                        folderFile.list()?.forEachIndexed { index, name ->
                            paramMap["named$index"] = File(folderFile, name)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    isSending.set(false)
                    // The same form fields are also sent as plain strings next to the files,
                    // sharing the transaction id and local time.
                    val paramMap1 = HashMap<String, String>()
                    paramMap1["feedback_email"] = email
                    paramMap1["feedback_type"] = requestType
                    paramMap1["feedback_content"] = content
                    paramMap1["txid"] = transactionId
                    paramMap1["localtime"] = localTime
                    paramMap1["app_product"] = ServerConfig.appProduct
                    paramMap1["user_type"] = userType
                    paramMap1["extra_info"] = extraInfo
                    paramMap1["dev_id"] = StatisticFilter.decKey
                    val handler = FeedbackResultCallback(this)
                    // RequestSender carries the fields and files to the background task, and
                    // FeedbackResultCallback receives the result for this activity.
                    AppUtils.runOnBackground(false, null, 0, RequestSender(paramMap1, handler, paramMap), 7)
                }
               
            }
            R.id.btn_i_know -> {
                // After a no-network panel, the flag is cleared and the form stays open; after any
                // other panel, the activity finishes.
                errorTipView!!.visibility = View.GONE
                if (networkErrorShown) {
                    networkErrorShown = false
                } else {
                    finish()
                }
            }
            R.id.tv_feedback -> {
                // Both buttons close the rating panel; tv_ok also opens this package's store page
                // through FeedbackHelper.
                feedbackPanel?.visibility = View.GONE
            }
            R.id.tv_ok -> {
                feedbackPanel?.visibility = View.GONE
                FeedbackHelper.openInPlayStore(packageName)
            }
        }
    }

    /**
     * Holds two string arrays matched by index: requestTypes are shown in the list, and
     * mappedValueList holds the values submit sends.
     */
    class RequestTypeAdapter(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val requestTypes = context.resources.getStringArray(R.array.feedback_request_type)
        val mappedValueList = context.resources.getStringArray(R.array.mapped_request)
        var itemClickListener: OnItemClickListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_item_request_type, parent, false)
            return RequestTypeHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val h = holder as RequestTypeHolder
            h.contentText.text = requestTypes[position]
            // A new listener is set at each bind, so a recycled row always reports its current
            // position.
            h.contentText.setOnClickListener(FeedbackRequestClickListener(this, position))
        }

        override fun getItemCount(): Int {
            return requestTypes.size
        }
    }
    
    /**
     * Holds the single TextView of each request-type row.
     */
    class RequestTypeHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val contentText: TextView = itemView.findViewById(R.id.tv_content)
    }
    
    /**
     * Type of the adapter's itemClickListener field; it declares no methods.
     */
    interface OnItemClickListener

}
