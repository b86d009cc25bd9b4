package com.velroto.app.longshot

import android.graphics.Bitmap
import com.velroto.app.longshot.processor.IncrementalImageMerger
import com.velroto.app.longshot.processor.MergeMode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.random.Random

/** 两张有重叠的截图经增量合并器拼成一张：正序（向下滚动）与逆序（聊天向上滚动） */
@RunWith(RobolectricTestRunner::class)
class LongshotStitchTest {
    private val width = 120
    private val page = IntArray(width * 400).also { px -> Random(7).let { r -> px.indices.forEach { px[it] = r.nextInt() or (0xff shl 24) } } }

    /** 页面第 top 行起 height 行的一屏截图 */
    private fun frame(top: Int, height: Int): Bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            setPixels(page, top * width, width, 0, 0, width, height)
        }

    private fun stitch(mode: MergeMode, vararg frames: Bitmap): Bitmap = runBlocking {
        IncrementalImageMerger.start(mode)
        frames.forEach { IncrementalImageMerger.addImage(it) }
        IncrementalImageMerger.finish()!!.copy(Bitmap.Config.ARGB_8888, false)
    }

    private fun assertWholePage(result: Bitmap) {
        assertEquals(400, result.height)
        val px = IntArray(width * 400)
        result.getPixels(px, 0, width, 0, 0, width, 400)
        assertArrayEquals(page, px)
    }

    @Test
    fun forwardModeJoinsAScrollDownWithoutTheRepeatedRows() {
        assertWholePage(stitch(MergeMode.FORWARD, frame(0, 250), frame(150, 250)))
    }

    @Test
    fun reverseModePutsTheLaterFrameOnTop() {
        assertWholePage(stitch(MergeMode.REVERSE, frame(150, 250), frame(0, 250)))
    }
}
