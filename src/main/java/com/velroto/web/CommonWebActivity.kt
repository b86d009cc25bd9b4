/*
 * Hosts a web page in a fragment and decides which links the page handles itself. start packs the
 * URL into the launching Intent. onCreate sets up an edge-to-edge window and the back button, then
 * calls initFragment, which builds the fragment from that URL through the overridable
 * createWebFragment. As the fragment's listener, the activity receives title changes and link
 * checks: invite links go to ULinkIntegration, non-http links go out as ACTION_VIEW intents, and
 * all others stay in the WebView. Page start and end are reported from onResume and onPause.
 */
package com.velroto.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import com.velroto.report.ReportManager
import com.velroto.utils.setOnSingleClickListener
import com.velroto.utils.setStatusBarLightMode
import com.velroto.web.fragment.BaseWebViewFragment
import com.velroto.web.fragment.CommonWebFragment

/**
 * 通用 WebView Activity
 * 
 * 特点：
 * - 用作容器，使用通用 Fragment
 * - 支持通过 Intent 传递 URL 和配置
 * - 支持 U-Link 和 Deep Link 跳转
 */
open class CommonWebActivity : AppCompatActivity(), BaseWebViewFragment.WebViewListener {

    companion object {
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_CONFIG = "extra_config"

        /**
         * config defaults to null; when given, it travels as a Parcelable extra under
         * EXTRA_CONFIG.
         */
        fun start(context: Context, url: String, config: WebConfig? = null) {
            Intent(context, CommonWebActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_CONFIG, config)
                context.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏模式
        setStatusBarLightMode(this, false)

        // 开启沉浸式：内容延伸到状态栏和导航栏背后
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = window.attributes
            // SHORT_EDGES lets the window extend into the display cutout; the field exists only
            // from API 28, hence the version check.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = params
        }

        setContentView(R.layout.activity_common_web)

        // 处理返回按钮
        findViewById<View>(R.id.btn_back).setOnSingleClickListener {
            finish()
        }

        // initFragment must run after setContentView, because it needs R.id.container in the
        // layout.
        initFragment()

    }

    override fun onResume() {
        super.onResume()
        // 页面统计开始
        ReportManager.onPageStart("onboarding_agreement_page")
    }

    override fun onPause() {
        super.onPause()
        // 页面统计结束
        ReportManager.onPageEnd("onboarding_agreement_page")
    }

    private fun initFragment() {
        // After recreation, the fragment manager restores the earlier fragment, so it is reused
        // here instead of being rebuilt from the Intent.
        var fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment == null) {
            fragment = createWebFragment()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    /**
     * 创建 WebView Fragment，子类可以重写返回自定义 Fragment
     */
    protected open fun createWebFragment(): Fragment {
        val url = intent.getStringExtra(EXTRA_URL)
        return CommonWebFragment.newInstance(url)
    }

    // WebViewListener 回调
    override fun onReceivedTitle(title: String) {
        supportActionBar?.title = title
    }

    /**
     * Returning true means the activity consumed the URL; returning false lets the WebView load
     * it.
     */
    override fun shouldOverrideUrl(url: String): Boolean {
        // 处理 U-Link (通用链接)
        val uri = Uri.parse(url)
        
        // 检测拉新链接：邀请链接或包含 um_chnnl 参数
        if (url.contains("share-app.example/invite", ignoreCase = true) || 
            url.contains("um_chnnl", ignoreCase = true)) {
            ULinkIntegration.handleUMLinkURI(this, uri)
            return true
        }

        // 处理 Deep Link (非 http 链接)
        if (!url.startsWith("http")) {
            return tryHandleDeepLink(url)
        }

        return false // 普通网页，交给 WebView 处理
    }

    /**
     * startActivity throws when no app handles the URI. The exception is caught and false is
     * returned, so the WebView gets the URL back.
     */
    private fun tryHandleDeepLink(url: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun onPageStarted(url: String) {
        // 可选实现
    }

    override fun onPageFinished(url: String) {
        // 可选实现
    }
}
