package com.velroto.keyboard.imemodule.service

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.IAudioService
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputBinding
import android.view.inputmethod.InputMethod
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velroto.keyboard.imemodule.database.DataBaseKT
import com.velroto.keyboard.imemodule.keyboard.HandwritingKeyboard
import com.velroto.keyboard.imemodule.prefs.AppPrefs
import com.velroto.keyboard.imemodule.singleton.EnvironmentSingleton
import com.velroto.keyboard.imemodule.view.SymbolKeyboardView
import com.velroto.repo.SPHolder
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ImServiceTest {
    private lateinit var ime: ServiceController<ImService>
    private lateinit var service: ImService
    private lateinit var editor: EditText
    private lateinit var info: EditorInfo
    private lateinit var inputView: View

    // 上一个测试的输入法仍登记着本地广播，会抢先处理 START_GUIDE：每个测试后销毁
    @After
    fun resetGuide() {
        if (::ime.isInitialized) ime.destroy()
        ImService.guideStatus = 0
        ImService.guiding = false
    }

    // 宿主创建输入法服务，绑定一个编辑框，显示键盘
    private fun startIme(keyboardType: Int, settingStatus: Int = 3, typeSelected: Boolean = true) {
        SPHolder.keyboardType = keyboardType
        SPHolder.keyboardTypeSelected = typeSelected
        SPHolder.keyboardSettingStatus = settingStatus
        ime = Robolectric.buildService(ImService::class.java).create()
        service = ime.get()
        editor = EditText(RuntimeEnvironment.getApplication())
        info = EditorInfo()
        val ic = editor.onCreateInputConnection(info)
        (service.onCreateInputMethodInterface() as InputMethod).bindInput(InputBinding(ic, null, 0, 0))
        inputView = service.onCreateInputView()
        service.onStartInputView(info, false)
    }

    // 布局键盘面板（切换布局后新的键盘需要重新布局）
    private fun layout() {
        inputView.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        inputView.layout(0, 0, inputView.measuredWidth, inputView.measuredHeight)
    }

    // 显示中的 T 类视图
    private fun <T : View> find(v: View, type: Class<T>): T? {
        fun shown(v: View): Boolean = v.visibility == View.VISIBLE && (v.parent as? View)?.let { shown(it) } ?: true
        fun search(v: View): T? = when {
            type.isInstance(v) && shown(v) -> type.cast(v)
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { search(v.getChildAt(it)) }
            else -> null
        }
        return search(v)
    }

    private fun keyboard(): HandwritingKeyboard = find(inputView, HandwritingKeyboard::class.java)!!

    // 点按第 row 行（共 rows 行）、横向位置为行宽 x 比例处的键
    private fun tap(row: Int, rows: Int, x: Float) {
        layout()
        val kb = keyboard()
        val px = kb.width * x
        val py = kb.height * (row + 0.5f) / rows
        kb.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0))
        kb.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, px, py, 0))
    }

    @Test
    fun fullKeyboardTypesLettersDigitsSymbolsSpaceAndDelete() {
        startIme(keyboardType = 2)
        layout()
        assertTrue(keyboard().width > 0 && keyboard().height > 0)
        assertEquals(View.VISIBLE, service.binding.loginLayout.visibility)   // 未登录：显示登录提示
        tap(1, 4, 5.5f / 9)          // h
        tap(0, 4, 7.5f / 10)         // i
        tap(3, 4, 0.5f / 8.5f)       // 123
        tap(1, 4, 1.5f / 4)          // 5
        assertEquals("hi5", editor.text.toString())
        tap(0, 4, 3.75f / 4.5f)      // 删除
        tap(3, 4, 0.75f / 4.5f)      // 返回
        tap(3, 4, 4.5f / 8.5f)       // 空格
        tap(3, 4, 1.5f / 8.5f)       // 符
        layout()
        val symbols = find(inputView, SymbolKeyboardView::class.java)!!   // 符号页第一个键：，
        val env = EnvironmentSingleton.getInstance()
        symbols.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, env.skbWidth * 0.05f, env.skbHeight * 0.13f, 0))
        symbols.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, env.skbWidth * 0.05f, env.skbHeight * 0.13f, 0))
        assertEquals("hi ，", editor.text.toString())
    }

    @Test
    fun nineKeyMultiTapsLettersAndSwitchingLayoutKeepsTheText() {
        startIme(keyboardType = 1, typeSelected = false)
        assertEquals(View.VISIBLE, service.binding.settingLayout.visibility)   // 首次使用：选择键盘类型
        repeat(3) { tap(1, 4, 2.5f / 4) }   // MNO ×3 -> o
        repeat(2) { tap(1, 4, 1.5f / 4) }   // JKL ×2 -> k
        tap(3, 4, 3f / 4)                   // 空格
        assertEquals("ok ", editor.text.toString())

        service.binding.keyboardTypeAll.performClick()      // 改选全键盘
        tap(1, 4, 0.5f / 9)                 // a
        assertEquals("ok a", editor.text.toString())
    }

    @Test
    fun keyTapClicksOnlyWithTheSoundSwitchOn() {
        startIme(keyboardType = 2)
        // 系统的音频服务：记下播放的按键音
        val played = mutableListOf<Int>()
        val audio = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAudioService::class.java)) { _, m, args ->
            if (m.name == "playSoundEffectVolume") played += args[0] as Int
            null
        }
        val system = ReflectionHelpers.getStaticField<Any>(AudioManager::class.java, "sService")
        ReflectionHelpers.setStaticField(AudioManager::class.java, "sService", audio)
        try {
            SPHolder.isSoundEnable = true
            tap(1, 4, 0.5f / 9)          // a：有按键音
            SPHolder.isSoundEnable = false
            tap(1, 4, 0.5f / 9)          // a：没有
        } finally {
            ReflectionHelpers.setStaticField(AudioManager::class.java, "sService", system)
        }
        assertEquals("aa", editor.text.toString())
        assertEquals(listOf(AudioManager.FX_KEYPRESS_STANDARD), played)
    }

    @Test
    fun copiedTextIsKeptInTheClipboardHistory() {
        startIme(keyboardType = 2)
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("", "晚上一起吃饭"))
        clipboard.setPrimaryClip(ClipData.newPlainText("", " "))
        assertEquals(listOf("晚上一起吃饭"), DataBaseKT.instance.clipboardDao().getAll().map { it.content })
        assertEquals("晚上一起吃饭", AppPrefs.getInstance().internal.clipboardUpdateContent.value)
    }

    @Test
    fun guideRunsOnlyUntilItIsFinished() {
        val sent = mutableListOf<Intent>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) { sent += intent }
        }
        val lbm = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        lbm.registerReceiver(receiver, IntentFilter().apply {
            listOf("GET_GUIDE_STATUS", "GUIDE_START_NOW", "GUIDE_COVER_THREE_TEXT", "GUIDE_FINISH_ALL")
                .forEach { addAction("com.velroto.app.$it") }
        })
        fun idle() = shadowOf(Looper.getMainLooper()).idle()
        startIme(keyboardType = 2, settingStatus = 0)
        idle()
        assertEquals(listOf("com.velroto.app.GET_GUIDE_STATUS"), sent.map { it.action })

        lbm.sendBroadcast(Intent("com.velroto.app.START_GUIDE"))
        idle()
        assertEquals(1, ImService.guideStatus)
        assertEquals("com.velroto.app.GUIDE_START_NOW", sent.last().action)
        assertEquals(View.VISIBLE, service.binding.guideTopCover.visibility)

        tap(1, 4, 0.5f / 9)                 // a
        tap(3, 4, 7.75f / 8.5f)             // 确定：引导中发给引导界面
        idle()
        assertEquals("a", sent.last().getStringExtra("im_text"))
        assertEquals("", editor.text.toString())

        lbm.sendBroadcast(Intent("com.velroto.app.GUIDE_FINISH"))
        idle()
        service.binding.guideOverOkBtn.performClick()
        idle()
        assertEquals("com.velroto.app.GUIDE_FINISH_ALL", sent.last().action)
        assertEquals(0, ImService.guideStatus)
        assertEquals(3, SPHolder.keyboardSettingStatus)

        sent.clear()
        service.onStartInputView(info, false)
        idle()
        assertFalse(sent.any { it.action == "com.velroto.app.GET_GUIDE_STATUS" })
    }
}
