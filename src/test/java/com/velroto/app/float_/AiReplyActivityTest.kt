package com.velroto.app.float_

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.velroto.app.R
import com.velroto.backend.BackendStub
import com.velroto.base.repo.BaseRepo
import com.velroto.base.https.BackendHost
import com.velroto.pay.ProductActivity
import com.velroto.repo.SPHolder
import com.velroto.repo.UserInfo
import com.velroto.repo.api.ApiService
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** 截图发到 AI 回复页：流式回复与我想、加载更多、大师模式、风格、复制/点赞、积分（对后端替身） */
@RunWith(RobolectricTestRunner::class)
class AiReplyActivityTest {
    private lateinit var backend: BackendStub
    private val repo = object : BaseRepo() {}
    private fun api() = repo.getApiService<ApiService>("https://api.service.example/api/v1/", SPHolder.accessToken)
    private fun serverPoints() = runBlocking { repo.await(api().getUserInfo()) }.remainingUsage

    @Before
    fun signUp() {
        ShadowLog.stream = System.out
        backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        runBlocking {
            val body = """{"email":"float@quickreg.example","password":"pw"}""".toRequestBody(repo.MEDIA_JSON)
            SPHolder.accessToken = repo.await(api().register(body)).token.access_token
            SPHolder.user = repo.await(api().getUserInfo())
        }
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        var rounds = 0
        while (!cond()) {
            check(rounds++ < 3000) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun screenshot(): File = File.createTempFile("shot", ".jpg").also {
        ImageIO.write(BufferedImage(108, 240, BufferedImage.TYPE_INT_RGB), "jpg", it)
    }

    private fun start(extra: Intent.() -> Unit = {}): AiReplyActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AiReplyActivity::class.java)
            .putExtra("extra_screenshot_path", screenshot().absolutePath)
            .putExtra("extra_auto_start", true)
        intent.extra()
        return Robolectric.buildActivity(AiReplyActivity::class.java, intent).setup().get()
    }

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)
    private fun Activity.replies(): RecyclerView = view(R.id.recyclerView)
    /** 排版一帧后取第 i 条（弹窗里的列表在弹窗显示后才排版） */
    private fun RecyclerView.item(i: Int): View {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()
    private fun Activity.visible(id: Int) = view<View>(id).visibility == View.VISIBLE
    private fun Activity.click(id: Int) {
        // 单击防连点
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view<View>(id).performClick()
    }
    private fun Activity.waitForReplies(what: String, count: Int = 1) = waitFor(what) {
        (replies().adapter?.itemCount ?: 0) >= count && visible(R.id.llyt_load_more) &&
            text(R.id.tvThinkContent).contains("我想")
    }

    @Test
    fun screenshotStreamsRepliesAndThinkingAndChargesTwoPoints() {
        val activity = start()
        activity.waitForReplies("the replies")
        val first = activity.replies().item(0)
        assertTrue(first.findViewById<TextView>(R.id.content).text.isNotBlank())
        // 普通识别扣 2 积分：本地、显示与服务器一致
        assertEquals(18, SPHolder.user!!.remainingUsage)
        assertEquals("18", activity.text(R.id.tvPoints))
        assertEquals(18, serverPoints())
    }

    @Test
    fun loadMoreMasterModeCopyAndLike() {
        val activity = start()
        activity.waitForReplies("the replies")
        val n = activity.replies().adapter!!.itemCount
        activity.click(R.id.btnLoadMore)
        activity.waitForReplies("more replies", n + 1)
        waitFor("the end of load more") { !activity.visible(R.id.load_more_pb) }
        assertEquals(17, SPHolder.user!!.remainingUsage)

        // 切到大师模式：确认后重新识别，扣 3 积分
        activity.click(R.id.popup_mode_item)
        assertTrue(activity.visible(R.id.dialogMasterRecognition))
        assertEquals("大师模式", activity.text(R.id.master_btn_text))
        activity.click(R.id.btnMasterRecognitionDetermine)
        waitFor("the master replies") { SPHolder.user!!.remainingUsage == 14 }
        activity.waitForReplies("the master replies")
        assertEquals(14, serverPoints())

        // 点一条回复复制它；点赞
        val item = activity.replies().item(0)
        val reply = item.findViewById<TextView>(R.id.content).text.toString()
        item.findViewById<View>(R.id.content_layout).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(reply, clipboard.primaryClip!!.getItemAt(0).text.toString())
        activity.click(R.id.btn_like)
        assertTrue(activity.view<View>(R.id.btn_like).isSelected)
    }

    @Test
    fun pickingAnotherRoleReanalysesWithIt() {
        val activity = start()
        activity.waitForReplies("the replies")
        val roles = activity.view<RecyclerView>(R.id.rv_style_popup)
        waitFor("the roles") { (roles.adapter?.itemCount ?: 0) > 1 && activity.text(R.id.style_btn_text).isNotEmpty() }
        val current = activity.text(R.id.style_btn_text)
        activity.click(R.id.style_btn)
        // 0 是"更多风格"，1 是另一个收藏的风格
        roles.item(1).performClick()
        assertTrue(activity.visible(R.id.dialogStyleChange))
        activity.click(R.id.btnStyleChangeDetermine)
        assertTrue(activity.text(R.id.style_btn_text) != current)
        assertTrue(SPHolder.lastOcrRoleId != 0)
        waitFor("the reanalysis") { SPHolder.user!!.remainingUsage == 16 }
        activity.waitForReplies("the new replies")
        val picked = "「${activity.text(R.id.style_btn_text)}」"
        assertTrue(activity.text(R.id.tvThinkContent).contains(picked))

        // 下一张截图一开始就按选中的风格回复
        val next = start()
        next.waitForReplies("the next replies")
        assertTrue(next.text(R.id.tvThinkContent).contains(picked))
    }

    @Test
    fun notEnoughPointsShowsThePointsDialogAndNoneLeftTheGetPointsLayer() {
        val user = SPHolder.user!!
        SPHolder.user = user.copy(remainingUsage = 1)
        val activity = start()
        waitFor("the points dialog") { activity.visible(R.id.dialogPointsTip) }
        assertEquals("识别需要2积分，当前剩余1积分", activity.text(R.id.contentPointsTip))
        assertEquals(1, SPHolder.user!!.remainingUsage)
        activity.click(R.id.btnPointsTipDetermine)
        assertEquals(ProductActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        SPHolder.user = user.copy(remainingUsage = 0)
        val none = start()
        assertTrue(none.visible(R.id.ffly_first_not_points))
        assertEquals(0, none.replies().adapter!!.itemCount)
    }

    @Test
    fun vipIsNotCharged() {
        SPHolder.user = Gson().fromJson(Gson().toJson(SPHolder.user).replace("\"is_vip\":false", "\"is_vip\":true")
            .replace("\"remaining_usage\":20", "\"remaining_usage\":0"), UserInfo::class.java)
        val activity = start()
        assertTrue(activity.visible(R.id.img_vip))
        activity.waitForReplies("the replies")
        assertEquals(0, SPHolder.user!!.remainingUsage)
    }
}
