/*
 * Draws a crop selector over a full-width image: a dim mask outside the selected horizontal band,
 * top and bottom border lines, two lines that split the band into thirds, and a pill-shaped handle
 * centred on each of those two edges. A strip of verticalTouchPadding above and below stays
 * outside the image area, so the edge handles can be grabbed at the view's extremes. ACTION_DOWN
 * classifies the touch as top edge, bottom edge, inside drag or nothing. Each ACTION_MOVE applies
 * the finger's movement since the previous event to cropRect, then redraws.
 * getCropRectRelativeToImage converts the shared cropRect into image coordinates.
 */
package com.velroto.app.longshot.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.velroto.app.R
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 裁剪蒙层视图
 * 显示裁剪区域外的半透明蒙层和上下边缘的拖动手柄
 */
class CropOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Values are raw pixels and are not scaled by density. Of these, CORNER_SIZE (horizontal inset
     * of the edge hit zones) and MIN_CROP_SIZE (minimum crop height) affect the current touch
     * logic.
     */
    companion object {
        private const val TAG = "CropOverlayView"
        private const val BORDER_WIDTH = 8f
        private const val CORNER_SIZE = 80f  // 触摸区域大小
        private const val CORNER_DRAW_SIZE = 50f  // 绘制长度
        private const val EDGE_SIZE = 80f  // 边缘触摸区域
        private const val MIN_CROP_SIZE = 200f  // 最小裁剪区域大小
    }

    // 半透明蒙层画笔
    private val maskPaint = Paint().apply {
        color = Color.parseColor("#AA000000")  // 半透明黑色
        style = Paint.Style.FILL
    }

    // 边框画笔（紫蓝色）
    private val borderPaint = Paint().apply {
        color = Color.parseColor("#5B35C8")  // 紫蓝色
        style = Paint.Style.STROKE
        strokeWidth = BORDER_WIDTH
        isAntiAlias = true
    }

    // 角落手柄画笔
    private val cornerPaint = Paint().apply {
        color = Color.parseColor("#5B35C8")  // 紫蓝色
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    // 分割线画笔
    private val gridPaint = Paint().apply {
        color = Color.parseColor("#80FFFFFF")  // 半透明白色
        style = Paint.Style.STROKE
        strokeWidth = 2f
        isAntiAlias = true
    }

    // 边缘手柄画笔
    private val edgeHandlePaint = Paint().apply {
        color = Color.parseColor("#5B35C8")  // 紫蓝色
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    // 加载箭头图标
    private val arrowBitmap: Bitmap? = try {
        (ContextCompat.getDrawable(context, R.drawable.ic_crop_overlay) as? BitmapDrawable)?.bitmap
    } catch (e: Exception) {
        // A drawable that is not a BitmapDrawable, such as a vector drawable, yields null from the
        // safe cast without throwing. In either case the handles are drawn without an icon.
        Log.e(TAG, "加载箭头图标失败", e)
        null
    }

    // 边缘手柄尺寸（dp转px）
    private val edgeHandleWidth = 60f * context.resources.displayMetrics.density
    /**
     * The handle pill is 60dp by 16dp. At density 3 that is 180 by 48 px. edgeHandleWidth also
     * sets the size of the edge touch zones.
     */
    private val edgeHandleHeight = 16f * context.resources.displayMetrics.density
    private val cornerRadius = 8f * context.resources.displayMetrics.density
    
    // 上下外扩的触摸区域（dp转px）- 不占用实际裁剪空间
    private val verticalTouchPadding = 20f * context.resources.displayMetrics.density

    // 当前触摸模式
    private enum class TouchMode {
        NONE, DRAG, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * Set on ACTION_DOWN and reset on ACTION_UP or ACTION_CANCEL. getTouchMode only ever produces
     * NONE, DRAG, TOP or BOTTOM.
     */
    private var touchMode = TouchMode.NONE
    /**
     * These hold the previous event's position, so every move applies an incremental delta. They
     * update even when clamping absorbs the motion, so reversing direction moves the edge at once.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    // 当前裁剪区域（坐标基于 View 内部）
    private var cropRect = RectF()

    /**
     * Any rect passed to setCropRect earlier is replaced here whenever the view is resized.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // View 尺寸变化时，初始化裁剪区域为全屏（上下留出触摸空间但不占用实际裁剪）
        initCropRect()
    }

    private fun initCropRect() {
        // Before layout the size is zero, and a rect built from it would be inverted. cropRect
        // then stays empty and onDraw skips drawing.
        if (width == 0 || height == 0) return
        
        // 初始显示区域也留出上下的触摸空间，顶部边缘从 verticalTouchPadding 开始
        cropRect.set(
            0f,
            verticalTouchPadding,  // 顶部留出边缘空间
            width.toFloat(),
            height - verticalTouchPadding  // 底部留出边缘空间
        )
        // Redraw so the reset band shows immediately.
        invalidate()
    }

    /**
     * 设置裁剪区域（供外部调用）
     */
    fun setCropRect(rect: RectF) {
        // Values are copied without clamping, so the caller keeps ownership of its RectF. The
        // caller must also keep the rect inside the padded band.
        cropRect.set(rect)
        invalidate()
    }

    /**
     * 获取当前裁剪区域
     * 返回相对于 View 的坐标（包含上下触摸空间，拖动元素的位置）
     */
    fun getCropRect(): RectF {
        // Returns a copy, so callers cannot change the internal rect without going through
        // setCropRect.
        return RectF(cropRect)
    }
    
    /**
     * 获取相对于图片的裁剪区域（去掉上下触摸空间）
     * 这才是实际用于裁剪图片的坐标
     */
    fun getCropRectRelativeToImage(): RectF {
        // Both edges shift up by the padding because the image area starts at y =
        // verticalTouchPadding. For example, with padding 40 px and cropRect top 40, bottom 1000,
        // the result is 0 to 960. No scaling to bitmap pixels happens here.
        return RectF(
            cropRect.left,
            cropRect.top - verticalTouchPadding,
            cropRect.right,
            cropRect.bottom - verticalTouchPadding
        )
    }
    
    /**
     * 获取上下触摸空间的大小
     */
    fun getVerticalTouchPadding(): Float = verticalTouchPadding

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The rect is empty before the first layout. It is also empty if setCropRect received a
        // zero-height rect.
        if (cropRect.isEmpty) return

        // 绘制半透明蒙层（四周区域）
        canvas.save()
        // DIFFERENCE excludes the crop rect, so the mask rectangle below only darkens the
        // surroundings. That mask rectangle stops at the padding strips, so the touch strips stay
        // undimmed.
        canvas.clipRect(cropRect, Region.Op.DIFFERENCE)
        
        // 绘制裁剪区域以外的蒙层（不包括上下触摸空间）
        canvas.drawRect(0f, verticalTouchPadding, width.toFloat(), height - verticalTouchPadding, maskPaint)
        
        // The clip must be removed before the borders and handles are drawn. They straddle the
        // crop edges and would otherwise be half cut away.
        canvas.restore()

        // 绘制边框（只绘制上下边框，左右边框不绘制）
        canvas.drawLine(cropRect.left, cropRect.top, cropRect.right, cropRect.top, borderPaint)
        canvas.drawLine(cropRect.left, cropRect.bottom, cropRect.right, cropRect.bottom, borderPaint)

        // 绘制水平分割线
        drawGridLines(canvas)

        // 绘制边缘手柄（中间位置），不显示角落手柄
        drawEdgeHandles(canvas)
    }

    /**
     * 绘制水平分割线（三等分）
     */
    private fun drawGridLines(canvas: Canvas) {
        // The band is split into thirds. For a height of 900 the lines sit at top + 300 and top +
        // 600.
        val cellHeight = cropRect.height() / 3

        canvas.drawLine(
            cropRect.left,
            cropRect.top + cellHeight,
            cropRect.right,
            cropRect.top + cellHeight,
            gridPaint
        )
        canvas.drawLine(
            cropRect.left,
            cropRect.top + cellHeight * 2,
            cropRect.right,
            cropRect.top + cellHeight * 2,
            gridPaint
        )
    }

    /**
     * 绘制四个角的手柄（L 形）
     */
    private fun drawCorners(canvas: Canvas) {
        // 左上角
        drawCorner(canvas, cropRect.left, cropRect.top, CORNER_DRAW_SIZE / 2)

        // 右上角
        drawCorner(canvas, cropRect.right, cropRect.top, CORNER_DRAW_SIZE / 2)

        // 左下角
        drawCorner(canvas, cropRect.left, cropRect.bottom, CORNER_DRAW_SIZE / 2)

        // 右下角
        drawCorner(canvas, cropRect.right, cropRect.bottom, CORNER_DRAW_SIZE / 2)
    }

    /**
     * 绘制单个角落 L 形
     */
    private fun drawCorner(canvas: Canvas, x: Float, y: Float, size: Float) {
        val isLeft = x < cropRect.centerX()
        val isTop = y < cropRect.centerY()

        val hLineStartX = if (isLeft) x else x - size
        val hLineEndX = if (isLeft) x + size else x

        val vLineStartY = if (isTop) y else y - size
        val vLineEndY = if (isTop) y + size else y

        val cornerWidth = BORDER_WIDTH / 2

        // 水平线
        canvas.drawRect(
            hLineStartX,
            y - cornerWidth,
            hLineEndX,
            y + cornerWidth,
            cornerPaint
        )

        // 垂直线
        canvas.drawRect(
            x - cornerWidth,
            vLineStartY,
            x + cornerWidth,
            vLineEndY,
            cornerPaint
        )
    }

    /**
     * 绘制上下边缘的手柄（中间位置）
     */
    private fun drawEdgeHandles(canvas: Canvas) {
        // 上边缘中间
        drawHorizontalHandle(
            canvas,
            cropRect.centerX(),
            cropRect.top,
            0f  // 上边，旋转0度
        )
        
        // 下边缘中间
        drawHorizontalHandle(
            canvas,
            cropRect.centerX(),
            cropRect.bottom,
            0f  // 下边，旋转0度
        )
    }

    /**
     * 绘制水平箭头手柄（上下）
     */
    private fun drawHorizontalHandle(canvas: Canvas, x: Float, y: Float, rotation: Float) {
        // 绘制圆角矩形背景
        val rect = RectF(
            x - edgeHandleWidth / 2,
            y - edgeHandleHeight / 2,
            x + edgeHandleWidth / 2,
            y + edgeHandleHeight / 2
        )
        // The pill is centred on the edge line, half inside the band and half outside it.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, edgeHandlePaint)
        
        // 绘制箭头图标（原始尺寸，居中）
        arrowBitmap?.let { bitmap ->
            canvas.save()
            // Moving the origin to the handle centre lets the bitmap rect be symmetric around
            // zero. Any rotation then pivots on the handle centre.
            canvas.translate(x, y)
            if (rotation != 0f) {
                canvas.rotate(rotation)
            }
            // The destination rect equals the bitmap's own size, so the icon is not scaled to the
            // pill. No paint is passed.
            canvas.drawBitmap(
                bitmap,
                null,
                RectF(
                    -bitmap.width / 2f,
                    -bitmap.height / 2f,
                    bitmap.width / 2f,
                    bitmap.height / 2f
                ),
                null
            )
            // Restores the canvas from before the translate so later drawing uses view coordinates
            // again.
            canvas.restore()
        }
    }
    
    /**
     * 绘制垂直箭头手柄（左右）
     */
    private fun drawVerticalHandle(canvas: Canvas, x: Float, y: Float, rotation: Float) {
        // 绘制圆角矩形背景（旋转90度）
        val rect = RectF(
            x - edgeHandleHeight / 2,
            y - edgeHandleWidth / 2,
            x + edgeHandleHeight / 2,
            y + edgeHandleWidth / 2
        )
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, edgeHandlePaint)
        
        // 绘制箭头图标（原始尺寸，居中）
        arrowBitmap?.let { bitmap ->
            canvas.save()
            canvas.translate(x, y)
            if (rotation != 0f) {
                canvas.rotate(rotation)
            }
            canvas.drawBitmap(
                bitmap,
                null,
                RectF(
                    -bitmap.width / 2f,
                    -bitmap.height / 2f,
                    bitmap.width / 2f,
                    bitmap.height / 2f
                ),
                null
            )
            canvas.restore()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = x
                lastTouchY = y
                touchMode = getTouchMode(x, y)
                Log.d(TAG, "ACTION_DOWN: mode=$touchMode, x=$x, y=$y")
                // ACTION_DOWN is consumed even in NONE mode, so the view keeps the gesture. Moves
                // in that mode are then rejected below.
                return true  // 始终返回 true，确保接收后续事件
            }

            MotionEvent.ACTION_MOVE -> {
                // A touch that began outside every zone keeps returning false until ACTION_UP
                // resets the mode.
                if (touchMode == TouchMode.NONE) return false

                val deltaX = x - lastTouchX
                val deltaY = y - lastTouchY

                // Only these three modes come from getTouchMode. Any other value leaves the rect
                // unchanged.
                when (touchMode) {
                    TouchMode.DRAG -> moveCropRect(deltaX, deltaY)
                    TouchMode.TOP -> resizeTop(deltaY)
                    TouchMode.BOTTOM -> resizeBottom(deltaY)
                    else -> {}
                }

                lastTouchX = x
                lastTouchY = y
                // Invalidates on every accepted move, including moves that clamping leaves without
                // effect.
                invalidate()
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchMode = TouchMode.NONE
                return true
            }
        }

        // Other actions, such as extra pointers, get the default View handling.
        return super.onTouchEvent(event)
    }

    /**
     * 判断触摸位置对应的操作模式
     * 边缘检测优先，然后是中间拖动区域
     */
    private fun getTouchMode(x: Float, y: Float): TouchMode {
        // 检测上下边缘（优先级高）
        if (isOnTopEdge(x, y)) return TouchMode.TOP
        // The top zone is tested first. Because each zone reaches at most a third of the height
        // into the band, the two zones do not overlap inside it. The middle third always falls
        // through to DRAG.
        if (isOnBottomEdge(x, y)) return TouchMode.BOTTOM

        // 中间区域拖动（有裁剪区域拖动）
        if (cropRect.contains(x, y)) return TouchMode.DRAG
        
        // Points inside the rect but within CORNER_SIZE of its left or right side fail the edge
        // tests. They still reach the contains check and become DRAG.
        return TouchMode.NONE
    }

    /**
     * 判断触摸点是否在角落手柄范围内
     */
    private fun isInCorner(x: Float, y: Float, cornerX: Float, cornerY: Float): Boolean {
        return abs(x - cornerX) <= CORNER_SIZE && abs(y - cornerY) <= CORNER_SIZE
    }

    /**
     * 判断是否在上边缘（上下留出触摸空间）
     */
    private fun isOnTopEdge(x: Float, y: Float): Boolean {
        // 在顶部附近（依靠外扩的 verticalTouchPadding 来扩大触摸区域）
        val topY = cropRect.top
        // 120dp, or 360 px at density 3. This is larger than the padding strip, so the zone
        // reaches above the band into the image area.
        val touchRange = edgeHandleWidth * 2  // 扩大触摸区域为两个箭头宽度
        val minY = max(0f, topY - touchRange)  // 向上延伸
        // Inward reach is capped at a third of the band. With top 60 and height 1500 the zone is 0
        // to 420. With height 600 it is 0 to 260.
        val maxY = topY + min(touchRange, cropRect.height() / 3)  // 向下延伸（不超过裁剪区域上三分之一）
        
        Log.d(TAG, "isOnTopEdge: x=$x, y=$y, topY=$topY, touchRange=$touchRange, minY=$minY, maxY=$maxY")
        
        // 在上/下边缘范围内，且在左右边缘之间
        if (y in minY..maxY) {
            // The test is strict, so a full-width band on a 1080 px view accepts x from just above
            // 80 to just below 1000.
            val inHorizontalRange = x > cropRect.left + CORNER_SIZE && x < cropRect.right - CORNER_SIZE
            Log.d(TAG, "isOnTopEdge: result=$inHorizontalRange")
            return inHorizontalRange
        }
        Log.d(TAG, "isOnTopEdge: OUT OF RANGE")
        return false
    }

    /**
     * 判断是否在下边缘（上下留出触摸空间）
     */
    private fun isOnBottomEdge(x: Float, y: Float): Boolean {
        // 在底部附近（依靠外扩的 verticalTouchPadding 来扩大触摸区域）
        val bottomY = cropRect.bottom
        val touchRange = edgeHandleWidth * 2  // 扩大触摸区域为两个箭头宽度
        // This mirrors the top test. The inward reach is at most a third of the band, so it ends
        // at the second grid line.
        val minY = bottomY - min(touchRange, cropRect.height() / 3)  // 向上延伸（不超过裁剪区域下三分之一）
        // The zone is clamped to the view's bottom, so touches in the lower padding strip count as
        // BOTTOM.
        val maxY = min(height.toFloat(), bottomY + touchRange)  // 向下延伸（不超过 View 高度）
        
        Log.d(TAG, "isOnBottomEdge: x=$x, y=$y, bottomY=$bottomY, touchRange=$touchRange, minY=$minY, maxY=$maxY, height=$height")
        
        // 在上/下边缘范围内，且在左右边缘之间
        if (y in minY..maxY) {
            val inHorizontalRange = x > cropRect.left + CORNER_SIZE && x < cropRect.right - CORNER_SIZE
            Log.d(TAG, "isOnBottomEdge: result=$inHorizontalRange")
            return inHorizontalRange
        }
        Log.d(TAG, "isOnBottomEdge: OUT OF RANGE")
        return false
    }

    /**
     * 判断是否在左边缘
     */
    private fun isOnLeftEdge(x: Float, y: Float): Boolean {
        val leftX = cropRect.left
        val minX = if (leftX < edgeHandleWidth) 0f else leftX - edgeHandleWidth
        val maxX = leftX + edgeHandleWidth
        
        Log.d(TAG, "isOnLeftEdge: x=$x, y=$y, leftX=$leftX, touchRange=$edgeHandleWidth, minX=$minX, maxX=$maxX")
        
        return if (x in minX..maxX) {
            val inVerticalRange = y > cropRect.top + CORNER_SIZE && y < cropRect.bottom - CORNER_SIZE
            Log.d(TAG, "isOnLeftEdge: result=$inVerticalRange")
            inVerticalRange
        } else {
            Log.d(TAG, "isOnLeftEdge: OUT OF RANGE")
            false
        }
    }

    /**
     * 判断是否在右边缘
     */
    private fun isOnRightEdge(x: Float, y: Float): Boolean {
        val rightX = cropRect.right
        val minX = rightX - edgeHandleWidth
        val maxX = if (rightX + edgeHandleWidth > width) width.toFloat() else rightX + edgeHandleWidth
        
        Log.d(TAG, "isOnRightEdge: x=$x, y=$y, rightX=$rightX, touchRange=$edgeHandleWidth, minX=$minX, maxX=$maxX, width=$width")
        
        return if (x in minX..maxX) {
            val inVerticalRange = y > cropRect.top + CORNER_SIZE && y < cropRect.bottom - CORNER_SIZE
            Log.d(TAG, "isOnRightEdge: result=$inVerticalRange")
            inVerticalRange
        } else {
            Log.d(TAG, "isOnRightEdge: OUT OF RANGE")
            false
        }
    }

    /**
     * 移动裁剪区域（仅上下移动）
     */
    private fun moveCropRect(deltaX: Float, deltaY: Float) {
        // deltaX is ignored, so the band moves only vertically and keeps its left and right.
        val touchPadding = verticalTouchPadding
        var newTop = cropRect.top + deltaY
        var newBottom = cropRect.bottom + deltaY

        // 上边界（不超过 verticalTouchPadding） - 触摸外扩空间不占用
        if (newTop < touchPadding) {
            newBottom -= newTop - touchPadding
            newTop = touchPadding
        }
        // 下边界
        if (newBottom > height - touchPadding) {
            newTop -= newBottom - (height - touchPadding)
            newBottom = height - touchPadding
        }

        // Only the vertical edges change.
        cropRect.set(cropRect.left, newTop, cropRect.right, newBottom)
    }

    /**
     * 调整左上角
     */
    private fun resizeTopLeft(deltaX: Float, deltaY: Float) {
        val newLeft = cropRect.left + deltaX
        val newTop = cropRect.top + deltaY

        cropRect.left = max(0f, min(newLeft, cropRect.right - MIN_CROP_SIZE))
        cropRect.top = max(0f, min(newTop, cropRect.bottom - MIN_CROP_SIZE))
    }

    /**
     * 调整右上角
     */
    private fun resizeTopRight(deltaX: Float, deltaY: Float) {
        val newRight = cropRect.right + deltaX
        val newTop = cropRect.top + deltaY

        cropRect.right = min(width.toFloat(), max(newRight, cropRect.left + MIN_CROP_SIZE))
        cropRect.top = max(0f, min(newTop, cropRect.bottom - MIN_CROP_SIZE))
    }

    /**
     * 调整左下角
     */
    private fun resizeBottomLeft(deltaX: Float, deltaY: Float) {
        val newLeft = cropRect.left + deltaX
        val newBottom = cropRect.bottom + deltaY

        cropRect.left = max(0f, min(newLeft, cropRect.right - MIN_CROP_SIZE))
        cropRect.bottom = min(height.toFloat(), max(newBottom, cropRect.top + MIN_CROP_SIZE))
    }

    /**
     * 调整右下角
     */
    private fun resizeBottomRight(deltaX: Float, deltaY: Float) {
        val newRight = cropRect.right + deltaX
        val newBottom = cropRect.bottom + deltaY

        cropRect.right = min(width.toFloat(), max(newRight, cropRect.left + MIN_CROP_SIZE))
        cropRect.bottom = min(height.toFloat(), max(newBottom, cropRect.top + MIN_CROP_SIZE))
    }

    /**
     * 调整上边
     */
    private fun resizeTop(deltaY: Float) {
        val newTop = cropRect.top + deltaY
        val touchPadding = verticalTouchPadding
        
        // The top stays between the padding and MIN_CROP_SIZE above the bottom. With bottom 1000
        // and padding 40 that range is 40 to 800. The padding bound is applied last, so it wins
        // when the two bounds conflict.
        cropRect.top = max(touchPadding, min(newTop, cropRect.bottom - MIN_CROP_SIZE))
    }

    /**
     * 调整下边
     */
    private fun resizeBottom(deltaY: Float) {
        val newBottom = cropRect.bottom + deltaY
        val touchPadding = verticalTouchPadding
        
        // The bottom stays between MIN_CROP_SIZE below the top and the start of the lower padding
        // strip. That strip limit is applied last.
        cropRect.bottom = min(height - touchPadding, max(newBottom, cropRect.top + MIN_CROP_SIZE))
    }

    /**
     * 调整左边
     */
    private fun resizeLeft(deltaX: Float) {
        val newLeft = cropRect.left + deltaX

        cropRect.left = max(0f, min(newLeft, cropRect.right - MIN_CROP_SIZE))
    }

    /**
     * 调整右边
     */
    private fun resizeRight(deltaX: Float) {
        val newRight = cropRect.right + deltaX

        cropRect.right = min(width.toFloat(), max(newRight, cropRect.left + MIN_CROP_SIZE))
    }
}
