/*
 * Hosts a WebView inside a fragment. The WebView is built by a replaceable configurator, added to
 * the layout root, and its page start, finish, title and link events go to an optional listener.
 * onViewCreated creates the WebView, applies its settings and installs the clients in that order.
 * So configurator must be assigned before the view is created, and loadUrl works only afterwards.
 * Links containing the invite-link substring or um_chnnl go to ULinkIntegration instead of
 * loading, and the listener decides every other link. onDestroyView detaches and destroys the
 * WebView.
 */
package com.velroto.web.fragment

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.velroto.web.R
import com.velroto.web.ULinkIntegration
import com.velroto.base.https.BackendHost
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * 基础 WebView Fragment
 * 封装通用 WebView 逻辑，支持业务定制
 */
abstract class BaseWebViewFragment : Fragment() {

    /**
     * WebView 配置器接口
     * 业务层可以通过实现此接口来自定义 WebView 行为
     */
    interface WebConfigurator {
        /**
         * 初始化 WebSettings
         */
        fun initWebSettings(settings: WebSettings)

        /**
         * 创建 WebView 实例
         */
        fun createWebView(context: Context): WebView
    }

    /**
     * 默认配置实现
     */
    private class DefaultConfigurator : WebConfigurator {
        /**
         * Turns on JavaScript and DOM storage and uses the default cache policy. It also allows
         * pinch zoom while hiding the on-screen zoom buttons.
         */
        override fun initWebSettings(settings: WebSettings) {
            with(settings) {
                javaScriptEnabled = true
                domStorageEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
                // 支持缩放
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
            }
        }

        override fun createWebView(context: Context): WebView {
            return WebView(context)
        }
    }

    /**
     * Assigned only in initWebView, and it is lateinit, so reading it earlier throws. Calling
     * loadUrl before onViewCreated is one such case.
     */
    private lateinit var webView: WebView

    /**
     * WebView 配置器，可替换以自定义配置
     */
    var configurator: WebConfigurator = DefaultConfigurator()

    /**
     * When this is null, every callback is skipped, and any link not taken by ULinkIntegration
     * loads normally.
     */
    private var listener: WebViewListener? = null

    /**
     * 获取事件监听器，供子类使用
     */
    protected fun getListener(): WebViewListener? = listener

    /**
     * 设置事件监听器，供子类使用
     */
    protected fun setListener(listener: WebViewListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onViewCreated casts the root of this layout to ViewGroup, so the root must be a
        // ViewGroup for the WebView to be added.
        val view = inflater.inflate(R.layout.fragment_base_web, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView(view as ViewGroup)
    }

    private fun initWebView(container: ViewGroup) {
        // 1. 通过配置器创建 WebView
        webView = configurator.createWebView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // The WebView uses MATCH_PARENT on both axes, so it fills the fragment's root view.
        container.addView(webView)

        // 2. 通过配置器初始化 WebSettings
        configurator.initWebSettings(webView.settings)

        // 设置 WebViewClient
        initWebViewClient()
    }

    private fun initWebViewClient() {
        // Null url or title values from the platform are passed on as empty strings, so listener
        // methods always get non-null Strings.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                listener?.onPageStarted(url ?: "")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                listener?.onPageFinished(url ?: "")
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url.toString()
                android.util.Log.d("ULink", "🔗 [WebView] 拦截链接: $url")

                // U-Link 链接交给官方 SDK 处理
                val context = view?.context
                // Without a view context the ULink check is skipped and the listener decides.
                if (context != null) {
                    val uri = android.net.Uri.parse(url)
                    // The match is a case-insensitive substring test anywhere in the URL, so
                    // um_chnnl inside a query parameter also counts. Returning true keeps the
                    // WebView from navigating.
                    if (url.contains("links.example/invite", ignoreCase = true) ||
                        url.contains("um_chnnl", ignoreCase = true)
                    ) {
                        android.util.Log.d("ULink", "✅ [WebView] 检测到 U-Link 链接，使用官方 SDK 处理")

                        ULinkIntegration.handleUMLinkURI(context, uri)

                        return true // 拦截，不让 WebView 处理
                    }
                }

                // 其他链接交给监听器决定
                return listener?.shouldOverrideUrl(url) ?: false
            }

            // 兼容旧版本 API
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // The String-based callback applies the same rules, and a null URL is never
                // intercepted.
                if (url == null) return false
                android.util.Log.d("ULink", "🔗 [WebView] 拦截链接(旧API): $url")

                val context = view?.context
                if (context != null) {
                    val uri = android.net.Uri.parse(url)
                    if (url.contains("links.example/invite", ignoreCase = true) ||
                        url.contains("um_chnnl", ignoreCase = true)
                    ) {
                        android.util.Log.d("ULink", "✅ [WebView] 检测到 U-Link 链接，使用官方 SDK 处理")

                        ULinkIntegration.handleUMLinkURI(context, uri)

                        return true
                    }
                }

                // With no listener this returns false, so the WebView loads the page itself.
                return listener?.shouldOverrideUrl(url) ?: false
            }
        }

        // Of the chrome client events, only the page title is passed on.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                listener?.onReceivedTitle(title ?: "")
            }
        }
    }

    /**
     * 加载 URL
     */
    fun loadUrl(url: String) {
        // 占位域名（*.example）指向后端设置
        webView.loadUrl(url.toHttpUrlOrNull()?.let { BackendHost.rewrite(it).toString() } ?: url)
    }

    /**
     * WebView 事件监听器
     */
    interface WebViewListener {
        /**
         * 页面开始加载
         */
        fun onPageStarted(url: String)

        /**
         * 页面加载完成
         */
        fun onPageFinished(url: String)

        /**
         * 接收到页面标题
         */
        fun onReceivedTitle(title: String)

        /**
         * 是否拦截 URL 加载
         * @return true 表示拦截，false 表示正常加载
         */
        fun shouldOverrideUrl(url: String): Boolean
    }

    override fun onDestroyView() {
        // The WebView is removed from the view being torn down before destroy() runs. A later
        // onViewCreated builds a new one.
        webView.parent?.let { parent ->
            (parent as? ViewGroup)?.removeView(webView)
        }
        webView.destroy()
        super.onDestroyView()
    }
}
