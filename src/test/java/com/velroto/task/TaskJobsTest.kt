package com.velroto.task

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velroto.app.HostApplication
import com.velroto.app.MainActivity
import com.velroto.backend.BackendStub
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.report.PushManager
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import com.velroto.task.repo.TaskRepo
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The task area's screens and rules against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TaskJobsTest {
    private lateinit var backend: BackendStub
    private val repo = object : BaseRepo() {}
    private fun api() = repo.getApiService<ApiService>("https://api.service.example/api/v1/", SPHolder.accessToken)

    @Before
    fun start() {
        backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        PushManager::class.java.getDeclaredField("pushTokenUploaded").apply { isAccessible = true }.setBoolean(PushManager, false)
    }

    @After
    fun stop() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)) // 任务弹窗 2 秒后自动关闭，单例 TaskManager 的弹窗队列空出
        PushManager::class.java.getDeclaredField("pushTokenUploaded").apply { isAccessible = true }.setBoolean(PushManager, false)
        SPHolder.accessToken = null
        SPHolder.user = null
        SPHolder.deviceToken = null
        TaskCache.clearCache()
        backend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    /** 注册并登录一个新用户，返回其服务器上的积分 */
    private fun signUp(email: String) = runBlocking {
        val body = """{"email":"$email","password":"pw"}""".toRequestBody(repo.MEDIA_JSON)
        SPHolder.accessToken = repo.await(api().register(body)).token.access_token
        SPHolder.user = repo.await(api().getUserInfo())
    }

    private fun serverPoints() = runBlocking { repo.await(api().getUserInfo()).remainingUsage }

    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("condition not reached", cond())
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shows(a: Activity, text: String) = texts(a.window.decorView).any { text in it }

    private fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.velroto.utils.R.id.tv_toast_content)?.text?.toString()

    private fun dialogMessage() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message)?.text?.toString()

    @Test
    fun rewardCentreListsTasksByCategoryAndShareGoesThroughTheStandIn() {
        signUp("rc@task.example")
        val a = Robolectric.buildActivity(RewardCenterActivity::class.java).setup().get()
        // 页签徽章：每类未完成的任务数（每日 4、邀请 2、首次 6）
        waitUntil { a.binding.textView4.text.isNotEmpty() && texts(a.binding.taskTabLayout).joinToString() == "每日奖励, 4, 邀请奖励, 2, 首次奖励, 6" }
        val daily = a.supportFragmentManager.fragments.filterIsInstance<com.velroto.task.fragment.DailyRewardFragment>().single()
        val list = daily.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        assertEquals(4, list.adapter!!.itemCount)
        a.binding.inviteCodeShareBtn.performClick()
        assertEquals("分享失败，请稍后重试", toastText())
    }

    @Test
    fun inviteCodeGivesPointsAndShowsInRecordsAndPointsLog() {
        signUp("inviter@task.example")
        val code = runBlocking { TaskRepo().getInviteCode().code }
        val inviterToken = SPHolder.accessToken
        signUp("invitee@task.example")
        val a = Robolectric.buildActivity(RewardCenterActivity::class.java).setup().get()
        a.binding.inputInviteCodeBtn.performClick()
        a.binding.edtCode.setText(code)
        a.binding.btnInvitationCodeDetermine.performClick()
        waitUntil { a.binding.inputInviteCodeBtn.text == "已填写" }
        assertEquals(20 + 100, serverPoints()) // 新用户 20 积分
        assertEquals("获得积分+100", dialogMessage())

        val points = Robolectric.buildActivity(MyPointsActivity::class.java).setup().get()
        waitUntil { shows(points, "填写邀请码奖励") }

        SPHolder.accessToken = inviterToken
        val records = Robolectric.buildActivity(InvitationRecordActivity::class.java).setup().get()
        waitUntil { shows(records, "填写了你的邀请码") }
    }

    @Test
    fun taskWaitsForLoginAndPushTokenThenAddsPointsWithDialog() {
        signUp("gate@task.example")
        val a = Robolectric.buildActivity(RewardCenterActivity::class.java).setup().get()
        var done: Boolean? = null
        TaskManager.completeTask(a, "1", "每日签到", "1", 5) { done = it }
        // 推送 token 未上报：任务只缓存；未登录时上报被服务器拒绝
        val token = SPHolder.accessToken
        SPHolder.accessToken = "not-a-token"
        PushManager.init(a) // 推送替身给出设备 token
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle()
        assertNull(done)
        SPHolder.accessToken = token
        assertEquals(20, serverPoints())
        // 登录后上报成功，缓存的任务随之完成
        PushManager.reportDeviceToken()
        waitUntil { done != null }
        assertTrue(done!!)
        assertEquals(20 + 5, serverPoints())
        assertEquals("获得积分+5", dialogMessage())
    }

    @Test
    fun aReturningUsersNextDayStartCompletesTheDailySignInAgain() {
        signUp("back@task.example")
        // 昨天：新手任务已完成，本地缓存记着昨天的签到
        val status = runBlocking { TaskRepo().run { completeTasks(10); getTasksStatus() } }
        val yesterday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(System.currentTimeMillis() - 86_400_000))
        TaskCache.saveTasksCache(status.copy(daily = status.daily.map {
            if (it.task_id != "1") it else it.copy(is_completed = true, completion = it.completion.copy(completed_count = 1, last_completed_at = "${yesterday}T09:00:00"))
        }))
        SPHolder.uminit = true // 已同意隐私政策
        ShadowSettings.setCanDrawOverlays(true)
        // 今天启动：HostApplication 的模块初始化，再进主界面
        HostApplication::class.java.getDeclaredMethod("initModule").apply { isAccessible = true }.invoke(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { main.findViewById<TextView>(com.velroto.app.R.id.tvPoints).text.toString() == "30" }
        assertEquals(20 + 5 + 5, serverPoints())
        assertEquals("获得积分+5", dialogMessage())
    }

    @Test
    fun pointsAreNotGivenWhenTheServerRefuses() {
        signUp("refuse@task.example")
        PushManager.init(RuntimeEnvironment.getApplication())
        waitUntil { PushManager.pushTokenUploaded }
        val a = Robolectric.buildActivity(RewardCenterActivity::class.java).setup().get()
        val results = mutableListOf<Boolean>()
        TaskManager.completeTask(a, "999", "无此任务", null, 5) { results += it } // 服务器 404
        TaskManager.completeTask(a, "5", "妙计助攻", "5", 2) { results += it } // 进度 1/2，未完成
        waitUntil { results.size == 2 }
        assertEquals(listOf(false, false), results)
        assertEquals(20, serverPoints())
    }

    @Test
    fun rewardVideoScreenShowsThatNoAdIsAvailable() {
        signUp("video@task.example")
        val a = Robolectric.buildActivity(RewardVideoActivity::class.java, Intent()).setup().get()
        waitUntil { shows(a, "加载失败：5004") }
    }
}
