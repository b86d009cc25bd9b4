package com.velroto.app.longshot

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.velroto.app.R
import com.velroto.app.float_.AiReplyActivity
import com.velroto.app.longshot.processor.IncrementalImageMerger
import com.velroto.app.longshot.processor.MergeMode
import com.velroto.app.longshot.ui.LongshotPreviewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import kotlin.random.Random

/** 预览页：合并结果存入相册，裁剪和打码改变要发送的图片，确认后带图片打开 AI 回复页 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LongshotPreviewTest {
    private val size = 400
    // 浅色噪点页面，打码的黑点一眼可辨
    private val page = IntArray(size * size).also { px ->
        val r = Random(3)
        px.indices.forEach { px[it] = Color.rgb(200 + r.nextInt(56), 200 + r.nextInt(56), 200 + r.nextInt(56)) }
    }

    private fun frame(top: Int): Bitmap = Bitmap.createBitmap(size, 250, Bitmap.Config.ARGB_8888).apply {
        setPixels(page, top * size, size, 0, 0, size, 250)
    }

    private fun settle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun until(what: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun decode(file: File): Bitmap = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    @Test
    fun cropAndMosaicChangeTheImageSentToTheAiReplyScreen() {
        // 截图结束时合并器里是两帧的合并结果
        runBlocking {
            IncrementalImageMerger.start(MergeMode.FORWARD)
            IncrementalImageMerger.addImage(frame(0))
            IncrementalImageMerger.addImage(frame(150))
            IncrementalImageMerger.finish()
        }
        val activity = Robolectric.buildActivity(LongshotPreviewActivity::class.java).setup().get()
        val screenshot = activity.findViewById<ImageView>(R.id.iv_screenshot)
        until { screenshot.drawable != null }
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val saved = pictures.listFiles()!!.single { it.name.startsWith("LongScreenshot_") }
        assertEquals(size, decode(saved).height)

        // 裁剪：把上边缘往下拖
        activity.findViewById<View>(R.id.tv_edit).performClick()
        settle()
        val crop = activity.findViewById<View>(R.id.crop_overlay_view)
        val top = crop.height - crop.width.toFloat() // 图片区域上下各留出的触摸空间之和
        touch(crop, MotionEvent.ACTION_DOWN, crop.width / 2f, top / 2)
        touch(crop, MotionEvent.ACTION_MOVE, crop.width / 2f, top / 2 + crop.width / 4f)
        touch(crop, MotionEvent.ACTION_UP, crop.width / 2f, top / 2 + crop.width / 4f)
        activity.findViewById<View>(R.id.tv_crop_confirm).performClick()
        settle()
        val cropped = decode(File(pictures, "LongScreenshot_cropped.jpg"))
        assertEquals(size, cropped.width)
        assertEquals(size * 3 / 4.0, cropped.height.toDouble(), 3.0)

        // 打码：在图片中心点一下
        activity.findViewById<View>(R.id.tv_mosaic).performClick()
        settle()
        val mosaic = activity.findViewById<View>(R.id.mosaic_overlay_view)
        touch(mosaic, MotionEvent.ACTION_DOWN, mosaic.width / 2f, mosaic.height / 2f)
        touch(mosaic, MotionEvent.ACTION_UP, mosaic.width / 2f, mosaic.height / 2f)
        activity.findViewById<View>(R.id.tv_mosaic_confirm).performClick()
        val mosaicFile = File(pictures, "LongScreenshot_mosaic.jpg")
        until { mosaicFile.exists() && activity.findViewById<View>(R.id.normal_buttons).visibility == View.VISIBLE }
        val masked = decode(mosaicFile)
        assertEquals(cropped.height, masked.height)
        assertTrue(Color.red(masked.getPixel(size / 2, masked.height / 2)) < 60)
        assertTrue(Color.red(cropped.getPixel(size / 2, cropped.height / 2)) > 150)

        // 确认：带打码后的图片打开 AI 回复页
        activity.findViewById<View>(R.id.tv_confirm).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AiReplyActivity::class.java.name, next.component!!.className)
        assertEquals(mosaicFile.absolutePath, next.getStringExtra("extra_screenshot_path"))
        assertTrue(next.getBooleanExtra("extra_long_shot", false))
    }
}
