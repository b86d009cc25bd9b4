package com.velroto.app.user

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velroto.app.AppGuideActivity
import com.velroto.app.R
import com.velroto.backend.BackendStub
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration

/** Sign-in (phone code, quick register, WeChat), onboarding and the account page against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var backend: BackendStub
    private val repo = object : BaseRepo() {}
    private fun api() = repo.getApiService<ApiService>("https://api.service.example/api/v1/", SPHolder.accessToken)

    @Before
    fun start() {
        backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty(BackendHost.PROPERTY)
        SPHolder.accessToken = null
        SPHolder.user = null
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

    // 点击后等过防连点间隔（800ms）与按钮动画
    private fun click(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        idle(900)
    }

    private fun next(a: Activity): Intent? = shadowOf(a).peekNextStartedActivity()
    private fun warning() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message_text)?.text?.toString()

    @Test
    fun phoneSignInRefusesAWrongCodeAndSignsANewUserInToOnboarding() {
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out, true))
        try {
            val a = Robolectric.buildActivity(LoginByPhoneNumberActivity::class.java).setup().get()
            click(a, R.id.area_code_text)
            val pick = shadowOf(a).nextStartedActivity
            assertEquals(AreaCodeSelectActivity::class.java.name, pick.component!!.className)
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("result_area_code", "+852"))
            assertEquals("+852", a.findViewById<TextView>(R.id.area_code_text).text.toString())

            a.findViewById<EditText>(R.id.phone_input).setText("13900139000")
            click(a, R.id.protocol_layout)
            click(a, R.id.get_code_btn)
            waitUntil { a.findViewById<TextView>(R.id.get_code_btn_text).text.startsWith("已发送") }
            val code = Regex("verification code for 13900139000: (\\d{6})").find(out.toString())!!.groupValues[1]

            a.findViewById<EditText>(R.id.code_input).setText(if (code == "000000") "111111" else "000000")
            click(a, R.id.login_btn)
            waitUntil { warning() == "验证码错误,请重新输入" }
            assertNull(SPHolder.accessToken)
            assertNull(next(a))

            a.findViewById<EditText>(R.id.code_input).setText(code)
            Thread.sleep(850) // 同一按钮的防连点间隔按真实时间计
            click(a, R.id.login_btn)
            waitUntil { next(a) != null }
            assertEquals(SelectGenderActivity::class.java.name, next(a)!!.component!!.className)
            assertEquals("13900139000", SPHolder.user!!.phone_number)
            assertNotNull(runBlocking { repo.await(api().getUserInfo()) }.id)
        } finally {
            System.setOut(stdout)
        }
    }

    @Test
    fun quickRegisterThenGenderAndBirthdayLeadToTheAppGuide() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(login, R.id.quick_register_txt)
        val register = Robolectric.buildActivity(QuickRegisterActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        click(register, R.id.confirm_btn)
        waitUntil { next(register) != null }
        assertNotNull(SPHolder.accessToken)

        val gender = Robolectric.buildActivity(SelectGenderActivity::class.java, shadowOf(register).nextStartedActivity).setup().get()
        assertEquals(1, SPHolder.guideSettingStatus)
        click(gender, R.id.girl)
        click(gender, R.id.btn_target_confirm)
        waitUntil { next(gender) != null }
        assertEquals(SelectBirthdayActivity::class.java.name, next(gender)!!.component!!.className)
        assertEquals(2, next(gender)!!.getIntExtra("gender", 0))

        val birthday = Robolectric.buildActivity(SelectBirthdayActivity::class.java, shadowOf(gender).nextStartedActivity).setup().get()
        assertEquals(2, SPHolder.guideSettingStatus)
        click(birthday, R.id.btn_target_confirm)
        waitUntil { next(birthday) != null }
        assertEquals(AppGuideActivity::class.java.name, next(birthday)!!.component!!.className)
        val user = runBlocking { repo.await(api().getUserInfo()) }
        assertEquals(2, user.gender)
        assertEquals("2000-01-01", user.birth_date)
    }

    @Test
    fun weChatSignInAsksForTheProtocolThenNeverSignsInAndSendsTheUserToGetWeChat() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(login, R.id.wc_btn)
        assertTrue(ShadowDialog.getLatestDialog() is LoginTipCenterDialog)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        idle(900)
        assertTrue(login.findViewById<View>(R.id.protocol_checkbox).isSelected)
        assertTrue(SPHolder.uminit)
        val download = shadowOf(login).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals("market://details?id=com.tencent.mm", download.dataString)
        assertNull(SPHolder.accessToken)
    }

    private fun signUp() = runBlocking {
        val body = """{"email":"u${System.nanoTime()}@quickreg.example","password":"pw"}""".toRequestBody(repo.MEDIA_JSON)
        SPHolder.accessToken = repo.await(api().register(body)).token.access_token
        SPHolder.user = repo.await(api().getUserInfo())
        com.velroto.app.ApplicationImp.userInfo = SPHolder.user
    }

    private fun desc(a: Activity, row: Int) = a.findViewById<View>(row).findViewById<TextView>(R.id.tv_desc).text.toString()

    @Test
    fun theAccountPageShowsTheProfileAndLogOutClearsTheStoredUser() {
        signUp()
        val a = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        waitUntil { desc(a, R.id.id_view) == SPHolder.user?.id }
        assertEquals(a.getString(R.string.home_gender_man), desc(a, R.id.gender))
        assertEquals("未绑定", desc(a, R.id.phoneNumber))
        assertEquals("未绑定", desc(a, R.id.wechat))

        click(a, R.id.btn_exit_login)
        assertNull(SPHolder.accessToken)
        assertNull(SPHolder.user)
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun deletingTheAccountRemovesItOnTheServer() {
        signUp()
        val token = SPHolder.accessToken
        val a = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        waitUntil { desc(a, R.id.id_view) == SPHolder.user?.id }
        click(a, R.id.unregister)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        waitUntil { next(a) != null }
        assertEquals(LoginActivity::class.java.name, next(a)!!.component!!.className)
        assertNull(SPHolder.accessToken)
        SPHolder.accessToken = token
        assertTrue(runCatching { runBlocking { repo.await(api().getUserInfo()) } }.isFailure)
    }
}
