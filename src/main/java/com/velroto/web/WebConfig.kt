package com.velroto.web

import android.content.Context
import android.os.Parcelable
import android.webkit.WebSettings
import android.webkit.WebView
import com.velroto.web.fragment.BaseWebViewFragment
import kotlinx.parcelize.Parcelize

/**
 * WebView 配置类
 * 实现 WebConfigurator 接口，用于集中管理 WebView 的所有配置
 */
@Parcelize
data class WebConfig(
    /**
     * 是否支持缩放
     * true: 支持双击和捏合缩放
     * false: 禁用缩放
     */
    val enableZoom: Boolean = true,

    /**
     * 缓存模式
     * WebSettings.LOAD_DEFAULT: 默认模式
     * WebSettings.LOAD_CACHE_ELSE_NETWORK: 有缓存则使用缓存
     * WebSettings.LOAD_NO_CACHE: 不使用缓存
     * WebSettings.LOAD_CACHE_ONLY: 只使用缓存
     */
    val cacheMode: Int = WebSettings.LOAD_DEFAULT
) : BaseWebViewFragment.WebConfigurator, Parcelable {

    /**
     * 配置 WebSettings
     * 在 WebView 初始化时自动调用
     */
    override fun initWebSettings(settings: WebSettings) {
        // 设置缩放
        settings.setSupportZoom(enableZoom)
        settings.builtInZoomControls = enableZoom

        // 设置缓存模式
        settings.cacheMode = cacheMode

    }

    /**
     * 创建 WebView
     */
    override fun createWebView(context: Context): WebView {
        return WebView(context)
    }

    companion object {
        /**
         * 默认配置
         * 支持缩放、默认缓存模式
         */
        val DEFAULT: WebConfig = WebConfig()
    }
}
