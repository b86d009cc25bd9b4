package com.velroto.keyboard

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputBinding
import android.view.inputmethod.InputMethod
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velroto.backend.BackendStub
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.keyboard.imemodule.data.theme.ThemeContentProvider
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.data.theme.ThemePreset
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.msg.unregister
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class KeyboardSettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendStub

    @Before
    fun start() {
        backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        val repo = object : BaseRepo() {}
        val body = """{"email":"kb@example.com","password":"pw"}""".toRequestBody(repo.MEDIA_JSON)
        SPHolder.accessToken = runBlocking {
            repo.await(repo.getApiService<ApiService>("https://api.service.example/api/v1/", null).register(body)).token.access_token
        }
    }

    @After
    fun stop() {
        SPHolder.accessToken = null
        backend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(cond())
    }

    // 用户已在系统设置中启用并选中本键盘
    private fun enableKeyboard() {
        val imm = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(InputMethodInfo(app.packageName, ImService::class.java.name, "LIAO", null)))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, "${app.packageName}/${ImService::class.java.name}")
    }

    private fun openSettings() = Robolectric.buildActivity(InputMethodSettingsActivity::class.java).setup().get()

    @Test
    fun themeChosenInSettingsRepaintsTheKeyboard() {
        enableKeyboard()
        val service = Robolectric.buildService(ImService::class.java).create().get()
        val editor = EditText(app)
        val info = EditorInfo()
        (service.onCreateInputMethodInterface() as InputMethod).bindInput(InputBinding(editor.onCreateInputConnection(info), null, 0, 0))
        service.onCreateInputView()
        service.onStartInputView(info, false)
        fun keyboardColor() = (service.mInputView.background as ColorDrawable).color

        val settings = openSettings()
        fun choose(option: Int) {
            settings.findViewById<View>(R.id.bgTheme_layout).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<View>(option).performClick()
            dialog.findViewById<View>(R.id.btn_determine).performClick()
            idle()
        }
        val themeType = settings.findViewById<TextView>(R.id.theme_type)

        choose(R.id.night_layout)
        assertEquals("深色", themeType.text.toString())
        assertEquals(ThemePreset.materialDark, ThemeManager.activeTheme)
        assertEquals(ThemePreset.materialDark.barColor, keyboardColor())

        choose(R.id.follow_system_layout)   // 系统为浅色
        assertEquals("跟随系统", themeType.text.toString())
        assertEquals(ThemePreset.materialLight.barColor, keyboardColor())

        // 别处（另一进程）写入主题：键盘经内容观察者读回并重绘
        app.contentResolver.update(ThemeContentProvider.CONTENT_URI, ContentValues().apply {
            put("theme_mode", "DARK")
            put("theme_name", "MaterialDark")
        }, null, null)
        idle()
        assertEquals(ThemePreset.materialDark.barColor, keyboardColor())
    }

    @Test
    fun keyboardTypeChoiceIsStoredAndReachesTheKeyboard() {
        enableKeyboard()
        SPHolder.keyboardType = 2
        Robolectric.buildService(ImService::class.java).create()
        val types = mutableListOf<Int>()
        val msg = object : Message() {
            override fun onKeyboardTypeChanged(typeNow: Int) {
                types += typeNow
            }
        }
        msg.register()
        openSettings().findViewById<View>(R.id.type_9).performClick()
        idle()
        msg.unregister()
        assertEquals(1, SPHolder.keyboardType)
        assertEquals(listOf(1), types)
    }

    @Test
    fun settingsLeadToTheGuideWhileTheKeyboardIsNotEnabled() {
        val settings = openSettings()
        assertEquals("com.velroto.guide.GuideActivity", shadowOf(settings).nextStartedActivity.component?.className)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun reorderedRolesAreSavedToTheServerInTheirNewOrder() {
        var updated = 0
        val msg = object : Message() {
            override fun onSuggestStyleUpdated() {
                updated++
            }
        }
        msg.register()
        val intent = Intent(app, StyleSettingsActivity::class.java).putExtra("type", 1)
        val activity = Robolectric.buildActivity(StyleSettingsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.childCount > 1 }
        val adapter = list.adapter as StyleRoleAdapter
        assertEquals(listOf(1, 2, 3, 4), adapter.getData().map { it.role_id })

        // 按住第一项的拖动把手，拖到第二项下面松手
        val first = list.getChildAt(0)
        val dots = first.findViewById<View>(R.id.drag_dots)
        val x = dots.left + dots.width / 2f
        var y = first.top + dots.top + dots.height / 2f
        fun touch(action: Int) = list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN)
        repeat(10) {
            y += list.getChildAt(1).height / 8f
            touch(MotionEvent.ACTION_MOVE)
        }
        touch(MotionEvent.ACTION_UP)

        waitUntil { updated > 0 }
        msg.unregister()
        val saved = runBlocking { KeyBoardRepo().getRoles("1") }.user_roles.sortedBy { it.index }.map { it.role_id }
        assertEquals(listOf(2, 1, 3, 4), saved)
    }
}
