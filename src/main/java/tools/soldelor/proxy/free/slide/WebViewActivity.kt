/*
 * Shows a web page inside the app, chosen by the static operation code: the terms page, the
 * privacy page, or a URL passed through start(). start() sets operation to 7 and puts the URL and
 * an optional bundle (title, version, cache flag) into the intent. onCreate reads them back,
 * configures the WebView with the URL handler and progress client, and loads the chosen page.
 * Because operation is a shared static field, whichever caller last wrote it decides which page
 * the next launch loads. Back presses walk the WebView's history before they close the screen.
 */
package tools.soldelor.proxy.free.slide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar

import app.account.AccountManager
import app.config.ProfileConfig
import app.protocol.ui.WebViewCloseListener
import app.protocol.ui.WebViewProgressClient
import app.protocol.ui.WebViewUrlHandler
import app.splash.ServerConfig

import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity

import unlimited.securevpn.freevpn.R

/**
 * 加载网页
 * 进度条添加在布局文件中，通过WebChromeClient跟踪加载进度
 */
class WebViewActivity : DarkmagicAppCompatActivity() {

    companion object {

        /**
         * Shared by all instances and read only in onCreate, so it must be set before the activity
         * launches; a later write changes which page the next instance opens.
         */
        @JvmField
        var operation: Int = 0

        /**
         * Gives Java callers access to the private bar; it may only be called after onCreate has
         * assigned progressBar, otherwise the lateinit access throws.
         */
        @JvmStatic
        fun getProgressBar(activity: WebViewActivity): ContentLoadingProgressBar {
            return activity.progressBar
        }

        /**
         * A requestCode of -1 (the default) means no result is wanted; a result is requested only
         * when requestCode is zero or more and the context is an Activity.
         */
        fun start(context: Context, url: String, bundle: Bundle? = null, requestCode: Int = -1) {
            operation = 7
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("key_operate", url)
            bundle?.let {
                intent.putExtra("key_bundle", it)
            }
            val isActivity = context is Activity
            // Starting an activity from a non-Activity context, such as the application or a
            // service, requires a new task.
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // For example, a Service passing requestCode 5 still goes through startActivity,
            // because only an Activity can receive a result.
            if (requestCode >= 0 && isActivity) {
                (context as Activity).startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }

    private lateinit var webView: WebView

    private lateinit var progressBar: ContentLoadingProgressBar

    private lateinit var tvTitle: TextView

    @JvmField var pageTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutBack = findViewById<View>(R.id.layout_back)
        val imgBack = findViewById<ImageView>(R.id.img_back)
        tvTitle = findViewById<TextView>(R.id.tv_title)
        layoutBack.setOnClickListener(WebViewCloseListener(this))
        // Caching is on by default, so a missing bundle or a missing key_cache gives
        // LOAD_CACHE_ELSE_NETWORK.
        var cache = true
        var bundle: Bundle? = intent.getBundleExtra("key_bundle")
        if (bundle != null) {
            val title = bundle.getString("key_title")
            if (!title.isNullOrEmpty()) {
                tvTitle.text = title
            }
            // pageTitle is built only when a version is present, and it joins title and version
            // with no separator, e.g. "Help" and "1.2" give "Help1.2".
            val version = bundle.getString("key_version")
            if (!version.isNullOrEmpty()) {
                pageTitle = "$title$version"
            }
            cache = bundle.getBoolean("key_cache", true)
        }
        progressBar = findViewById<ContentLoadingProgressBar>(R.id.progress_bar)
        webView = findViewById<WebView>(R.id.web_view)
        webView.settings.apply {
            this.cacheMode = if (cache) WebSettings.LOAD_CACHE_ELSE_NETWORK else WebSettings.LOAD_NO_CACHE
            this.setSupportZoom(true)
            this.builtInZoomControls = true
            this.javaScriptEnabled = true
            this.domStorageEnabled = true
        }
        // Both clients receive this activity so their callbacks can act on this screen.
        webView.webViewClient = WebViewUrlHandler(this)
        webView.webChromeClient = WebViewProgressClient(this)
        // 2: 用户条款, 3: 隐私政策, 7: 通过start()传入的网址
        when (operation) {
            2 -> {
                webView.loadUrl(resources.getString(R.string.terms_url))
            }
            3 -> {
                webView.loadUrl(resources.getString(R.string.privacy_url))
            }
            7 -> {
                val token = AccountManager.instance.getRefreshToken()
                val stringBuilder = StringBuilder()
                // The token goes only to the app's own API host over https, never to outside sites.
                val page = Uri.parse(intent.getStringExtra("key_operate") ?: "")
                if (!token.isNullOrEmpty() && page.scheme == "https" && page.authority == ServerConfig.host) {
                    // The refresh token only decides whether anything is added; the value appended
                    // comes from ProfileConfig.
                    val str = ProfileConfig.instance.token
                    if (!str.isNullOrEmpty()) {
                        stringBuilder.append("token=$str")
                    }
                }
                val urlBuilder = StringBuilder()
                val url = intent.getStringExtra("key_operate") ?: ""
                if (url.contains("?")) {
                    urlBuilder.append("$url&")
                } else {
                    urlBuilder.append("$url?")
                }
                urlBuilder.append(stringBuilder.toString())
                webView.loadUrl(urlBuilder.toString())
                // The androidJs bridge is exposed only for pages opened through start(), letting
                // their scripts call share and loginIn.
                webView.addJavascriptInterface(JsBridge(), "androidJs")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    inner class JsBridge {
        @JavascriptInterface
        fun share() {
        }

        @JavascriptInterface
        fun loginIn(username: String, password: String, remember: Boolean) {

        }
    }

    override fun onBackPressed() {
        // Back first steps through pages visited inside the WebView and leaves the activity only
        // when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

}
