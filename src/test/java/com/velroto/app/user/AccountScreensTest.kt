package com.velroto.app.user

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velroto.app.MainActivity
import com.velroto.app.R
import com.velroto.app.wxapi.WXEntryActivity
import com.velroto.backend.BackendStub
import com.velroto.backend.TestPayments
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.pay.ProductActivity
import com.velroto.report.DebugScreenOverlayService
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import com.velroto.web.CommonWebActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.time.Duration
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
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/** The account and profile screens of app/user against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private lateinit var backend: BackendStub
    private val repo = object : BaseRepo() {}
    private fun api() = repo.getApiService<ApiService>("https://api.service.example/api/v1/", SPHolder.accessToken)
    private fun api2() = repo.getApiService<ApiService>("https://api.service.example/api/v2/", SPHolder.accessToken)

    @Before
    fun start() {
        backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        runBlocking {
            val body = """{"email":"u${System.nanoTime()}@quickreg.example","password":"pw"}""".toRequestBody(repo.MEDIA_JSON)
            SPHolder.accessToken = repo.await(api().register(body)).token.access_token
            SPHolder.user = repo.await(api().getUserInfo())
        }
        com.velroto.app.ApplicationImp.userInfo = SPHolder.user
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("condition not reached", cond())
    }

    private fun warning() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message_text)?.text?.toString()

    private fun click(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(850) // setOnSingleClickListener 的防连点间隔（800ms）
    }

    @Test
    fun bindingAPhoneRefusesAWrongCodeAndBindsWithTheSentOne() {
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out, true))
        try {
            val a = Robolectric.buildActivity(BindingPhoneNumberActivity::class.java).setup().get()
            val phone = a.findViewById<EditText>(R.id.phone_input)
            phone.setText("13800138000")
            click(a.findViewById(R.id.protocol_layout))
            click(a.findViewById(R.id.get_code_btn))
            waitUntil { warning() == "发送验证码" }
            val code = Regex("verification code for 13800138000: (\\d{6})").find(out.toString())!!.groupValues[1]

            a.findViewById<EditText>(R.id.code_input).setText(if (code == "000000") "111111" else "000000")
            click(a.findViewById(R.id.binding_btn))
            waitUntil { warning() == "绑定手机号失败,请稍后再试" }
            assertNull(runBlocking { repo.await(api2().getUserPhone()) }.phone_number)

            a.findViewById<EditText>(R.id.code_input).setText(code)
            click(a.findViewById(R.id.binding_btn))
            waitUntil { warning() == "绑定手机号成功" }
            assertEquals("13800138000", runBlocking { repo.await(api2().getUserPhone()) }.phone_number)
        } finally {
            System.setOut(stdout)
        }
    }

    @Test
    fun reportCanBeSentOnlyWithBothFieldsFilled() {
        val a = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        val commit = a.findViewById<View>(R.id.commit_btn)
        val tip = a.findViewById<View>(R.id.pop_top_tip)
        assertFalse(commit.isEnabled)
        a.findViewById<EditText>(R.id.name_input).setText("标题")
        assertFalse(commit.isEnabled)
        a.findViewById<EditText>(R.id.des_input).setText("内容")
        assertTrue(commit.isEnabled)
        a.findViewById<EditText>(R.id.name_input).setText("")
        assertFalse(commit.isEnabled)
        a.findViewById<EditText>(R.id.name_input).setText("标题")
        assertEquals(View.GONE, tip.visibility)                    // 提示只在提交后显示两秒，随后关闭
        click(commit)
        assertEquals(View.VISIBLE, tip.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(a.isFinishing)
    }

    private fun enterPin(a: Activity, pin: String) {
        listOf(R.id.inputMinorCode1, R.id.inputMinorCode2, R.id.inputMinorCode3, R.id.inputMinorCode4)
            .forEachIndexed { i, id -> a.findViewById<EditText>(id).setText(pin[i].toString()) }
        click(a.findViewById(R.id.btnDetermine))
    }

    @Test
    fun minorModeIsSetWithAConfirmedPinAndLeftOnlyWithTheSamePin() {
        var a = Robolectric.buildActivity(MinorModeActivity::class.java).setup().get()
        click(a.findViewById(R.id.switch_minor_mode))
        enterPin(a, "1234")
        assertEquals("确认密码", a.findViewById<TextView>(R.id.titleTip).text.toString())
        enterPin(a, "1234")
        waitUntil { a.isFinishing }
        assertTrue(SPHolder.user!!.childProtection!!)
        assertTrue(runBlocking { repo.await(api().getUserInfo()) }.childProtection!!)

        a = Robolectric.buildActivity(MinorModeActivity::class.java).setup().get()
        assertEquals("输入家长密码", a.findViewById<TextView>(R.id.titleTip).text.toString())
        click(a.findViewById(R.id.switch_minor_mode))
        enterPin(a, "9999")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(a.isFinishing)
        assertTrue(runBlocking { repo.await(api().getUserInfo()) }.childProtection!!)
        click(a.findViewById(R.id.switch_minor_mode))
        enterPin(a, "1234")
        waitUntil { a.isFinishing }
        assertFalse(SPHolder.user!!.childProtection!!)
    }

    @Test
    fun aNewNicknameIsSavedOnTheServerAndTheStoredUserFollows() {
        val a = Robolectric.buildActivity(ModifyNameActivity::class.java).setup().get()
        val nickname = a.findViewById<EditText>(R.id.nickname)
        assertEquals(SPHolder.user!!.full_name ?: "", nickname.text.toString())
        nickname.setText("小明")
        assertEquals("2/24", a.findViewById<TextView>(R.id.name_info).text.toString())
        a.findViewById<View>(R.id.confirm).performClick()
        waitUntil { a.isFinishing }
        assertEquals("小明", SPHolder.user!!.full_name)
        assertEquals("小明", runBlocking { repo.await(api().getUserInfo()) }.full_name)
    }

    @Test
    fun aboutShowsTheVersionOpensTheAgreementsAndRapidTapsToggleTheDebugOverlay() {
        ShadowSettings.setCanDrawOverlays(true)
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("1.0", a.findViewById<TextView>(R.id.tv_version_name).text.toString())
        assertEquals(a.getString(R.string.app_name), a.findViewById<TextView>(R.id.tv_app_name).text.toString())
        a.findViewById<View>(R.id.user_protocol).performClick()
        assertEquals("https://about.example/static/user.html", shadowOf(a).nextStartedActivity.getStringExtra("extra_url"))
        a.findViewById<View>(R.id.privacy_protocol).performClick()
        val privacy = shadowOf(a).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, privacy.component!!.className)
        assertEquals("https://about.example/static/privacy.html", privacy.getStringExtra("extra_url"))

        val icon = a.findViewById<View>(R.id.app_icon)
        val app = RuntimeEnvironment.getApplication()
        repeat(5) { icon.performClick() }
        assertTrue(com.velroto.report.ApplicationImp.isDebug)
        assertEquals(DebugScreenOverlayService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        repeat(5) { icon.performClick() }
        assertFalse(com.velroto.report.ApplicationImp.isDebug)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun aLongPressSavesTheCommunityCodeToTheGallery() {
        val a = Robolectric.buildActivity(UserCommunityActivity::class.java).setup().get()
        assertTrue(a.findViewById<View>(R.id.image).performLongClick())
        assertTrue(File(a.cacheDir, "images/community.png").length() > 0)
        val saved = shadowOf(a.contentResolver).insertStatements.single()
        assertEquals("community.png", saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertEquals("保存成功", ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.velroto.utils.R.id.tv_toast_content).text)
    }

    @Test
    fun theWeChatCallbackIgnoresARefusedOrCancelledSignInAndTheServerRefusesAnAcceptedOne() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val token = SPHolder.accessToken
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, Intent()).setup().get()
        assertTrue(entry.isFinishing) // 微信替身不处理回调，页面直接关闭
        for (err in listOf(BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED)) {
            entry.onResp(SendAuth.Resp().apply { errCode = err })
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertNull(ShadowToast.getTextOfLatestToast())

        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code" })
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)) // 登录页收到 code 后延迟 500ms 请求
        waitUntil { ShadowToast.getTextOfLatestToast() == "登录失败" }
        assertEquals(token, SPHolder.accessToken)
        assertFalse(login.get().isFinishing)
        login.pause().stop().destroy()
    }

    @Test
    fun theProfileTabShowsAVipsMembershipAndItsRowsOpenTheirScreens() {
        runBlocking {
            val order = repo.await(api().wxPay("""{"member_ship_package_id":1}""".toRequestBody(repo.MEDIA_JSON))).order_id
            assertTrue(TestPayments.markPaid(order))
            SPHolder.user = repo.await(api().getUserInfo())
        }
        ShadowSettings.setCanDrawOverlays(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_mine).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500))
        assertEquals("PRO会员", main.findViewById<TextView>(R.id.purchase_title).text.toString())
        assertEquals("PRO会员有效期 至 ${SPHolder.user!!.membershipExpireAt}", main.findViewById<TextView>(R.id.purchase_tip).text.toString())
        assertEquals("续购会员", main.findViewById<TextView>(R.id.btn_purchase).text.toString())

        while (shadowOf(main).nextStartedActivity != null) Unit
        val rows = mapOf(
            R.id.my_account to AccountActivity::class.java, R.id.about to AboutActivity::class.java,
            R.id.community to UserCommunityActivity::class.java, R.id.report to ReportActivity::class.java,
            R.id.minor to MinorModeActivity::class.java, R.id.purchase_layout to ProductActivity::class.java
        )
        for ((row, screen) in rows) {
            main.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity?.component?.className)
        }
    }
}
