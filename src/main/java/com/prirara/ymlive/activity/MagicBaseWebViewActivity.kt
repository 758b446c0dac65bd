/*
 * An abstract activity that hosts a web page through AgentWeb and hands page progress, title and
 * navigation to three abstract hooks that subclasses implement. onCreate builds AgentWeb in a
 * prepared state with custom chrome and view clients and a two-item photo dialog. loadUrl must
 * come after onCreate: it obtains the live AgentWeb, sets a custom user agent, registers the
 * "android" JS object and navigates. When a page asks for a file, the chrome client stores the
 * page's callback and shows the dialog. A choice there requests a permission and then opens the
 * picture picker with request code 188, and onActivityResult or cancelling the dialog answers the
 * stored callback.
 */
package com.prirara.ymlive.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.just.agentweb.AgentWeb
import com.garnetro.permissionslibrary.listener.OnRequestPermissionsListener
import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.UserAgentInterceptor
import com.prirara.uilibrary.helper.PictureSelectorHelper
import com.prirara.uilibrary.view.BottomListDialog
import com.prirara.ymlive.DeviceInfoBridge
import com.prirara.ymlive.R
import kotlinx.android.synthetic.main.activity_boutique_course_webview.*

import java.io.File
import java.util.ArrayList

/**
 * Description:     webView 基类
 */
