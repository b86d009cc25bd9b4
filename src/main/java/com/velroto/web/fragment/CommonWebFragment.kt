/*
 * Ready-to-use subclass that keeps a URL in its arguments and loads it once the WebView exists. A
 * host Activity that implements WebViewListener receives its page and link events.
 */
package com.velroto.web.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

/**
 * 通用 WebView Fragment
 * 核心库开箱即用的实现，直接加载 URL 即可使用
 */
class CommonWebFragment : BaseWebViewFragment() {

    companion object {
        private const val EXTRA_URL = "extra_url"

        /**
         * 创建 CommonWebFragment 实例
         * @param url 要加载的 URL
         */
        fun newInstance(url: String?): CommonWebFragment {
            // The URL is kept in arguments so the framework can restore it when the fragment is
            // recreated. A null url loads nothing.
            return CommonWebFragment().apply {
                val args = Bundle()
                args.putString(EXTRA_URL, url)
                arguments = args
            }
        }
    }

    /**
     * A host that does not implement WebViewListener leaves the listener null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 宿主 Activity 接收标题、加载状态和链接拦截
        setListener(context as? WebViewListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super must run first, because it creates the WebView that loadUrl needs.
        super.onViewCreated(view, savedInstanceState)

        // 自动加载 URL
        arguments?.getString(EXTRA_URL)?.let { url ->
            loadUrl(url)
        }
    }
}
