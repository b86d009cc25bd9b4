package com.velroto.app.target

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.R
import com.velroto.app.chatbot.ChatMessageAdapter
import com.velroto.app.repo.MainRepo
import com.velroto.backend.BackendStub
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.base.repo.RepositoryManager
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import com.velroto.widget.wheelview.view.WheelView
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
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** 对话式创建对象（ChatTargetActivity）对后端替身：逐步选项、滚轮、跳过与确认，流到 chat_target_created，头像 */
@RunWith(RobolectricTestRunner::class)
class ChatTargetActivityTest {
    private lateinit var backend: BackendStub
    private val repo get() = RepositoryManager.getInstance().dispatchRepository(MainRepo::class.java)

    @Before
    fun signIn() {
        backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        val r = object : BaseRepo() {}
        val api = r.getApiService<ApiService>("https://api.service.example/api/v1/", "")
        SPHolder.accessToken = runBlocking {
            r.await(api.register("""{"email":"ct@quickreg.example","password":"pw"}""".toRequestBody(r.MEDIA_JSON)))
        }.token.access_token
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    private fun waitFor(what: String, state: () -> Any? = { null }, cond: () -> Boolean) {
        var rounds = 0
        while (!cond()) {
            check(rounds++ < 300) { "timed out waiting for $what: ${state()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(20)
        }
    }

    private var lastTap = 0L

    /** 按钮有 800ms 的防连点，按真实时间（System.currentTimeMillis）计 */
    private fun tap(view: View) {
        Thread.sleep(maxOf(0L, lastTap + 850 - System.currentTimeMillis()))
        view.performClick()
        lastTap = System.currentTimeMillis()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)
    private fun Activity.texts() = (view<RecyclerView>(R.id.im_list).adapter as ChatMessageAdapter).getMessages().map { it.text }

    private fun Activity.option(text: String) {
        val list = view<RecyclerView>(R.id.option_list)
        waitFor("option $text", { "${texts()} ${list.visibility} ${list.childCount} ${list.adapter?.itemCount}" }) {
            list.visibility == View.VISIBLE &&
                (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.option_text).text == text }
        }
        tap((0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.option_text).text == text })
    }

    /** 等到 AI 的话以 after 结尾（问题问完、回复流完）后在输入框回答 */
    private fun Activity.answer(after: String, text: String) {
        waitFor(after, { texts().last() }) { texts().last().endsWith(after) && view<View>(R.id.send_message_layout).visibility == View.VISIBLE }
        view<EditText>(R.id.send_message).setText(text)
        tap(view(R.id.send_btn))
    }

    /** 等到问题出现（以 question 结尾）后转动它的滚轮 */
    private fun Activity.wheel(question: String, id: Int, index: Int) {
        waitFor(question) { texts().last().endsWith(question) && view<View>(id).visibility == View.VISIBLE }
        view<WheelView>(id).currentItem = index
    }

    private fun start() = Robolectric.buildActivity(ChatTargetActivity::class.java).setup().get()

