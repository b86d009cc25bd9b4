/*
 * Draws a blurred copy of what the window renders beneath this FrameLayout, clipped to rounded
 * corners, behind its children. updateBlur draws the root view into a quarter-size bitmap shifted
 * to this view's position, hiding this view while it does so. It then passes the bitmap to
 * applyBlur, which runs RenderScript's intrinsic blur, and onDraw stretches the result back over
 * the view's bounds. After the view is attached, a delayed start and a self-reposting runnable
 * repeat this every 100 ms on the main thread. onDetachedFromWindow stops the loop and frees the
 * bitmap and the RenderScript objects that init or a later attach created.
 */
package com.velroto.app.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

class BlurBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var blurBitmap: Bitmap? = null
    /**
     * Stays true while updateBlur runs, so any call that arrives during that time returns at once.
     */
    private var isBlurring = false
    /**
     * The radius is measured in pixels of the scaled bitmap, so 25 covers about 100 screen pixels
     * at scaleFactor 0.25. 25 is also the largest radius ScriptIntrinsicBlur accepts.
     */
    private var blurRadius = 25f
    /**
     * Only used to log the first successful blur once.
     */
    private var hasInitialBlur = false

    // 截图的缩放比例
    private val scaleFactor = 0.25f

    // 圆角支持
    private var cornerRadius = dpToPx(30f) // 默认圆角大小
    private var backgroundAlpha = 0 // 背景透明度

    /**
     * Filtering smooths the bitmap when onDraw stretches it 4x back to full size.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    /**
     * Both objects are reused on every draw, so onDraw allocates nothing.
     */
    private val clipPath = Path()
    private val rectF = RectF()

    /**
     * Bound to the main looper, so the repeated updateBlur calls run on the UI thread, where views
     * may be drawn.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val updateBlurRunnable = object : Runnable {
        override fun run() {
            updateBlur()
            // The runnable reposts itself after each run, so it repeats until removeCallbacks
            // removes it.
            handler.postDelayed(this, 100) // 每100ms更新一次
        }
    }

    /**
     * Both stay null if creation in init threw; updateBlur and applyBlur check for this before
     * blurring.
     */
    private var renderScript: RenderScript? = null
    private var blurScript: ScriptIntrinsicBlur? = null

    init {
        // FrameLayout skips onDraw by default, and the blur is painted there.
        setWillNotDraw(false)

        try {
            renderScript = RenderScript.create(context)
            // U8_4 matches the four 8-bit channels of the ARGB_8888 bitmaps blurred later.
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context)
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 延迟执行，确保布局完成
        handler.postDelayed({
            // If the view still has no size after 100 ms, the loop is not started; only
            // refreshBlur or setRealtimeUpdate(true) trigger a blur after that.
            if (width > 0 && height > 0) {
                android.util.Log.d("BlurBackgroundView", "Starting blur - size: $width x $height")
                updateBlur()
                // 启动定时更新
                handler.postDelayed(updateBlurRunnable, 100)
            } else {
                android.util.Log.e("BlurBackgroundView", "View has no size: $width x $height")
            }
        }, 100)
    }

    fun setBlurRadius(radius: Float) {
        // The new radius is used right away by blurring again.
        blurRadius = radius.coerceIn(0f, 25f)
        updateBlur()
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate() // 重新绘制以应用新的圆角
    }

    fun setBackgroundAlpha(alpha: Int) {
        backgroundAlpha = alpha.coerceIn(0, 255)
        invalidate()
    }

    fun setRealtimeUpdate(enabled: Boolean) {
        // Removing first means enabling twice never runs two loops at once. post runs the first
        // update right away, then every 100 ms.
        handler.removeCallbacks(updateBlurRunnable)
        if (enabled) {
            handler.post(updateBlurRunnable)
        }
    }

    fun refreshBlur() {
        updateBlur()
    }

    override fun onDraw(canvas: Canvas) {
        // With no size there is nothing to fill, so only the children are drawn.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas)
            return
        }

        if (blurBitmap != null && !blurBitmap!!.isRecycled) {
            // 裁剪画布以应用圆角
            rectF.set(0f, 0f, width.toFloat(), height.toFloat())
            clipPath.reset()
            clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)

            canvas.save()
            canvas.clipPath(clipPath)

            // 绘制背景
            paint.alpha = 255
            // A null source rect stretches the whole bitmap over rectF, for example 100x50 back to
            // 400x200. Alpha is reset just before this because the fallback branch leaves the
            // shared paint at alpha 200.
            canvas.drawBitmap(blurBitmap!!, null, rectF, paint)

            canvas.restore()
        } else {
            // 绘制后备背景
            rectF.set(0f, 0f, width.toFloat(), height.toFloat())
            // Until the first blur succeeds, a translucent white rounded rectangle is shown
            // instead.
            paint.color = Color.argb(200, 255, 255, 255)
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        }

        // 绘制子视图
        super.onDraw(canvas)
    }

    private fun updateBlur() {
        // The size check also keeps the bitmap from being built with zero dimensions.
        if (isBlurring || width <= 0 || height <= 0) {
            return
        }

        if (renderScript == null || blurScript == null) {
            android.util.Log.e("BlurBackgroundView", "RenderScript not available")
            return
        }

        isBlurring = true

        try {
            val rootView = rootView
            if (rootView == null) {
                android.util.Log.e("BlurBackgroundView", "Root view is null")
                return
            }

            // 创建缩小的bitmap
            val bitmapWidth = (width * scaleFactor).toInt().coerceAtLeast(1)
            // A minimum of 1 keeps createBitmap valid for tiny views; a width of 3 gives 0.75,
            // which truncates to 0 and is raised to 1.
            val bitmapHeight = (height * scaleFactor).toInt().coerceAtLeast(1)

            val bitmap = Bitmap.createBitmap(
                bitmapWidth,
                bitmapHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            // 缩放画布
            canvas.scale(scaleFactor, scaleFactor)

            // 获取位置
            val location = IntArray(2)
            // The translate below uses unscaled pixels, because scale was applied first. This
            // moves the root view's drawing so that this view's top-left corner lands at the
            // bitmap's origin.
            getLocationInWindow(location)

            val rootLocation = IntArray(2)
            rootView.getLocationInWindow(rootLocation)

            // 平移到正确位置
            canvas.translate(
                -(location[0] - rootLocation[0]).toFloat(),
                -(location[1] - rootLocation[1]).toFloat()
            )

            // 暂时隐藏自己以避免自我渲染
            val originalAlpha = alpha
            alpha = 0f

            // 绘制内容
            rootView.draw(canvas)

            // 恢复透明度
            alpha = originalAlpha

            // The old bitmap is recycled only after a new one exists, so onDraw always has a
            // bitmap once the first blur has succeeded. postInvalidate then schedules onDraw.
            val newBlurBitmap = applyBlur(bitmap)
            if (newBlurBitmap != null) {
                blurBitmap?.recycle()
                blurBitmap = newBlurBitmap
                postInvalidate()

                if (!hasInitialBlur) {
                    hasInitialBlur = true
                    android.util.Log.d("BlurBackgroundView", "First blur completed successfully")
                }
            } else {
                bitmap.recycle()
                android.util.Log.e("BlurBackgroundView", "Blur failed")
            }

        } catch (e: Exception) {
            android.util.Log.e("BlurBackgroundView", "Error in updateBlur", e)
            e.printStackTrace()
        } finally {
            // Runs on every exit, including the early return and exceptions, so later updates are
            // not blocked for good.
            isBlurring = false
        }
    }

    /**
     * Copies the bitmap into a RenderScript input allocation and blurs it into an output
     * allocation of the same size and element type. It then copies the result into a new bitmap
     * and frees both allocations. It returns null when RenderScript is missing or any step throws.
     */
    private fun applyBlur(bitmap: Bitmap): Bitmap? {
        try {
            val rs = renderScript
            val script = blurScript

            if (rs == null || script == null) {
                android.util.Log.e("BlurBackgroundView", "RenderScript or script is null")
                return null
            }

            val allocationIn = Allocation.createFromBitmap(
                rs,
                bitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
            )

            var allocationOut: Allocation? = null
            try {
                val out = Allocation.createTyped(rs, allocationIn.type)
                allocationOut = out

                script.apply {
                    setRadius(blurRadius)
                    setInput(allocationIn)
                    forEach(out)
                }

                // 创建结果bitmap
                val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                out.copyTo(result)

                return result
            } finally {
                // 清理
                allocationIn.destroy()
                allocationOut?.destroy()
            }

        } catch (e: Exception) {
            android.util.Log.e("BlurBackgroundView", "Error in applyBlur", e)
            e.printStackTrace()
            return null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(updateBlurRunnable)
        // Also drops any other messages still queued on this handler.
        handler.removeCallbacksAndMessages(null)
        blurBitmap?.recycle()
        // Once this is null, onDraw draws the fallback rectangle.
        blurBitmap = null

        try {
            blurScript?.destroy()
            renderScript?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        blurScript = null
        renderScript = null
    }

    /**
     * For example, 30 dp on a display with density 3.0 gives 90 px.
     */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
    }
}
