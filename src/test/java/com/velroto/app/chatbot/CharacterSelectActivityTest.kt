package com.velroto.app.chatbot

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.R
import com.velroto.app.chatbot.db.ChatDatabase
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
import java.time.Duration

/** The character chat through CharacterSelectActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CharacterSelectActivityTest {
    private lateinit var backend: BackendStub
    private val repo = object : BaseRepo() {}
    private fun api() = repo.getApiService<ApiService>("https://api.service.example/api/v1/", SPHolder.accessToken)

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
        ChatDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // 流由后端按真实时间发出：按轮数（每轮至少 20ms 真实时间）限时
        var rounds = 0
        while (!cond()) {
            check(rounds++ < 3000) { "timed out waiting for $what" }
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
    private fun serverPoints() = runBlocking { repo.await(api().getUserInfo()) }.remainingUsage

    /** 等角色和示例问题加载后输入并发送一条消息 */
    private fun Activity.send(text: String) {
        // 发送按钮有 800ms 的防连点
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view<EditText>(R.id.send_message).setText(text)
        view<View>(R.id.send_btn).performClick()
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
        assertEquals("我和女朋友吵架了怎么办", activity.messageView(0)!!.findViewById<TextView>(R.id.tv_message).text.toString())
        assertTrue(activity.lastReplyText()!!.isNotBlank())
        val questions = activity.messageView(1)!!.findViewById<RecyclerView>(R.id.suggested_questions_recycler)
        assertTrue(questions.adapter!!.itemCount > 0)
        // 非会员每条消息扣 1 积分（本地与服务器）
        assertEquals(19, SPHolder.user!!.remainingUsage)
        assertEquals(19, serverPoints())
    }

    @Test
    fun likeDislikeAndCopyAReplyOfTheSession() {
        val first = start().get()
        first.waitForCharacters()
        first.send("怎么约她出来")
        first.waitForReply(2)
        val intent = Intent(RuntimeEnvironment.getApplication(), CharacterSelectActivity::class.java)
            .putExtra("extra_session_id", ApplicationImp.chatbotSessionId)
        val activity = start(intent).get()
        waitFor("the session") { activity.messageView(1)?.findViewById<View>(R.id.action_layout)?.visibility == View.VISIBLE }
        val reply = activity.messageView(1)!!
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
            repo.await(repo.getApiService<ApiService>("https://api.chat-service.example/api/v2/", SPHolder.accessToken).getspecificSession(sessionId))
        }
        assertEquals("冷战", session.session.title)

        activity.view<View>(R.id.btn_delete_talk_determine).performClick()
        waitFor("the screen to close") { activity.isFinishing }
        val left = runBlocking {
            repo.await(repo.getApiService<ApiService>("https://api.chat-service.example/api/v2/", SPHolder.accessToken).getChatSessions(20, 0))
        }
        assertFalse(left.toString().contains(sessionId))
    }
}
