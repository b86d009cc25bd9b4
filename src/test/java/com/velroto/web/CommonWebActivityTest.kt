package com.velroto.web

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.velroto.backend.BackendStub
import com.velroto.base.https.BackendHost
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonWebActivityTest {
    private fun find(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    @Test
    fun opensThePageFromTheBackendAndKeepsInviteLinksOutOfTheWebView() {
        val backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), CommonWebActivity::class.java)
                .putExtra("extra_url", "https://about.example/static/user.html")
            val a = Robolectric.buildActivity(CommonWebActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val web = find(a.window.decorView)!!
            val url = shadowOf(web).lastLoadedUrl
            assertEquals("http://127.0.0.1:${backend.port()}/static/user.html", url)
            val page = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
            assertTrue(page.contains("用户协议"))
            // 页面里的邀请链接不在 WebView 里打开，交给 U-Link 处理
            val client = shadowOf(web).webViewClient
            assertTrue(client.shouldOverrideUrlLoading(web, "https://links.example/invite?code=AB12CD34"))
            assertFalse(client.shouldOverrideUrlLoading(web, "https://about.example/static/privacy.html"))
            // 其余链接交给宿主 Activity：share-app 邀请链接交给 U-Link，非 http 链接按 Deep Link 打开
            assertTrue(client.shouldOverrideUrlLoading(web, "https://share-app.example/invite?code=AB12CD34"))
            assertTrue(client.shouldOverrideUrlLoading(web, "liao://home"))
            assertEquals("liao://home", shadowOf(a).nextStartedActivity.dataString)
        } finally {
            backend.stop()
            System.clearProperty(BackendHost.PROPERTY)
        }
    }
}
