package com.velroto.app.longshot

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.velroto.app.longshot.service.LongScreenshotService
import com.velroto.app.longshot.ui.CheckMarkView
import com.velroto.app.longshot.ui.LongScreenshotActivity
import com.velroto.app.longshot.ui.LongshotPreviewActivity
import com.velroto.keyboard.projectionGrant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/** 授权后 LongScreenshotActivity 启动服务；点提示里的对勾结束截图，服务通知 Activity 关闭并打开预览 */
@RunWith(RobolectricTestRunner::class)
class LongScreenshotServiceTest {

    @Test
    fun consentStartsTheServiceAndItsCompletionClosesTheActivity() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(LongScreenshotActivity::class.java).setup().get()
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, projectionGrant())

        val start = shadowOf(app).nextStartedService
        assertEquals("com.velroto.app.longshot.ACTION_START", start.action)
        assertEquals("REVERSE", start.getStringExtra("mergeMode"))
        Robolectric.buildService(LongScreenshotService::class.java, start).create().startCommand(0, 1)

        // 用户点提示里的对勾
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views
        val check = windows.firstNotNullOf { it.findViewById<CheckMarkView>(com.velroto.app.R.id.check_mark_view) }
        check.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) return@repeat
            Thread.sleep(20)
        }
        assert(activity.isFinishing)
        assertEquals(LongshotPreviewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
