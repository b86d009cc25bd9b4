package com.velroto.report

import android.content.Context
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velroto.msg.sendStopDebugMsg
import com.velroto.repo.SPHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    @Test
    fun debugOverlayListsReportedEventsUntilDebugStops() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildService(DebugScreenOverlayService::class.java).create()
        ReportManager.onEvent(app, "reward_ad_show")
        shadowOf(Looper.getMainLooper()).idle()
        val wm = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        val overlay = wm.views.single()
        assertEquals(1, overlay.findViewById<RecyclerView>(R.id.log).adapter!!.itemCount)
        assertTrue(overlay.findViewById<TextView>(R.id.info).text.contains("日志: 1"))
        sendStopDebugMsg()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        controller.destroy()
    }

    @Test
    fun goingToTheBackgroundRecordsItsTime() {
        AppLaunchTracker(RuntimeEnvironment.getApplication()).init()
        val before = System.currentTimeMillis()
        Robolectric.buildActivity(android.app.Activity::class.java).setup().stop()
        assertTrue(SPHolder.lastBackgroundTimestamp >= before)
    }
}
