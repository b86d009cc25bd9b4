package com.velroto.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.chatbot.CharacterSelectActivity
import com.velroto.app.splash.SplashActivity
import com.velroto.app.user.LoginActivity
import com.velroto.app.user.SelectBirthdayActivity
import com.velroto.app.user.SelectGenderActivity
import com.velroto.backend.BackendStub
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import com.velroto.task.RewardCenterActivity
import kotlinx.coroutines.runBlocking
import okhttp3.Request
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
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/** The start chain: the launcher splash, the main screen's onboarding step, invite links and the home tab. */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private lateinit var backend: BackendStub
    private val repo = object : BaseRepo() {}

    @Before
    fun start() {
        backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        ShadowSettings.setCanDrawOverlays(true)
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty(BackendHost.PROPERTY)
        SPHolder.accessToken = null
        SPHolder.user = null
        SPHolder.guideSettingStatus = 5
    }

    private fun signUp() = runBlocking {
        val api = { repo.getApiService<ApiService>("https://api.service.example/api/v1/", SPHolder.accessToken) }
        val body = """{"email":"u${System.nanoTime()}@quickreg.example","password":"pw"}""".toRequestBody(repo.MEDIA_JSON)
        SPHolder.accessToken = repo.await(api().register(body)).token.access_token
        SPHolder.user = repo.await(api().getUserInfo())
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            idle(20)
            Thread.sleep(10)
        }
        assertTrue("condition not reached", cond())
    }

    private fun started(a: Activity): List<Intent> = generateSequence { shadowOf(a).nextStartedActivity }.toList()

    private fun launchSplash(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
    }

    @Test
    fun theLauncherSplashGoesToSignInWithoutATokenAndToMainWithOne() {
        var splash = launchSplash()
        idle(1500)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        SPHolder.accessToken = "stored"
        splash = launchSplash()
        idle(1500)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNonVipUserOfOverThreeDaysIsAskedForPermissionsThenTheAdPathWithoutAnAdGoesToMain() {
        signUp()
        SPHolder.user = SPHolder.user!!.copy(registeredAt = (System.currentTimeMillis() / 1000 - 4 * 86400).toString())
        val splash = launchSplash()
        idle(1500)
        assertTrue(started(splash).none { it.component?.className == MainActivity::class.java.name })
        val request = shadowOf(splash).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        idle(3000)
        assertEquals(MainActivity::class.java.name, started(splash).last().component!!.className)
        assertEquals(0L, SPHolder.lastSplashAdTimestamp) // 没有广告展示
    }

    @Test
    fun theMainScreenOpensTheOnboardingStepThatGuideSettingStatusNames() {
        signUp()
        val steps = mapOf(1 to SelectGenderActivity::class.java, 2 to SelectBirthdayActivity::class.java, 3 to AppGuideActivity::class.java)
        for ((status, screen) in steps) {
            SPHolder.guideSettingStatus = status
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            assertEquals("status $status", screen.name, started(main).first().component!!.className)
            assertTrue(main.isFinishing)
        }
        SPHolder.guideSettingStatus = 5
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(started(main).none { it.component!!.className.contains(".user.Select") || it.component!!.className.endsWith("AppGuideActivity") })
        assertTrue(!main.isFinishing)
    }

    @Test
    fun inviteLinksReachTheMainScreenAndOpenTheRewardCentreWithTheirCode() {
        signUp()
        val pm = RuntimeEnvironment.getApplication().packageManager
        for ((link, code) in listOf("liao://app/invite?code=AB12" to "AB12", "https://invite-host.example/invite?code=CD34" to "CD34")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            assertEquals(MainActivity::class.java.name, pm.resolveActivity(intent, 0)!!.activityInfo.name)
            val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            val reward = started(main).first { it.component!!.className == RewardCenterActivity::class.java.name }
            assertEquals(code, reward.getStringExtra("invite_code"))
        }
        val other = Intent(Intent.ACTION_VIEW, Uri.parse("liao://app/other?code=EF56"))
        val main = Robolectric.buildActivity(MainActivity::class.java, other).setup().get()
        assertTrue(started(main).none { it.component!!.className == RewardCenterActivity::class.java.name })
    }

    private fun createSession() {
        val request = Request.Builder().url("http://127.0.0.1:${backend.port()}/api/v2/chat-sessions/create")
            .header("Authorization", "Bearer ${SPHolder.accessToken}")
            .post("{}".toRequestBody(repo.MEDIA_JSON)).build()
        okhttp3.OkHttpClient().newCall(request).execute().use { assertTrue(it.isSuccessful) }
    }

    @Test
    fun homeLetsANonVipUserOpenANewCharacterChatOnlyBelowThreeSessions() {
        signUp()
        repeat(2) { createSession() }
        var main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var list = main.findViewById<RecyclerView>(R.id.rv_chatbot)
        waitUntil { list.adapter?.itemCount == 2 }
        main.findViewById<View>(R.id.send_message_btn).performClick()
        assertEquals(CharacterSelectActivity::class.java.name, started(main).last().component!!.className)

        createSession()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        list = main.findViewById(R.id.rv_chatbot)
        waitUntil { list.adapter?.itemCount == 3 }
        started(main)
        main.findViewById<View>(R.id.send_message_btn).performClick()
        idle(100)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.dialog_session_limit_bg).visibility)
        assertTrue(started(main).none { it.component!!.className == CharacterSelectActivity::class.java.name })
    }

    @Test
    fun thePointsBadgeAndTheProfileTabShowANonVipUsersPoints() {
        signUp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.llyt_points).visibility)
        assertEquals("${SPHolder.user!!.remainingUsage ?: 0}", main.findViewById<TextView>(R.id.tvPoints).text.toString())
        main.findViewById<View>(R.id.tab_mine).performClick()
        idle(1500)
        assertEquals("剩余LIAO积分：${SPHolder.user!!.remainingUsage ?: 0}", main.findViewById<TextView>(R.id.purchase_title).text.toString())
    }
}
