/*
 * Displays the text of a log file whose path arrives in the key_path argument. It offers buttons
 * to go back, jump to the end, share the file and, for names containing ".bat", decode the
 * contents. onCreateView reads the file once and keeps the inflated view, and onClick reuses
 * filePath and the views set there. Decoding reads the file line by line, treats each line as
 * Base64, XORs the bytes with StatisticFilter.decKey and replaces the shown text with the joined
 * result.
 */
package tools.soldelor.proxy.free.slide.log

import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.Intent.EXTRA_STREAM
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
import android.content.Intent.createChooser
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.navigation.fragment.NavHostFragment

import com.matrix.framework.DarkmagicApplication

import java.io.File

import common.android.ui.base.fragment.BaseFragment

import tools.soldelor.proxy.free.connect.StatisticFilter

import unlimited.securevpn.freevpn.R

class DetailsFragment : BaseFragment(), View.OnClickListener {

    private lateinit var rootView: View

    private lateinit var contentView: TextView

    private lateinit var scrollView: ScrollView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated only on the first call and kept afterwards, so returning to this
        // fragment shows the same view and text without reading the file again.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_details, container, false)
            val title = rootView.findViewById<TextView>(R.id.tv_title)
            contentView = rootView.findViewById<TextView>(R.id.tv_content)
            val imgBack = rootView.findViewById<ImageView>(R.id.img_back)
            val imgShare = rootView.findViewById<ImageView>(R.id.img_share)
            val imgDown = rootView.findViewById<ImageView>(R.id.img_down)
            scrollView = rootView.findViewById<ScrollView>(R.id.scroll_view)
            imgBack.setOnClickListener(this)
            // filePath is saved for onClick, and the share, down and decode listeners are attached
            // only when the file exists.
            filePath = arguments?.getString("key_path")
            if (filePath.isNullOrEmpty()) {
                title.text = "错误"
                contentView.text = "找不到目标文件"
            } else {
                val file = File(filePath!!)
                if (!file.exists()) {
                    title.text = "错误"
                    contentView.text = "找不到目标文件"
                } else {
                    title.text = file.name
                    imgShare.setOnClickListener(this)
                    imgDown.setOnClickListener(this)
                    val name = file.name
                    // This is a substring match, so both "a.bat" and "a.bat.txt" show the decode
                    // button.
                    if (name.contains(".bat")) {
                        rootView.findViewById<TextView>(R.id.img_decode).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.img_decode).setOnClickListener(this)
                    }
                    // readText loads the whole file into memory at once as UTF-8 text.
                    contentView.text = file.readText()
                }
            }
        }
        return rootView
    }

    private var filePath: String? = null

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                NavHostFragment.findNavController(this).navigateUp()
            }
            R.id.img_down -> {
                scrollView.fullScroll(View.FOCUS_DOWN)
            }
            R.id.img_share -> {
                if (filePath != null) {
                    val fragmentActivity = activity!!
                    val intent = Intent(ACTION_SEND)
                    // The authority must match the FileProvider declared for the app, and the file
                    // must lie in one of its configured paths, otherwise getUriForFile throws.
                    val authority = DarkmagicApplication.getContext().getString(R.string.provider_authorities)
                    val file = File(filePath!!)
                    val uri = FileProvider.getUriForFile(fragmentActivity, authority, file)
                    intent.setDataAndType(uri, "*/*")
                    intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                    // The grants let the receiving app open the content URI, which goes in both as
                    // data and as EXTRA_STREAM, the extra that ACTION_SEND receivers read.
                    intent.addFlags(FLAG_GRANT_READ_URI_PERMISSION or FLAG_GRANT_WRITE_URI_PERMISSION)
                    intent.putExtra(EXTRA_STREAM, uri)
                    fragmentActivity.startActivity(createChooser(intent, "log"))
                }
            }
            R.id.img_decode -> {
                val rootView = this.rootView.findViewById<ViewGroup>(R.id.root_view)
                // The loading overlay fills the parent (-1 is MATCH_PARENT) when the root is a
                // ConstraintLayout; otherwise addView gives it default layout params.
                val loadingView = View.inflate(this.requireContext(), R.layout.layout_loading, null)
                if (rootView is ConstraintLayout && loadingView != null) {
                    loadingView.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
                }
                rootView.addView(loadingView)
                val file = File(filePath!!)
                if (!file.exists()) return
                val list = ArrayList<String>()
                // Each line is decoded on its own, so every line must be a complete Base64 record;
                // results are joined with no separator, e.g. lines decoding to "a" and "b" show as
                // "ab".
                file.forEachLine {
                    list.add(it)
                }
                val sb = StringBuilder()
                list.forEach { text ->
                    val decText = decode(info = text, key = StatisticFilter.decKey)
                    sb.append(decText)
                }
                contentView.text = sb.toString()
                // Hiding the button prevents text that is already decoded from being decoded
                // again.
                this.rootView.findViewById<TextView>(R.id.img_decode).visibility = View.GONE
                if (loadingView != null) rootView.removeView(loadingView)
            }
        }
    }

    /**
     * Base64-decodes the text, then XORs byte i with key byte i mod key length, repeating the key
     * over longer data; e.g. with a 4-byte key, byte 5 uses key byte 1. The key bytes and the
     * result use the default charset, UTF-8 on Android. Input that is not valid Base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    private fun decode(info: String, key: String): String {
        // Base64解码
        val byteArray = Base64.decode(info.toByteArray(), Base64.NO_WRAP)
        val xorArray = ByteArray(byteArray.size)
        val keyByteArray = key.toByteArray()
        for (index in byteArray.indices) {
            xorArray[index] = (byteArray[index].toInt() xor keyByteArray[index % keyByteArray.size].toInt()).toByte()
        }
        return String(xorArray)
    }

}
