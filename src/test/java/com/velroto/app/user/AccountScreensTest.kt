package com.velroto.app.user

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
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
import org.junit.Assert.assertFalse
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
        assertFalse(commit.isEnabled)
        a.findViewById<EditText>(R.id.name_input).setText("标题")
        assertFalse(commit.isEnabled)
        a.findViewById<EditText>(R.id.des_input).setText("内容")
        assertTrue(commit.isEnabled)
        a.findViewById<EditText>(R.id.name_input).setText("")
        assertFalse(commit.isEnabled)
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
}
