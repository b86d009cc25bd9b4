package com.velroto.app.chatbot

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.R
import com.velroto.app.chatbot.db.ChatDatabase
import com.velroto.app.chatbot.db.ChatRepository
import com.velroto.backend.BackendStub
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.ApplicationImp
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.URL
import java.time.Duration

/** The character chat through CharacterSelectActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CharacterSelectActivityTest {
    private lateinit var backend: BackendStub
    private val repo = object : BaseRepo() {}
    private fun api() = repo.getApiService<ApiService>("https://api.service.example/api/v1/", SPHolder.accessToken)
    private fun chatApi() = repo.getApiService<ApiService>("https://api.chat-service.example/api/v2/", SPHolder.accessToken)

    @Before
    fun signUp() {
        backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        ApplicationImp.chatbotSessionId = null
        runBlocking {
            val body = """{"email":"chat@quickreg.example","password":"pw"}""".toRequestBody(repo.MEDIA_JSON)
            SPHolder.accessToken = repo.await(api().register(body)).token.access_token
            SPHolder.user = repo.await(api().getUserInfo())
        }
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty(BackendHost.PROPERTY)
        // 每个测试有自己的文件目录：下一个测试重新打开数据库
        forgetDatabase()
    }

    private fun forgetDatabase() =
        ChatDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)

    companion object {
        // 回复按 token 慢一些发出，才赶得上在回复中途发下一条
        init { System.setProperty("backend.tokenDelayMs", "20") }
    }

    private fun waitFor(what: String, state: () -> Any? = { null }, cond: () -> Boolean) {
        // 流由后端按真实时间发出：按轮数（每轮至少 20ms 真实时间）限时
        var rounds = 0
        while (!cond()) {
            check(rounds++ < 1200) { "timed out waiting for $what: ${state()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun start(intent: Intent? = null): ActivityController<CharacterSelectActivity> =
        Robolectric.buildActivity(CharacterSelectActivity::class.java, intent).setup()

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)
    private fun Activity.messages(): RecyclerView = view(R.id.recycler_messages)
    private fun Activity.messageView(i: Int): View? = messages().findViewHolderForAdapterPosition(i)?.itemView
    private fun Activity.lastReplyText(): String? {
        val n = messages().adapter?.itemCount ?: 0
        return messageView(n - 1)?.findViewById<TextView>(R.id.tv_message)?.text?.toString()
    }
    private fun Activity.shown() = (messages().adapter as ChatMessageAdapter).getMessages().map { it.text.take(30) }
    private fun serverPoints() = runBlocking { repo.await(api().getUserInfo()) }.remainingUsage

    private var lastSend = 0L

    /** 等角色和示例问题加载后输入并发送一条消息 */
    private fun Activity.send(text: String) {
        // 发送按钮有 800ms 的防连点，按真实时间（System.currentTimeMillis）计
        Thread.sleep(maxOf(0L, lastSend + 850 - System.currentTimeMillis()))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view<EditText>(R.id.send_message).setText(text)
        view<View>(R.id.send_btn).performClick()
        lastSend = System.currentTimeMillis()
    }

    private fun Activity.waitForCharacters() = waitFor("characters and sample questions") {
        (view<RecyclerView>(R.id.recycler_characters).adapter?.itemCount ?: 0) > 0 &&
            (view<RecyclerView>(R.id.selectModeQuestions).adapter?.itemCount ?: 0) > 0
    }

    /** 等到最后一条 AI 回复带着建议问题完成 */
    private fun Activity.waitForReply(count: Int) = waitFor("the reply") {
        messages().adapter?.itemCount == count && messages().itemAnimator?.isRunning != true &&
            messageView(count - 1)?.findViewById<View>(R.id.suggested_questions_recycler)?.visibility == View.VISIBLE
    }

    @Test
    fun pickACharacterAndChatStreamsTheReplyWithSuggestedQuestionsAndChargesAPoint() {
        val activity = start().get()
        activity.waitForCharacters()
        activity.send("我和女朋友吵架了怎么办")
        assertEquals(View.VISIBLE, activity.view<View>(R.id.pop_spend_points).visibility)
        activity.waitForReply(2)
        assertTrue(activity.lastReplyText()!!.isNotBlank())
        val questions = activity.messageView(1)!!.findViewById<RecyclerView>(R.id.suggested_questions_recycler)
        assertTrue(questions.adapter!!.itemCount > 0)
        activity.messages().scrollToPosition(0)
        waitFor("the question on screen") { activity.messageView(0) != null }
        assertEquals("我和女朋友吵架了怎么办", activity.messageView(0)!!.findViewById<TextView>(R.id.tv_message).text.toString())
        // 非会员每条消息扣 1 积分（本地与服务器）
        assertEquals(19, SPHolder.user!!.remainingUsage)
        assertEquals(19, serverPoints())
    }

    @Test
    fun aSampleQuestionAsTheFirstMessageIsAnswered() {
        val activity = start().get()
        activity.waitForCharacters()
        activity.view<RecyclerView>(R.id.selectModeQuestions).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.waitForReply(2)
        assertTrue(activity.lastReplyText()!!.isNotBlank())
    }

    @Test
    fun likeDislikeAndCopyTheReplyThatHasJustStreamed() {
        val activity = start().get()
        activity.waitForCharacters()
        activity.send("怎么约她出来")
        activity.waitForReply(2)
        val reply = activity.messageView(1)!!
        assertEquals(View.VISIBLE, reply.findViewById<View>(R.id.action_layout).visibility)
        val like = reply.findViewById<ImageView>(R.id.btn_like)
        val dislike = reply.findViewById<ImageView>(R.id.btn_dislike)
        like.performClick()
        assertEquals(R.drawable.ic_im_like_enable, shadowOf(like.drawable).createdFromResId)
        dislike.performClick()
        assertEquals(R.drawable.ic_im_dislike_enable, shadowOf(dislike.drawable).createdFromResId)
        assertEquals(R.drawable.ic_im_like, shadowOf(like.drawable).createdFromResId)
        reply.findViewById<View>(R.id.btn_copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(activity.lastReplyText(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(View.VISIBLE, activity.view<View>(R.id.pop_copy_tip).visibility)
    }

    @Test
    fun aSessionReopensFromTheServerAndFromTheLocalHistoryAfterARestart() {
        val first = start()
        first.get().waitForCharacters()
        first.get().send("第一次约会聊什么")
        first.get().waitForReply(2)
        val reply = first.get().lastReplyText()
        val sessionId = ApplicationImp.chatbotSessionId!!
        waitFor("the stream state to clear") { ChatbotStreamManager.getStreamState(sessionId) == null }
        first.pause().stop().destroy()

        // 本机没有这条会话的记录（如换了设备）：从服务器加载
        runBlocking { ChatRepository(RuntimeEnvironment.getApplication()).deleteSessionMessages(sessionId) }
        val intent = Intent(RuntimeEnvironment.getApplication(), CharacterSelectActivity::class.java)
            .putExtra("extra_session_id", sessionId)
        val fromServer = start(intent)
        waitFor("server history", { fromServer.get().shown() to reply }) { fromServer.get().messages().adapter?.itemCount == 2 && fromServer.get().lastReplyText() == reply }
        fromServer.pause().stop().destroy()

        // 重启后服务器不可用：从本地数据库恢复
        backend.stop()
        forgetDatabase()
        val fromDb = start(intent).get()
        waitFor("local history") { fromDb.messages().adapter?.itemCount == 2 && fromDb.lastReplyText() == reply }
        assertEquals(View.VISIBLE, fromDb.view<View>(R.id.recycler_messages).visibility)
    }

    @Test
    fun aNewMessageInterruptsTheStreamingReplyWhichIsSavedAsItStood() {
        val controller = start()
        val activity = controller.get()
        activity.waitForCharacters()
        activity.send("她说我们不合适")
        val adapter = activity.messages().adapter as ChatMessageAdapter
        waitFor("the reply to start") { adapter.getMessages().getOrNull(1)?.text?.isNotEmpty() == true }
        // 回复还在显示时发下一条（不先处理排队中的事件）
        Thread.sleep(maxOf(0L, lastSend + 850 - System.currentTimeMillis()))
        activity.view<EditText>(R.id.send_message).setText("那我该怎么挽回")
        activity.view<View>(R.id.send_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = adapter.getMessages()
        val interrupted = shown[1]
        assertFalse(interrupted.isThinking)
        assertTrue(interrupted.text.isNotBlank())
        assertEquals("那我该怎么挽回", shown[2].text)

        // 两条流都结束后离开页面：本地历史按打断时的样子保存；服务器上的完整回复更长
        val sessionId = ApplicationImp.chatbotSessionId!!
        waitFor("both streams to end") { ChatbotStreamManager.getStreamState(sessionId) == null }
        // 新回复按服务器的原样保存：被打断的那条流剩下的字不混进来
        val history = runBlocking { repo.await(chatApi().getTalkHistory(sessionId)) }.messages
        assertEquals(history[3].content, runBlocking { ChatRepository(activity).getAllMessages(sessionId) }[3].text)
        // 新消息的回复在它自己的气泡里：被打断的那条流剩下的事件不再生出气泡
        waitFor("the second reply", { adapter.getMessages().map { it.text.take(10) } }) {
            adapter.getMessages().size == 4 && adapter.getMessages()[3].text.isNotBlank()
        }
        controller.pause()
        val saved = runBlocking { ChatRepository(activity).getAllMessages(sessionId) }
        assertEquals(listOf("她说我们不合适", interrupted.text, "那我该怎么挽回"), saved.take(3).map { it.text })
        assertTrue(history[1].content.length > interrupted.text.length)
    }

    @Test
    fun renameThenDeleteTheSession() {
        val activity = start().get()
        activity.waitForCharacters()
        activity.send("她不回我消息")
        activity.waitForReply(2)
        val sessionId = ApplicationImp.chatbotSessionId!!

        activity.view<View>(R.id.change_layout).performClick()
        activity.view<EditText>(R.id.editText).setText("冷战")
        activity.view<View>(R.id.btn_change_chatbot_name_determine).performClick()
        waitFor("new title") { activity.view<TextView>(R.id.tv_master_name).text.toString() == "冷战" }
        val session = runBlocking {
            repo.await(chatApi().getspecificSession(sessionId))
        }
        assertEquals("冷战", session.session.title)

        activity.view<View>(R.id.btn_delete_talk_determine).performClick()
        waitFor("the screen to close") { activity.isFinishing }
        val left = runBlocking {
            repo.await(chatApi().getChatSessions(20, 0))
        }
        assertFalse(left.toString().contains(sessionId))
    }

    @Test
    fun withoutPointsTheTipShowsAndAServerErrorEventShowsOnTheReply() {
        val activity = start().get()
        activity.waitForCharacters()
        // 服务器上积分已用完，本地仍显示有积分：流返回 error 事件
        runBlocking { repo.await(api().resumePoint("""{"type":20}""".toRequestBody(repo.MEDIA_JSON))) }
        activity.send("你好")
        waitFor("the error") {
            activity.messageView(1)?.findViewById<TextView>(R.id.tv_error)?.visibility == View.VISIBLE
        }
        assertTrue(activity.messageView(1)!!.findViewById<TextView>(R.id.tv_error).text.contains("积分不足"))

        // 本地积分为 0 的非会员：发送按钮只弹出积分提示
        SPHolder.user = SPHolder.user!!.apply { remainingUsage = 0 }
        activity.send("还在吗")
        waitFor("the points tip") { activity.view<View>(R.id.dialog_bg).visibility == View.VISIBLE }
        assertEquals(2, activity.messages().adapter!!.itemCount)
    }

    @Test
    fun twoPickedImagesHideThePlusButtonAndGoWithTheMessage() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val activity = start().get()
        activity.waitForCharacters()
        val add = activity.view<View>(R.id.btn_add_image)
        val picked = (1..2).map { i ->
            File(app.cacheDir, "picked$i.jpg").apply {
                outputStream().use { Bitmap.createBitmap(8 * i, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
        }
        for (file in picked) {
            assertEquals(View.VISIBLE, add.visibility)
            Thread.sleep(850) // 加号按钮的防连点间隔
            add.performClick()
            val pick = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        assertEquals(View.VISIBLE, activity.view<View>(R.id.image2_container).visibility)
        assertEquals(View.GONE, add.visibility)

        activity.send("这两张截图是什么意思")
        assertEquals(View.GONE, activity.view<View>(R.id.layout_images).visibility)
        activity.waitForReply(2)
        val sent = runBlocking { repo.await(chatApi().getTalkHistory(ApplicationImp.chatbotSessionId)) }.messages[0]
        assertEquals("这两张截图是什么意思", sent.content)
        assertEquals(picked.map { it.readBytes().toList() }, sent.imageUrls!!.map { URL(it).readBytes().toList() })
    }
}
