package com.velroto.keyboard.imemodule.keyboard.pages

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputBinding
import android.view.inputmethod.InputMethod
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.velroto.backend.BackendStub
import com.velroto.backend.TestPayments
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.keyboard.R
import com.velroto.keyboard.ScreenCaptureActivity
import com.velroto.keyboard.ScreenCaptureService
import com.velroto.keyboard.screenShowsAFrame
import com.velroto.keyboard.startScreenCapture
import com.velroto.keyboard.imemodule.application.ApplicationImp as KeyboardApp
import com.velroto.keyboard.delegate.AIStyleAdapter
import com.velroto.keyboard.imemodule.keyboard.adapter.ImSuggestAdapter
import com.velroto.keyboard.imemodule.keyboard.adapter.ImTargetAdapter
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.widget.AppendTextView
import com.velroto.repo.ApplicationImp
import com.velroto.repo.OkHttpSseUtil
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import kotlin.random.Random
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
import org.robolectric.annotation.Config

/** 键盘的 AI 页面：主面板、截屏回复、开场白、对话目标，经 ImService 对着后端替身 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class ImPagesTest {
    private var backend: BackendStub? = null
    private lateinit var service: ImService
    private lateinit var editor: EditText
    private val app get() = RuntimeEnvironment.getApplication()
    private val repo = object : BaseRepo() {}
    private val api get() = repo.getApiService<ApiService>("https://api.service.example/api/v1/", SPHolder.accessToken)

    @Before
    fun startBackend() {
        backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend!!.port()}")
    }

    @After
    fun stopBackend() {
        if (::service.isInitialized) {
            // 思考页的打字队列在 IO 线程上逐条投递到主线程：等它排空，免得投进下一个测试的主线程
            val typing = service.ocrPage.imHelpThinkPage.binding.appendText
            val queue = AppendTextView::class.java.getDeclaredField("contentQueue").apply { isAccessible = true }.get(typing) as Collection<*>
            waitUntil("typing drained") { queue.isEmpty() }
            repeat(10) { idle(); Thread.sleep(30) }
            service.onDestroy()                                  // 页面的消息监听随服务注销
        }
        backend?.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    private fun signUp() = runBlocking {
        val body = """{"email":"kb${Random.nextInt(1_000_000)}@test.example","password":"pw"}"""
        val rsp = repo.await(api.register(body.toRequestBody(repo.MEDIA_JSON)))
        SPHolder.accessToken = rsp.token.access_token
        SPHolder.user = rsp.user
    }

    // 宿主创建输入法服务，绑定编辑框，显示键盘（键盘面板放进一个窗口里，由窗口布局）
    private fun startIme() {
        SPHolder.keyboardType = 2
        SPHolder.keyboardTypeSelected = true
        SPHolder.keyboardSettingStatus = 3
        service = Robolectric.buildService(ImService::class.java).create().get()
        editor = EditText(app)
        val info = EditorInfo()
        (service.onCreateInputMethodInterface() as InputMethod).bindInput(InputBinding(editor.onCreateInputConnection(info), null, 0, 0))
        val panel = service.onCreateInputView()
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(panel)
        service.onStartInputView(info, false)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    // 空转主线程（含延时任务），直到条件成立；网络在 OkHttp 的线程上
    private fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(10)
        }
    }

    private fun clickItem(list: RecyclerView, position: Int, id: Int = 0) {
        list.scrollToPosition(position)
        idle()
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == 0) item else item.findViewById(id)).performClick()
    }

    // 手指点在一条内容的文字上：按下、抬起从窗口的根视图分发下去
    private fun tapLine(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        idle()
        val text = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.content)
        val at = IntArray(2).also { text.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            text.rootView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + text.width / 2f, at[1] + text.height / 2f, 0))
        idle()
    }

    // 截屏服务的结果：截图文件（大于 20KB）与本地广播 SCREEN_SHOT
    private fun screenshotTaken() {
        val image = BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 400) for (y in 0 until 400) image.setRGB(x, y, Random.nextInt())
        ImageIO.write(image, "jpg", File(ScreenCaptureService.getScreenCapturePath(app)))
        ApplicationImp.setPictureSent(false)
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(ScreenCaptureService.ACTION_SCREEN_SHOT))
    }

    private val replies get() = service.ocrPage.imHelpBackPage.ocrAdapter.items.filter { it.layoutType == 0 }

    @Test
    fun mainPanelShowsRemainingUsesAndWallsOffAUserWithoutPoints() {
        signUp()
        startIme()
        val bar = service.mInputView.binding
        waitUntil("badge") { bar.freeUseTime.text == "20" }
        assertEquals("FREE", bar.purchaseTip.text)

        bar.ocrLayout.performClick()                               // 截屏菜单 -> 单张截屏
        assertEquals(View.VISIBLE, service.binding.screenshotMenu.root.visibility)
        service.binding.screenshotMenu.llytScreenshot.performClick()
        assertEquals(ScreenCaptureActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        bar.ocrLayout.performClick()                               // 长截屏：未授权先去授权，已授权直接启动服务
        service.binding.screenshotMenu.llytLongScreenshot.performClick()
        assertEquals("com.velroto.app.longshot.ui.LongScreenshotActivity", shadowOf(app).nextStartedActivity.component!!.className)
        KeyboardApp.screenShotCode = Activity.RESULT_OK
        KeyboardApp.screenShotData = Intent()
        bar.ocrLayout.performClick()
        service.binding.screenshotMenu.llytLongScreenshot.performClick()
        assertEquals("com.velroto.app.longshot.ACTION_START", shadowOf(app).nextStartedService.action)
        KeyboardApp.screenShotData = null

        SPHolder.user = SPHolder.user!!.apply { remainingUsage = 0 }
        bar.btnBack.performClick()
        waitUntil("pay wall") { service.binding.payLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, service.binding.helloMain.visibility)
        service.binding.btnPurchase.performClick()
        assertEquals("com.velroto.pay.ProductActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun screenshotRepliesStreamInAndGoIntoTheEditor() {
        signUp()
        startIme()
        screenshotTaken()
        waitUntil("six replies") { replies.size == 6 && service.ocrPage.isOver }
        val page = service.ocrPage
        assertEquals(View.VISIBLE, service.binding.ocrMain.visibility)
        assertTrue(page.imHelpThinkPage.currentContent.contains("我想"))
        assertTrue(replies.all { it.content.isNotEmpty() && !it.explain.isNullOrEmpty() })
        val roles = page.ocrBinding.rvStyle.adapter as OcrStyleAdapter   // 识图人设：服务端的角色 + 更多风格
        assertTrue(roles.getData().size > 1 && roles.getData().first().role_id == page.selectedRoleId)

        val rv = page.imHelpBackPage.binding.rvOcr
        tapLine(rv, 0)                                             // 点一条回复：替换编辑框文字
        assertEquals(replies[0].content, editor.text.toString())

        clickItem(rv, page.imHelpBackPage.ocrAdapter.items.size - 1, R.id.load_more_layout)   // 更多回复
        waitUntil("load more") { replies.size > 6 && page.isOver }
        assertEquals(9, replies.size)                              // 替身加载更多给 3 条，最后一条也要显示

        page.ocrBinding.helpTabs.setCurrentTab(1)                 // 帮我想：复制、点赞
        page.imHelpThinkPage.binding.btnCopy.performClick()
        assertTrue(app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.contains("我想"))
        page.imHelpThinkPage.binding.btnLike.performClick()
        page.imHelpThinkPage.binding.btnDislike.performClick()
        assertFalse(page.imHelpThinkPage.isLike)
        assertTrue(page.imHelpThinkPage.isDisLike)
    }

    // 截屏服务截下的每张图都上传、按它回复；关上回复页键盘照常（思考页的打字在关闭后仍在投递）
    @Test
    fun eachKeyboardScreenshotIsUploadedAndClosingTheRepliesKeepsTheKeyboard() {
        signUp()
        startIme()
        val page = service.ocrPage
        repeat(2) {
            Thread.sleep(3000L * it)                               // 键盘把 3 秒内（真实时间）的再次截屏当作连点
            startScreenCapture(ScreenCaptureActivity.SCENE_KEYBOARD).screenShowsAFrame(ScreenCaptureActivity.SCENE_KEYBOARD)
            waitUntil("replies") { replies.size == 6 && page.isOver && page.imHelpThinkPage.currentContent.contains("我想") }
            assertTrue(page.imHelpThinkPage.currentContent.contains("- 这是"))
            page.ocrBinding.closeOcr.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals(View.GONE, service.binding.ocrMain.visibility)
        }
    }

    @Test
    fun openerLinesLoadByStyleAndLoadMore() {
        signUp()
        startIme()
        service.mInputView.binding.btnBack.performClick()
        val hello = service.binding.helloMain
        assertEquals(View.VISIBLE, hello.visibility)
        val styles = hello.findViewById<RecyclerView>(R.id.rv_style)
        waitUntil("styles") { (styles.adapter?.itemCount ?: 0) == 5 }      // 随机 + 收藏的 3 个 + 更多
        clickItem(styles, 1)
        val picked = (styles.adapter as AIStyleAdapter).items[1].style_id.toString()
        val lines = hello.findViewById<RecyclerView>(R.id.rv_hello)
        val tabs = hello.findViewById<TabLayout>(R.id.tab_style)
        val items = { (lines.adapter as ImSuggestAdapter).items.filter { it.layoutType == 0 } }
        waitUntil("the picked style's lines") { items().isNotEmpty() && items().all { it.style_id == picked } }
        assertEquals(View.VISIBLE, tabs.visibility)
        tapLine(lines, 0)
        assertEquals((lines.adapter as ImSuggestAdapter).items[0].content, editor.text.toString())
        val shown = { items().size }
        val first = shown()
        clickItem(lines, lines.adapter!!.itemCount - 1, R.id.load_more_layout)
        waitUntil("more lines") { shown() > first }
        assertEquals(first + 3, shown())                          // 替身加载更多给 3 条，最后一条也要显示
    }

    @Test
    fun typedTextIsPolishedAndATapCommitsIt() {
        signUp()
        startIme()
        val bar = service.mInputView.binding
        bar.btnAi.performClick()                                   // 润色：编辑框是空的，先写在预输入行里
        assertEquals(View.VISIBLE, bar.previewLayout.visibility)
        bar.inputPrepare.setText("明天一起吃饭吧")
        bar.prepareSend.performClick()
        assertEquals(View.VISIBLE, service.binding.suggestMain.visibility)
        val page = service.suggestPage
        val rv = page.binding.rvSuggest
        val adapter = rv.adapter as ImSuggestAdapter
        waitUntil("suggestions") { adapter.items.lastOrNull()?.layoutType == 1 }
        val lines = adapter.items.filter { it.layoutType == 0 }
        assertEquals(3, lines.size)
        tapLine(rv, 1)
        assertEquals(lines[1].content, editor.text.toString())
    }

    @Test
    fun targetPageListsTheTargetsAndTheChosenOneBecomesCurrent() {
        signUp()
        runBlocking {
            for (t in listOf("""{"target_name":"小王","profile_type":"Person"}""", """{"target_name":"家人群","profile_type":"GroupChat"}"""))
                repo.await(api.postTarget(t.toRequestBody(repo.MEDIA_JSON)))
        }
        startIme()
        service.mInputView.binding.targetLayout.performClick()
        val list = service.binding.rvTargets
        val adapter = list.adapter as ImTargetAdapter
        waitUntil("targets") { adapter.items.size == 3 }            // 新建 + 两个对象
        clickItem(list, adapter.items.indexOfFirst { it.target_name == "小王" })
        waitUntil("chosen") { service.binding.btnTargetAction.text == "完成" }
        service.binding.btnTargetAction.performClick()
        assertEquals(View.GONE, service.binding.targetMainLayout.visibility)
        assertEquals("小王", SPHolder.currentPersonTarget!!.target_name)
        assertEquals(SPHolder.currentPersonTarget!!.target_id, OkHttpSseUtil.getTargetId())   // 之后的请求带上它
        assertEquals("小王", service.mInputView.binding.targetName.text.toString())

        // 两种对象都存过：切换类型后只选中这一类存下的那个，完成时存下的也是它
        SPHolder.currentGroupTarget = SPHolder.cacheTargetList!!.first { it.target_name == "家人群" }
        Thread.sleep(850)                                          // 对象按钮 800ms 内（真实时间）的再次点击被丢弃
        service.mInputView.binding.targetLayout.performClick()
        waitUntil("reopened") { adapter.items.size == 3 }
        clickItem(list, 0, R.id.action_layout)
        val kept = if (SPHolder.currentTargetIsPerson) "小王" else "家人群"
        assertEquals(listOf(kept), adapter.items.filter { it.isSelected }.map { it.target_name })
    }

    // 积分：每次识图扣 1；大师模式要 3 分，不足时提示并退出大师模式；加载更多扣 1；用完时积分不足、不再请求；会员不扣
    @Test
    fun pointsPayForRepliesAndMasterModeAndAVipUsesThemFree() {
        signUp()
        startIme()
        screenshotTaken()
        val page = service.ocrPage
        waitUntil("six replies") { replies.size == 6 && page.isOver }
        val badge = service.mInputView.binding.freeUseTime
        assertEquals("19", badge.text)
        page.ocrBinding.masterBtn.performClick()
        page.ocrBinding.popupModeItem.performClick()
        assertEquals(View.VISIBLE, page.ocrBinding.dialogMasterRecognition.visibility)
        SPHolder.user = SPHolder.user!!.apply { remainingUsage = 2 }
        page.ocrBinding.btnMasterRecognitionDetermine.performClick()
        assertEquals(View.VISIBLE, page.ocrBinding.dialogMasterTip.visibility)

        val rv = page.imHelpBackPage.binding.rvOcr
        clickItem(rv, page.imHelpBackPage.ocrAdapter.items.size - 1, R.id.load_more_layout)
        assertFalse(page.isMaster)
        waitUntil("load more") { replies.size > 6 && page.isOver }
        assertEquals("1", badge.text)
        SPHolder.user = SPHolder.user!!.apply { remainingUsage = 0 }
        val shown = replies.size
        clickItem(rv, page.imHelpBackPage.ocrAdapter.items.size - 1, R.id.load_more_layout)
        assertEquals(View.VISIBLE, page.ocrBinding.dialogPointTip.visibility)
        repeat(15) { idle() }
        assertEquals(shown, replies.size)

        runBlocking {                                              // 会员只来自服务端的用户记录
            val order = repo.await(api.wxPay("""{"member_ship_package_id":1}""".toRequestBody(repo.MEDIA_JSON))).order_id
            assertTrue(TestPayments.markPaid(order))
            SPHolder.user = repo.await(api.getUserInfo()).apply { remainingUsage = 0 }
        }
        editor.setText("在吗")
        service.mInputView.binding.btnAi.performClick()
        val polished = service.suggestPage.binding.rvSuggest.adapter as ImSuggestAdapter
        waitUntil("vip polish") { polished.items.lastOrNull()?.layoutType == 1 }
        assertEquals(View.GONE, service.binding.payLayout.visibility)
        assertEquals(0, SPHolder.user!!.remainingUsage)
    }

    // 流不完整（回复之后就断了，没有结束的 && 和“我想”）：重新识图一次
    @Test
    fun anIncompleteReplyStreamIsRetried() {
        backend!!.cutReplyStreams(1)
        signUp()
        startIme()
        screenshotTaken()
        val page = service.ocrPage
        waitUntil("the retry's six replies") { replies.size == 6 && page.isOver && page.imHelpThinkPage.currentContent.contains("我想") }
    }

}
