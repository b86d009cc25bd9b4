package com.velroto.app.float_

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import com.velroto.app.MainActivity
import com.velroto.app.R
import com.velroto.guide.GuideTalkKeyboardActivity
import com.velroto.repo.SPHolder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/** 悬浮球设置（开关启停服务）与悬浮窗引导（无权限时去授权、授权后开球、隐私保护确认弹窗） */
@RunWith(RobolectricTestRunner::class)
class FloatingSetupTest {
    private val app = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<*>>()

    /** 引导页的播放器有自己的线程：关掉页面，免得它往下一个测试的主线程里投消息 */
    @After
    fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun <T : android.app.Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).also { screens += it }.setup()

    private fun View.tap() {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 6f, 6f, 0))
    }

    @Test
    fun theSwitchAsksForThePermissionThenStartsAndStopsTheBall() {
        val settings = open(FloatingSettingsActivity::class.java)
        val switch = settings.get().findViewById<View>(R.id.switch_float)

        // 没有悬浮窗权限：开关弹回，只打开一次引导页
        switch.tap()
        assertEquals(FloatingGuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(shadowOf(app).nextStartedService)
        assertFalse(SPHolder.isOpenFloat)

        // 授权回来：打开开关启动服务，服务显示悬浮球
        ShadowSettings.setCanDrawOverlays(true)
        settings.pause().resume()
        assertTrue(settings.get().findViewById<View>(R.id.success_overlay).visibility == View.VISIBLE)
        switch.tap()
        val show = shadowOf(app).nextStartedService
        assertEquals(FloatingWindowService.ACTION_SHOW, show.action)
        assertTrue(SPHolder.isOpenFloat)
        val service = Robolectric.buildService(FloatingWindowService::class.java, show).create().startCommand(0, 1)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.get().getSystemService(Context.WINDOW_SERVICE))
        fun balls() = windows.views.count { it.findViewById<View>(R.id.floating_icon) != null }
        assertEquals(1, balls())

        // 关掉开关：服务收起悬浮球并结束
        switch.tap()
        val hide = shadowOf(app).nextStartedService
        assertEquals(FloatingWindowService.ACTION_HIDE, hide.action)
        assertFalse(SPHolder.isOpenFloat)
        service.withIntent(hide).startCommand(0, 2)
        assertEquals(0, balls())
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun theGuideOpensTheOverlaySettingsAndTurnsTheBallOnOnceGranted() {
        val guide = open(FloatingGuideActivity::class.java,
            Intent(app, FloatingGuideActivity::class.java).putExtra(FloatingGuideActivity.FROM_APP, true))
        assertEquals(4, SPHolder.guideSettingStatus)

        // 去开启：小窗播放引导视频并打开系统的悬浮窗权限页
        guide.get().findViewById<View>(R.id.btn_open_floating).performClick()
        val pipIntent = shadowOf(app).nextStartedActivity
        assertEquals(FloatingVideoPipActivity::class.java.name, pipIntent.component!!.className)
        val pip = open(FloatingVideoPipActivity::class.java, pipIntent)
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        assertEquals(Uri.parse("package:${app.packageName}"), settings.data)

        // 授权后回到引导页：关小窗，先收后开悬浮球，进首页和下一步引导
        ShadowSettings.setCanDrawOverlays(true)
        guide.pause().resume()
        assertEquals(FloatingWindowService.ACTION_HIDE, shadowOf(app).nextStartedService.action)
        idle(300)
        assertTrue(pip.get().isFinishing)
        assertEquals(FloatingWindowService.ACTION_SHOW, shadowOf(app).nextStartedService.action)
        assertTrue(SPHolder.isOpenFloat)
        assertEquals(5, SPHolder.guideSettingStatus)
        // nextStartedActivity 从最后启动的取起
        assertEquals(GuideTalkKeyboardActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.getBooleanExtra("from_floating_guide", false))
        assertTrue(guide.get().isFinishing)
    }

    @Test
    fun privacyProtectionAsksOnReturnAndReopensTheVideo() {
        val guide = open(FloatingGuideActivity::class.java, Intent(app, FloatingGuideActivity::class.java)
            .putExtra(FloatingGuideActivity.EXTRA_SCENE_TYPE, FloatingGuideActivity.SCENE_PRIVACY_PROTECTION))
        guide.get().findViewById<View>(R.id.btn_open_floating).performClick()
        assertEquals(FloatingGuideActivity.SCENE_PRIVACY_PROTECTION,
            shadowOf(app).nextStartedActivity.getIntExtra(FloatingGuideActivity.EXTRA_SCENE_TYPE, -1))

        // 从设置回来：问是否已开启；"去开启"再打开引导视频小窗
        guide.windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = guide.get().supportFragmentManager.findFragmentByTag("PrivacySureDialog") as DialogFragment
        idle(1000)
        dialog.requireView().findViewById<View>(R.id.confirm).performClick()
        val again = shadowOf(app).nextStartedActivity
        assertEquals(FloatingVideoPipActivity::class.java.name, again.component!!.className)
        assertEquals(FloatingGuideActivity.SCENE_PRIVACY_PROTECTION,
            again.getIntExtra(FloatingGuideActivity.EXTRA_SCENE_TYPE, -1))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(guide.get().supportFragmentManager.findFragmentByTag("PrivacySureDialog"))
    }
}
