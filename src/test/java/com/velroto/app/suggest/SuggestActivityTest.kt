package com.velroto.app.suggest

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.R
import com.velroto.backend.BackendStub
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * 文字润色页对后端替身：输入文字、选风格、流式得到几种说法、加载更多；空输入与换风格的规则。
 * 屏幕设得足够高，结果不需要滚动（Robolectric 的时钟不走，Scroller 的逐帧滚动不会结束）。
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class SuggestActivityTest {
    private lateinit var backend: BackendStub
    private val r = object : BaseRepo() {}
    private val api get() = r.getApiService<ApiService>("https://api.service.example/api/v1/", SPHolder.accessToken)

    @Before
    fun signIn() {
        backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        SPHolder.accessToken = runBlocking {
            r.await(api.register("""{"email":"s@quickreg.example","password":"pw"}""".toRequestBody(r.MEDIA_JSON)))
        }.token.access_token
        SPHolder.user = runBlocking { r.await(api.getUserInfo()) }
        SPHolder.lastSuggestRoleId = 0
    }

    @After
    fun stop() {
        SPHolder.accessToken = null
        SPHolder.user = null
        backend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    private var lastActivity: SuggestActivity? = null

    private fun until(what: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(25)
        }
        val l = lastActivity?.findViewById<RecyclerView>(R.id.recyclerView)
        throw AssertionError("timed out: items=${l?.adapter?.itemCount} children=${l?.childCount} h=${l?.height} loading=${lastActivity?.findViewById<View>(R.id.loadingLayout)?.visibility}")
    }

    // 按钮有防连点（800 ms 内只认一次）：点之前让真实时间和 Robolectric 的时钟都走过去
    private fun tap(v: View) {
        Thread.sleep(850)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        v.performClick()
    }

    private fun open(): SuggestActivity {
        val a = Robolectric.buildActivity(SuggestActivity::class.java).setup().get()
        lastActivity = a
        until { a.findViewById<RecyclerView>(R.id.rv_float_style).childCount == 4 }
        return a
    }

    private fun rows(a: SuggestActivity): List<View> {
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun texts(a: SuggestActivity, id: Int) = rows(a)
        .filter { it.findViewById<View>(com.velroto.keyboard.R.id.content_layout).visibility == View.VISIBLE }
        .map { it.findViewById<TextView>(id).text.toString() }

    private fun footerRow(a: SuggestActivity) = rows(a).lastOrNull()
        ?.findViewById<View>(com.velroto.keyboard.R.id.load_more_layout)?.takeIf { it.visibility == View.VISIBLE }

    private fun footer(a: SuggestActivity) = footerRow(a)?.let {
        rows(a).last().findViewById<TextView>(com.velroto.keyboard.R.id.loading_tip)
    }

    private fun polish(a: SuggestActivity, text: String) {
        a.findViewById<EditText>(R.id.inputText).setText(text)
        tap(a.findViewById(R.id.btn_start_polish))
    }

    @Test
    fun typedTextGetsStreamedSuggestionsAndLoadMoreAddsMore() {
        val a = open()
        polish(a, "明天一起吃饭吧")
        until { footer(a)?.text == "更多说法" }
        val first = texts(a, com.velroto.keyboard.R.id.content)
        assertEquals(3, first.size)
        assertTrue(first.all { it.contains("明天一起吃饭吧") })
        assertTrue(texts(a, com.velroto.keyboard.R.id.explain).all { it.startsWith("润色达人：") })

        tap(footerRow(a)!!)
        until { texts(a, com.velroto.keyboard.R.id.content).size == 6 && footer(a)?.text == "更多说法" }
        // 每次润色在服务器上扣 1 积分，本地同样扣除
        assertEquals(18, runBlocking { r.await(api.getUserInfo()) }.remainingUsage)
        assertEquals(18, SPHolder.user!!.remainingUsage)
    }

    @Test
    fun emptyInputAsksForTextAndAStyleChangeReloadsTheSuggestions() {
        val a = open()
        polish(a, "   ")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请先输入要润色的内容", ShadowToast.getTextOfLatestToast())
        assertEquals(0, a.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        polish(a, "今天好累")
        until { footer(a)?.text == "更多说法" }
        val styles = a.findViewById<RecyclerView>(R.id.rv_float_style)
        val humor = (0 until styles.childCount).map { styles.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_style_name).text == "幽默改写" }
        tap(humor)
        until { footer(a)?.text == "更多说法" && texts(a, com.velroto.keyboard.R.id.explain).all { it.startsWith("幽默改写：") } }
        assertEquals(3, texts(a, com.velroto.keyboard.R.id.content).size)
        assertEquals(3, SPHolder.lastSuggestRoleId)
    }

    @Test
    fun withNoPointsLeftThePointsTipShowsInsteadOfARequest() {
        SPHolder.user = SPHolder.user!!.also { it.remainingUsage = 0 }
        val a = open()
        polish(a, "在吗")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.dialogPointsTip).visibility)
        assertEquals(0, a.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