    @Test
    fun aPersonIsCreatedStepByStepAndGetsADefaultAvatar() {
        val a = start()
        a.option("个人")
        a.option("女")
        a.wheel("的年龄是？", R.id.age_wheel, 30)
        tap(a.view(R.id.target_determine_btn))
        a.wheel("的生日是？", R.id.birthday_month_wheel, 1)
        a.view<WheelView>(R.id.birthday_day_wheel).currentItem = 13
        tap(a.view(R.id.target_determine_btn))
        a.option("微信")
        a.wheel("的MBTI类型是？", R.id.mbti_wheel, 0)
        tap(a.view(R.id.target_skip_btn))
        a.answer("怎么称呼她？", "小美")
        a.answer("认识多久了？", "大学同学，认识五年了")
        a.answer("印象深刻的事吗？", "没有了")
        waitFor("the avatar choice") { a.texts().last().endsWith("选择一个方便辨认的头像吧") }
        val answers = listOf("个人", "女", "30", "02月14日", "微信", "小美")
        assertEquals(answers, a.texts().filter { it in answers })
        val target = runBlocking { repo.getTargetList() }.single()
        assertEquals("小美", target.target_name)
        assertEquals(listOf("微信"), target.target_platform)
        val meta = target.target_profile_data!!.person_meta!!
        assertEquals("Female", meta.gender)
        assertEquals("02-14", meta.birth_month_day)
        assertEquals(null, meta.mbti_type)

        val pictures = a.view<RecyclerView>(R.id.picture_recycler)
        waitFor("the default avatars") { (pictures.adapter?.itemCount ?: 0) > 1 }
        pictures.scrollToPosition(1)
        waitFor("the first default avatar") { pictures.findViewHolderForAdapterPosition(1) != null }
        tap(pictures.findViewHolderForAdapterPosition(1)!!.itemView)
        tap(a.view(R.id.picture_determine_btn))
        waitFor("the closing words") { a.texts().last().startsWith("好了，已为你创建「对象档案」") }
        val saved = runBlocking { repo.getTargetList() }.single()
        assertTrue(saved.target_profile_data!!.static_profile!!.avatar_url!!.endsWith("/static/img/avatar-1.png"))
    }

    @Test
    fun aGroupIsCreatedAndGetsAPickedAndCroppedAvatarUploaded() {
        val a = start()
        a.option("群聊")
        a.option("其他")
        a.answer("请输入平台名称", "飞书")
        a.option("家庭群")
        a.answer("给这个群聊取一个名字？", "相亲相爱一家人")
        a.answer("平时都聊些什么？", "爸妈和姐姐")
        a.answer("规矩或者雷区吗？", "就这些")
        waitFor("the avatar choice") { a.texts().last().endsWith("选择一个方便辨认的头像吧") }
        val group = runBlocking { repo.getTargetList() }.single()
        assertEquals("相亲相爱一家人", group.target_name)
        assertEquals(listOf("飞书"), group.target_platform)
        assertEquals("家庭群", group.target_profile_data!!.group_meta!!.purpose)

        // 相册选图 -> 裁剪页 -> 上传
        val pictures = a.view<RecyclerView>(R.id.picture_recycler)
        waitFor("the add button") { pictures.childCount > 0 }
        tap(pictures.getChildAt(0))
        val png = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png)
        val pick = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        val crop = shadowOf(a).nextStartedActivityForResult
        val head = Robolectric.buildActivity(HeadCoverActivity::class.java, crop.intent).setup().get()
        val cropView = head.view<View>(R.id.cropImageView)
        val picture = cropView.javaClass.getDeclaredField("bitmap").apply { isAccessible = true }
        waitFor("the picture to load") { picture.get(cropView) != null }
        tap(head.view(R.id.pic_determine_btn))
        waitFor("the crop") { head.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(head).resultCode)
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(head).resultIntent)
        waitFor("the closing words") { a.texts().last().startsWith("好了，已为你创建「对象档案」") }
        val avatar = runBlocking { repo.getTargetList() }.single().target_profile_data!!.static_profile!!.avatar_url!!
        assertTrue(avatar, avatar.contains("/static/uploads/"))
    }

    @Test
    fun aStreamErrorShowsOnThePendingReply() {
        val a = start()
        a.option("个人")
        a.option("未知")
        a.wheel("的年龄是？", R.id.age_wheel, 20)
        tap(a.view(R.id.target_skip_btn))
        a.wheel("的生日是？", R.id.birthday_month_wheel, 0)
        tap(a.view(R.id.target_skip_btn))
        a.option("QQ")
        a.wheel("的MBTI类型是？", R.id.mbti_wheel, 0)
        tap(a.view(R.id.target_determine_btn))
        backend.stop()
        a.answer("怎么称呼Ta？", "小李")
        val messages = { (a.view<RecyclerView>(R.id.im_list).adapter as ChatMessageAdapter).getMessages() }
        waitFor("the error") { messages().last().isError }
        assertEquals(false, messages().last().isThinking)
        assertTrue(messages().none { it.text == "20" })
    }
}
