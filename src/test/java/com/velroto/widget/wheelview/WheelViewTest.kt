package com.velroto.widget.wheelview

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.velroto.widget.wheelview.adapter.WheelAdapter
import com.velroto.widget.wheelview.view.WheelView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WheelViewTest {
    private val items = (1..12).map { "$it" }

    private fun wheel(cyclic: Boolean) = WheelView(RuntimeEnvironment.getApplication()).apply {
        adapter = object : WheelAdapter<String> {
            override fun getItemsCount() = items.size
            override fun getItem(index: Int) = items[index]
            override fun indexOf(o: String?) = items.indexOf(o)
        }
        setCyclic(cyclic)
        measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        layout(0, 0, 300, measuredHeight)
    }

    /** 慢慢向上拖动 rows 行后松手，返回回调的下标 */
    private fun WheelView.drag(rows: Float): Int? {
        var selected: Int? = null
        setOnItemSelectedListener { selected = it }
        val rowHeight = measuredHeight / 7f
        val t = SystemClock.uptimeMillis()
        val y0 = measuredHeight / 2f
        val steps = (rows * 10).toInt().coerceAtLeast(20) // 慢拖，不触发惯性滑动
        onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150f, y0, 0))
        for (i in 1..steps) {
            onTouchEvent(MotionEvent.obtain(t, t + i * 100L, MotionEvent.ACTION_MOVE, 150f, y0 - rows * rowHeight * i / steps, 0))
        }
        onTouchEvent(MotionEvent.obtain(t, t + steps * 100L + 500, MotionEvent.ACTION_UP, 150f, y0 - rows * rowHeight, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return selected
    }

    @Test
    fun draggingSnapsToTheNearestRowAndReportsIt() {
        val w = wheel(cyclic = false)
        w.setCurrentItem(2)
        assertEquals(4, w.drag(2.3f))
        assertEquals(4, w.currentItem)
        // 不循环时停在两端
        assertEquals(11, w.drag(20f))
    }

    @Test
    fun aCyclicWheelWrapsAround() {
        val w = wheel(cyclic = true)
        w.setCurrentItem(10)
        assertEquals(1, w.drag(3f))
        assertEquals(1, w.currentItem)
    }
}
