package com.velroto.web

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonWebActivityTest {
    @Test
    fun opensThePageAndKeepsInviteLinksOutOfTheWebView() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CommonWebActivity::class.java)
            .putExtra("extra_url", "https://h5.example/static/agreement.html")
        val a = Robolectric.buildActivity(CommonWebActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        fun find(v: android.view.View): WebView? = v as? WebView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val web = find(a.window.decorView)!!
        assertEquals("https://h5.example/static/agreement.html", shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(web, "https://links.example/invite?code=AB12CD34"))
        assertFalse(client.shouldOverrideUrlLoading(web, "https://h5.example/static/other.html"))
    }
}
