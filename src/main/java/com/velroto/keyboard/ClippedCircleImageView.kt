/*
 * Draws the image inside a circle that has a second, equal-size circle cut out of it, and fills
 * that shape with a near-horizontal two-color gradient underneath the bitmap. onSizeChanged
 * rebuilds both the clip path and the gradient paint from the current size. onDraw then clips to
 * the path, paints the gradient and lets ImageView draw its content on top. Until a size is known
 * the path is empty and the view draws like a plain ImageView.
 */
package com.velroto.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class ClippedCircleImageView @JvmOverloads constructor(
    context: Context,
    private val avatarIndex: Int = 0,
    private val overlapOffset: Int = 0,
    private val avatarSizeDp: Int = 22,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private var backgroundPaint: Paint? = null

    init {
        // 关键：使用软件层绘制，保证路径裁剪生效
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 当任何尺寸发生变化时，重新计算裁剪路径
        updateClipPath()
        updateBackgroundPaint()
    }

    private fun updateBackgroundPaint() {
        // With a zero size the previous paint is kept, which is null at first, so onDraw then
        // skips the gradient.
        if (width <= 0 || height <= 0) return
        val angle = 10.0
        val angleRad = Math.toRadians(angle)
        
        // 放大以确保覆盖所有像素
        val diagonal = sqrt((width * width + height * height).toDouble()).toFloat()
        
        val cx = width / 2f
        val cy = height / 2f
        
        // The endpoints lie half a diagonal from the center along a 10° line; for a 66x66 view the
        // diagonal is about 93.3, giving roughly (-13, 24.9) to (79, 41.1), so CLAMP only matters
        // outside the view.
        val x0 = cx - (diagonal / 2 * cos(angleRad)).toFloat()
        val y0 = cy - (diagonal / 2 * sin(angleRad)).toFloat()
        val x1 = cx + (diagonal / 2 * cos(angleRad)).toFloat()
        val y1 = cy + (diagonal / 2 * sin(angleRad)).toFloat()
        
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = LinearGradient(
            x0, y0, x1, y1,
            Color.parseColor("#4F4F7B"),
            Color.parseColor("#9091E1"),
            Shader.TileMode.CLAMP
        )
        backgroundPaint = paint
    }

    private fun updateClipPath() {
        // 使用 reset() 和 set()，避免每次都创建新对象
        clipPath.reset()

        val w = width.toFloat()
        // Only the width is used, so the circle's diameter is the width and it sits at the
        // top-left even in a non-square view.
        val radius = w / 2f

        // 构建两个圆
        val largeCirclePath = Path().apply {
            addCircle(radius, radius, radius, Path.Direction.CW)
        }
        
        val overlapPx = overlapOffset * resources.displayMetrics.density
        val borderThickness = 2 * resources.displayMetrics.density
        // Example with width 66, density 3 and overlapOffset 8: radius 33, overlapPx 24, border 6,
        // so the cut center is x = 15 and only x from 48 to 66 survives along the middle row.
        val cutCenterX = radius - overlapPx + borderThickness
        val cutCenterY = radius
        val smallCirclePath = Path().apply {
            addCircle(cutCenterX , cutCenterY , radius, Path.Direction.CW)
        }

        // 执行布尔差运算
        clipPath.set(largeCirclePath)
        clipPath.op(smallCirclePath, Path.Op.DIFFERENCE)
    }


    override fun onDraw(canvas: Canvas) {
        // The path stays empty before the first onSizeChanged, so no clip or gradient is applied
        // then.
        if (clipPath.isEmpty) {
            super.onDraw(canvas)
            return
        }

        // The save/restore pair keeps the clip from affecting anything drawn after onDraw returns.
        canvas.save()
        clipPath.let {
            // 1. 直接裁剪画布
            canvas.clipPath(it)
            
            // 2. 绘制真实线性渐变
            backgroundPaint?.let { p ->
                canvas.drawPath(it, p)
            }
            
            // 3. 绘制 ImageView 的原始内容
            super.onDraw(canvas)
        }
        canvas.restore()
    }
}
