package com.velroto.guide

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputBinding
import android.view.inputmethod.InputMethod
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.repo.SPHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ComponentController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GuideTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // 测试里启动的界面和输入法在测试后仍登记着本地广播：逐个销毁，免得它们处理下一个测试的引导广播
    private val started = mutableListOf<ComponentController<*, *>>()
    private fun <C : ComponentController<C, *>> C.kept(): C = also { started += it }

    @After
    fun resetGuide() {
        started.forEach { it.destroy() }
        ImService.guideStatus = 0
        ImService.guiding = false
    }

    // 宿主创建键盘，绑定一个编辑框并显示键盘
    private fun startIme(): ImService {
        val service = Robolectric.buildService(ImService::class.java).create().kept().get()
        val editor = EditText(app)
        val info = EditorInfo()
        (service.onCreateInputMethodInterface() as InputMethod).bindInput(InputBinding(editor.onCreateInputConnection(info), null, 0, 0))
        service.onCreateInputView()
        service.onStartInputView(info, false)
        return service
    }

    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    // 列表中显示的消息文字
    private fun shownMessages(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.msg).text.toString() }
    }

    @Test
    fun guideMovesOnWhenKeyboardIsEnabledThenSelected() {
        SPHolder.keyboardSettingStatus = 0
        val controller = Robolectric.buildActivity(GuideActivity::class.java).setup().kept()
        val activity = controller.get()
        val title = activity.findViewById<TextView>(R.id.title)
        assertEquals("开启LIAO大师", title.text.toString())
        assertTrue(!activity.findViewById<View>(R.id.start_keyboard_select).isEnabled)

        // 用户在系统设置里启用了键盘，回到引导页
        val imm = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        shadowOf(imm).setEnabledInputMethodInfoList(
            listOf(InputMethodInfo(app.packageName, ImService::class.java.name, "LIAO", null))
        )
        controller.pause().resume()
        assertEquals("启用LIAO大师", title.text.toString())
        assertTrue(activity.findViewById<View>(R.id.start_keyboard_select).isEnabled)
        assertTrue(!activity.findViewById<View>(R.id.start_keyboard).isEnabled)

        // 用户在输入法选择框里选中了它，窗口重新获得焦点：进入聊天键盘试用
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, "${app.packageName}/${ImService::class.java.name}")
        controller.windowFocusChanged(true)
        assertEquals(GuideTalkKeyboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun talkTrialShowsWhatTheKeyboardSendsAndFinishingClosesEveryGuideScreen() {
        SPHolder.keyboardSettingStatus = 0
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().kept().get()
        val talk = Robolectric.buildActivity(GuideTalkKeyboardActivity::class.java).setup().kept().get()

        // 键盘弹出：它问引导状态，试用页让它开始引导
        val service = startIme()
        idle()
        assertEquals(1, ImService.guideStatus)

        // 用户在键盘上发出一条回复：试用页显示它，对方接着回复，然后显示完成页
        service.sendGuideText("行，那我也辞了。咱俩组团去天桥要饭")
        idle()
        assertEquals("行，那我也辞了。咱俩组团去天桥要饭", shownMessages(talk.binding.imList).last())
        idle(4)
        assertEquals(listOf("哈哈哈哈行啊", "走起", "那我得穿得破一点。"), shownMessages(talk.binding.imList).takeLast(3))
        assertEquals(View.VISIBLE, talk.binding.guideOverLayout.visibility)
        assertEquals(3, SPHolder.keyboardSettingStatus)
        assertEquals(0, ImService.guideStatus)

        talk.binding.guideOverOkBtn.performClick()
        idle()
        assertTrue(talk.isFinishing)
        assertTrue(guide.isFinishing)
        // 键盘上的引导遮罩也收起
        service.binding.run { listOf(guideTopCover, guideCaptionTip, guideOcrTipLayout, guideOcrAnimLayout) }
            .forEach { assertEquals(View.GONE, it.visibility) }
    }

    @Test
    fun screenshotStepOfTheStartGuideShowsADemoReplyThatTheUserSendsIntoTheChat() {
        SPHolder.keyboardSettingStatus = 0
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, "${app.packageName}/${ImService::class.java.name}")
        val start = Robolectric.buildActivity(GuideStartActivity::class.java).setup().kept().get()
        val service = startIme()
        idle(2)
        // 引导开始：键盘遮罩露出截屏入口，引导页遮住对话并提示
        val tip = start.findViewById<View>(R.id.stage_one_tip_bg)
        assertEquals(View.VISIBLE, service.binding.guideOcrAnimLayout.visibility)
        assertEquals(View.VISIBLE, tip.visibility)

        // 用户点截屏：两边的遮罩收起，键盘演示截屏回复，再只露出第一条回复
        service.binding.guideOcrAnimLayout.performClick()
        idle()
        assertEquals(View.GONE, service.binding.guideTopCover.visibility)
        assertEquals(View.GONE, tip.visibility)
        idle(4)
        assertEquals(View.VISIBLE, service.binding.guideOcrItem.visibility)
        assertEquals(View.VISIBLE, tip.visibility)

        // 用户点这条回复：它作为用户的消息出现在引导页的对话里
        service.binding.guideOcrItem.performClick()
        idle()
        assertEquals("行，那我也辞了。咱俩组团去天桥要饭，你负责拿碗，我负责喊口号", shownMessages(start.findViewById(R.id.im_list)).last())
    }

    @Test
    fun floatingGuideHandsItsScreenshotToTheBallAndFloatingVideoClosesOnRequest() {
        val intent = Intent(app, GuideTalkKeyboardActivity::class.java).putExtra("extra_guide_type", 2)
        val talk = Robolectric.buildActivity(GuideTalkKeyboardActivity::class.java, intent).setup().kept().get()
        idle()
        assertTrue(SPHolder.isInGuideMode)
        assertEquals(2, SPHolder.floatingGuideStatus)
        assertTrue(java.io.File(GuideTalkKeyboardActivity.getTempGuideScreenshotPath()!!).length() > 0)

        // 用户粘贴 AI 回复并发送
        talk.binding.sendMessage.setText("准了。往那边挪挪，给我腾个地儿")
        talk.binding.sendBtn.performClick()
        idle(4)
        assertEquals("准了。往那边挪挪，给我腾个地儿", shownMessages(talk.binding.imList)[3])
        assertEquals(3, SPHolder.floatingGuideStatus)
        assertTrue(!SPHolder.isInGuideMode)

        val controller = Robolectric.buildService(FloatingWindowService::class.java).create()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.velroto.app.CLOSE_FLOATING"))
        idle()
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }
}
