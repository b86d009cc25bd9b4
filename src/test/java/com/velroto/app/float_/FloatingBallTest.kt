package com.velroto.app.float_

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.luck.picture.lib.entity.LocalMedia
import com.velroto.app.R
import com.velroto.app.longshot.service.LongScreenshotService
import com.velroto.app.longshot.ui.LongScreenshotActivity
import com.velroto.app.utils.ImageUtils
import com.velroto.keyboard.ScreenCaptureActivity
import com.velroto.keyboard.ScreenCaptureService
import com.velroto.keyboard.imemodule.application.ApplicationImp
import com.velroto.keyboard.screenShowsAFrame
import com.velroto.keyboard.startScreenCapture
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** 悬浮球：服务显示/隐藏悬浮球，点球出截屏菜单，单张截屏送到 AI 回复页；相册图片送到同一页 */
@RunWith(RobolectricTestRunner::class)
class FloatingBallTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun waitFor(what: String, cond: () -> Boolean) {
        var rounds = 0
        while (!cond()) {
            check(rounds++ < 500) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun View.tap() {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 6f, 6f, 0))
    }

    @Test
    fun serviceShowsTheBallWhoseMenuSendsAScreenshotToTheAiReplyScreen() {
        val controller = Robolectric.buildService(FloatingWindowService::class.java,
            Intent(FloatingWindowService.ACTION_SHOW)).create().startCommand(0, 1)
        val service = controller.get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE))
        assertEquals(1, windows.views.size)

        // 点球：出菜单（背景层 + 菜单），点单张截屏
        windows.views[0].findViewById<View>(R.id.floating_icon).tap()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = windows.views.mapNotNull { it.findViewById<View>(R.id.llyt_screenshot) }.single()
        menu.performClick()
        waitFor("the capture activity") {
            shadowOf(app).peekNextStartedActivity()?.component?.className == ScreenCaptureActivity::class.java.name
        }
        assertEquals("float_bottom", shadowOf(app).nextStartedActivity.getStringExtra("extra_scene"))

        // 截屏服务取帧时悬浮球隐藏，截图存好后再显示
        val capture = startScreenCapture("float_bottom")
        assertEquals(View.GONE, windows.views[0].visibility)
        capture.screenShowsAFrame("float_bottom")
        waitFor("the AI reply screen") {
            shadowOf(app).peekNextStartedActivity()?.component?.className == AiReplyActivity::class.java.name
        }
        val reply = shadowOf(app).nextStartedActivity
        assertEquals(View.VISIBLE, windows.views[0].visibility)
        assertEquals(ScreenCaptureService.getScreenCapturePath(app), reply.getStringExtra("extra_screenshot_path"))
        assertTrue(reply.getBooleanExtra("extra_auto_start", false))
        assertEquals(1, windows.views.size)

        // 隐藏：移除悬浮球并结束服务
        controller.withIntent(Intent(FloatingWindowService.ACTION_HIDE)).startCommand(0, 2)
        assertEquals(0, windows.views.size)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun longScreenshotAsksForTheProjectionUntilOneIsSavedThenUsesIt() {
        val service = Robolectric.buildService(FloatingWindowService::class.java,
            Intent(FloatingWindowService.ACTION_SHOW)).create().startCommand(0, 1).get()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE))
        fun longShot() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            windows.views[0].findViewById<View>(R.id.floating_icon).tap()
            shadowOf(Looper.getMainLooper()).idle()
            windows.views.mapNotNull { it.findViewById<View>(R.id.llyt_long_screenshot) }.single().performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // 还没有授权：打开长截图页去申请
        longShot()
        assertEquals(LongScreenshotActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // 长截图页存下的授权：直接交给长截图服务
        ApplicationImp.screenShotCode = Activity.RESULT_OK
        ApplicationImp.screenShotData = Intent("projection-grant")
        try {
            longShot()
            val started = shadowOf(app).nextStartedService
            assertEquals(LongScreenshotService::class.java.name, started.component!!.className)
            assertEquals(Activity.RESULT_OK, started.getIntExtra("resultCode", 0))
            assertEquals("projection-grant", started.getParcelableExtra("data", Intent::class.java)!!.action)
        } finally {
            ApplicationImp.screenShotCode = -1
            ApplicationImp.screenShotData = null
        }
    }

    @Test
    fun aPickedGalleryImageGoesToTheAiReplyScreen() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_LIAO)
        val activity = controller.setup().get()
        val picked = File.createTempFile("picked", ".jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val media = LocalMedia().apply { path = picked.absolutePath }
        // PictureSelector 的选择结果回调
        ImageUtils::class.java.getDeclaredMethod("handleSelectedImages", ArrayList::class.java)
            .apply { isAccessible = true }
            .invoke(ImageUtils.create(activity), arrayListOf(media))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AiReplyActivity::class.java.name, started.component!!.className)
        val copy = File(started.getStringExtra("extra_screenshot_path")!!)
        assertTrue(copy.absolutePath.startsWith(activity.filesDir.absolutePath))
        assertTrue(copy.readBytes().contentEquals(picked.readBytes()))
        assertEquals(false, started.getBooleanExtra("extra_long_shot", true))
    }
}