abstract class MagicBaseWebViewActivity : MagicBaseActivity(), BottomListDialog.OnBottomListItemClickListener,
    OnRequestPermissionsListener {

    /**
     * Stays null until the first loadUrl call takes it from mPreAgentWeb, so the lifecycle, back
     * and key handlers do nothing web-related before then.
     */
    private var mAgentWeb: AgentWeb? = null
    private var mPreAgentWeb: AgentWeb.PreAgentWeb? = null

    private var mMagicWebChromeClient: FileChooserChromeClient? = null
    private var mMagicWebViewClient: UrlOverrideWebViewClient? = null
    /**
     * Shared by onShowFileChooser, which sets it, and by onActivityResult and the dialog cancel
     * listener, which answer it.
     */
    protected var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    protected var mImageSelector: BottomListDialog? = null

    abstract fun onProgressChanged(view: WebView?, newProgress: Int)
    abstract fun onReceivedTitle(view: WebView?, title: String?)
    abstract fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean

    override fun onCheckLogin(): Boolean {
        return true
    }

    protected fun loadUrl(url: String?) {
        MagicLogger.d("loadUrl url = $url")
        // Takes the AgentWeb instance from the prepared builder only once, on the first call;
        // later calls reuse it.
        if (null != mPreAgentWeb && null == mAgentWeb) {
            mAgentWeb = mPreAgentWeb?.get()
        }
        // 填加自定义 userAgent
        mAgentWeb?.agentWebSettings?.webSettings?.let {
            it.userAgentString = UserAgentInterceptor.buildUserAgent(applicationContext)
        }

        // 填加 android js 桥
        mAgentWeb?.jsInterfaceHolder?.addJavaObject("android", DeviceInfoBridge(this))

        // Navigation goes through the prepared object, not mAgentWeb, and relies on mPreAgentWeb
        // having been built in onCreate.
        mPreAgentWeb?.go(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boutique_course_webview)
        com.jaeger.library.StatusBarUtil.setTransparent(this)
        ib_back.setOnClickListener {
            val innerWebView = mAgentWeb?.webCreator?.webView
            // The toolbar back button walks back through the page history first and closes the
            // activity only when no history is left.
            if (innerWebView?.canGoBack() == true) {
                innerWebView.goBack()
            } else {
                finish()
            }
        }
        ib_delete.setOnClickListener {
            finish()
        }

        web_view.settings.allowFileAccess = false

        web_view.clearCache(true)
        web_view.clearFormData()
        web_view.clearHistory()
        web_view.clearMatches()

        // The clients are created before the AgentWeb builder so they can be passed to it below.
        mMagicWebChromeClient = FileChooserChromeClient()
        mMagicWebViewClient = UrlOverrideWebViewClient()
        val builder = BottomListDialog.BottomListBuilder(this)
        val list = arrayListOf<String>()
        // Item order matters: onItemClick treats index 0 as the camera and index 1 as the album.
        list.add("拍照")
        list.add("图册")
        builder.setItems(list)
        builder.setListener(this)
        mImageSelector = builder.build()
        // Cancelling the dialog must still answer the page's file request, which the listener does
        // with null.
        mImageSelector?.setOnCancelListener(ImageSelectorCancelListener())
        // 填加自定义 chromeClient 和 webViewClient
        val webAgentBuilder = AgentWeb.with(this)
            .setAgentWebParent(web_view, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
        webAgentBuilder.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
        webAgentBuilder.setWebChromeClient(mMagicWebChromeClient)
        webAgentBuilder.setWebViewClient(mMagicWebViewClient)

        mPreAgentWeb = webAgentBuilder.createAgentWeb()
        mPreAgentWeb?.ready()
    }


    override fun onResume() {
        // Forwards the activity lifecycle to AgentWeb's web lifecycle, and does so only once
        // loadUrl has created mAgentWeb.
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 图片选择的请求码
                188 -> {
                    val paths = PictureSelectorHelper.getSelectedPaths(data)
                    val uri = Uri.fromFile(File(paths.first()))
                    mFilePathCallback?.onReceiveValue(arrayOf(uri))
                }
                else -> {
                }
            }
        } else {
            // Any non-OK result answers the page with null, and the callback is then dropped.
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
        }
    }

    override fun onDestroy() {
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }


    override fun onBackPressed() {
        // 网页无法后退时才交给父类处理
        if (null != mAgentWeb && mAgentWeb?.back() == false) {
            super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returns true when AgentWeb consumes the key event; otherwise the default activity
        // handling runs.
        return if (null != mAgentWeb && mAgentWeb?.handleKeyEvent(keyCode, event)!!) true else super.onKeyDown(keyCode, event)
    }

    override fun onItemClick(dlg: BottomListDialog, which: Int) {
        // Clicks from any other BottomListDialog that uses this listener are ignored.
        if (dlg == mImageSelector) {
            when (which) {
                0 -> {
                    com.garnetro.permissionslibrary.a_2.c.a(
                        REQUEST_CODE_CAMERA, arrayListOf(Manifest.permission.CAMERA),
                        this
                    )
                }
                1 -> {
                    com.garnetro.permissionslibrary.a_2.c.a(REQUEST_CODE_READ_EXTERNAL_STORAGE,
                        arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        this
                    )
                }
                else -> {
                }
            }
        }
    }

    override fun onPermissionsAuthorized(requestCode: Int, permissions: ArrayList<String>) {
        // Matches the companion request codes. Camera access opens selectAvatar, storage access
        // opens selectImages, and both report back under code 188.
        when (requestCode) {
            REQUEST_CODE_CAMERA -> {
                PictureSelectorHelper.selectAvatar(this, 188)
            }
            REQUEST_CODE_READ_EXTERNAL_STORAGE -> {
                PictureSelectorHelper.selectImages(this, 188)
            }
        }
    }

    override fun onPermissionsNoAuthorization(requestCode: Int, lacksPermissions: ArrayList<String>) {
    }

    /**
     * Forwards progress and title to the activity's abstract hooks and turns page file inputs into
     * the photo dialog.
     */
    inner class FileChooserChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            this@MagicBaseWebViewActivity.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            this@MagicBaseWebViewActivity.onReceivedTitle(view, title)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // The WebView waits on this callback until onActivityResult or the cancel listener
            // answers it; returning true tells it the app will supply the result.
            mFilePathCallback = filePathCallback
            mImageSelector?.show()
            return true
        }

    }


    /**
     * Both overloads refresh the user agent before each navigation decision and let the subclass
     * hook claim the URL first.
     */
    inner class UrlOverrideWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // 填加自定义 userAgent
            view?.settings?.userAgentString = UserAgentInterceptor.buildUserAgent(applicationContext)

            if (21 <= Build.VERSION.SDK_INT) {
                val requestUrl = request?.url?.encodedPath
                MagicLogger.d("1 访问地址：${requestUrl}")
                if (!requestUrl.isNullOrEmpty() &&
                    this@MagicBaseWebViewActivity.shouldOverrideUrlLoading(view, requestUrl)
                ) {
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * The older overload passes the full URL string to the hook. When the hook returns false,
         * the default WebViewClient decision is used.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            MagicLogger.d("2 访问地址：${url}")
            // 填加自定义 userAgent
            view?.settings?.userAgentString = UserAgentInterceptor.buildUserAgent(applicationContext)
            val flag: Boolean
            if (url.isNullOrEmpty()) {
                flag = super.shouldOverrideUrlLoading(view, url)
            } else {
                flag = this@MagicBaseWebViewActivity.shouldOverrideUrlLoading(view, url)
                if (flag == false) {
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
            return flag
        }


    }

    inner class ImageSelectorCancelListener : DialogInterface.OnCancelListener {
        /**
         * Runs when the dialog is cancelled, by the back key or by touching outside it. Answering
         * null lets the page know no file was chosen.
         */
        override fun onCancel(dlg: DialogInterface?) {
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
        }
    }

    companion object {
        /**
         * Codes for the permission requests, kept distinct from the picker's 188 in
         * onActivityResult.
         */
        private const val REQUEST_CODE_CAMERA = 0
        private const val REQUEST_CODE_READ_EXTERNAL_STORAGE = 1
    }
}
