package com.velroto.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velroto.backend.BackendStub
import com.velroto.base.https.BackendHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (README: `mvn -B -q test -Pstart`): Robolectric plays Android. It creates the
 * manifest's application (HostApplication, whose onCreate runs the modules), starts the manifest's
 * launcher activity, follows the activities it starts, prints what each shows and saves a PNG of
 * the last one to build/app/target/start/screen.png. The backend stand-in runs meanwhile on
 * 127.0.0.1 at the port -Dbackend.port names (8080 by default); the setting velroto.backend
 * (base/https/BackendHost) points the app's *.example hosts at it.
 *
 * Without arguments it stops at the sign-in screen (no stored token). -Dstart.signin=register or
 * -Dstart.signin=phone acts as a user from there to the main screen: it agrees to the protocol, signs
 * up with the quick register button, or opens the phone sign-in screen and enters the number
 * (-Dstart.phone, 13800138000 by default) and the code that the stand-in prints to its log; a new
 * account then goes through onboarding (gender, birthday, the app guide, with the overlay
 * permission granted) to MainActivity. There it waits about five seconds for the screen's requests
 * and prints the dialogs that show (settle).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val stdout = System.out
        // 同时留一份输出，从中读取后端替身打印的验证码
        System.setOut(java.io.PrintStream(object : java.io.OutputStream() {
            override fun write(b: Int) { stdout.write(b); log.write(b) }
            override fun write(b: ByteArray, off: Int, len: Int) { stdout.write(b, off, len); log.write(b, off, len) }
        }, true))
        val backend = BackendStub.start(Integer.getInteger("backend.port", 8080))
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        try {
            run()
        } finally {
            backend.stop()
        }
    }

    private val signin: String? = System.getProperty("start.signin")?.takeIf { it.isNotBlank() }
    private val phone: String = System.getProperty("start.phone", "13800138000")
    private val log = java.io.ByteArrayOutputStream()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

    // 点击后等过防连点间隔（800ms）与按钮动画
    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle(900)
    }

    // 在主线程空转，直到条件成立（网络请求在 IO 线程上）
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "start: no $what" }
            idle(50)
            Thread.sleep(20)
        }
    }

    /** Acts as a user on the screens of the sign-in and onboarding (only with -Dstart.signin). */
    private fun act(activity: Activity): Intent? {
        val r = com.velroto.app.R.id::class.java
        fun id(name: String) = r.getField(name).getInt(null)
        fun next(): Intent? = shadowOf(activity).peekNextStartedActivity()
        when (activity.javaClass.simpleName) {
            "LoginActivity" -> {
                // 首次打开的协议弹窗：同意
                org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<View>(id("confirm"))?.performClick()
                idle(900)
                if (signin == "phone") {
                    activity.startActivity(Intent(activity, com.velroto.app.user.LoginByPhoneNumberActivity::class.java))
                } else {
                    click(activity, id("quick_register_txt"))
                }
            }
            "QuickRegisterActivity" -> {
                click(activity, id("confirm_btn"))
                waitFor("sign-up") { next() != null }
            }
            "LoginByPhoneNumberActivity" -> {
                activity.findViewById<android.widget.EditText>(id("phone_input")).setText(phone)
                click(activity, id("protocol_layout"))
                click(activity, id("get_code_btn"))
                val pattern = Regex("verification code for $phone: (\\d{6})")
                val sent = activity.findViewById<TextView>(id("get_code_btn_text"))
                waitFor("verification code") { sent.text.startsWith("已发送") }
                val code = pattern.findAll(log.toString()).last().groupValues[1]
                println("  (code from the stand-in's log: $code)")
                activity.findViewById<android.widget.EditText>(id("code_input")).setText(code)
                click(activity, id("login_btn"))
                waitFor("sign-in") { next() != null }
            }
            "SelectGenderActivity", "SelectBirthdayActivity" -> {
                click(activity, id("btn_target_confirm"))
                waitFor("profile update") { next() != null }
            }
            "AppGuideActivity" -> {
                org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
                click(activity, id("btn_open_floating"))
            }
        }
        return shadowOf(activity).nextStartedActivity
    }

    private fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (intent == null) {
            println("no launcher activity in the manifest yet")
            return
        }
        var shown: Activity? = null
        var steps = 0
        while (intent != null && steps++ < 12) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
            shown = activity
            println("activity: ${cls.name}")
            if (cls.simpleName == "MainActivity") settle()
            printTexts(activity.window.decorView, "  ")
            // 到主界面即停（主界面会按悬浮窗权限再打开引导）
            if (cls.simpleName == "MainActivity") break
            intent = if (signin != null) act(activity) else shadowOf(activity).nextStartedActivity
        }
        val root = shown!!.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start/screen.png").apply { parentFile.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
    }

    /** 主界面：按真实时间等它的网络请求（任务完成等）回来，打印其间显示的弹窗（任务弹窗依次显示，2 秒后自动关闭） */
    private fun settle() {
        val seen = mutableSetOf<android.app.Dialog>()
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            idle(50)
            Thread.sleep(20)
            for (d in org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing && seen.add(d)) printTexts(d.window!!.decorView, "  dialog: ")
            }
        }
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && !view.text.isNullOrBlank()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
