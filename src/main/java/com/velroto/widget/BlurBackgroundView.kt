/*
 * A FrameLayout that paints a blurred copy of whatever the window's root view draws beneath its
 * own rectangle, then draws its children on top. Layout, scroll, pre-draw, size, visibility and
 * window-position changes all go through scheduleUpdate, which merges them through a main-thread
 * Handler into one delayed updateBlurBackground. That method posts a capture of the root view with
 * this view and its descendants skipped, blurs it with RenderScript, and swaps the result into
 * blurBitmap. dispatchDraw clips that bitmap to rounded corners and tints it. Listeners and the
 * RenderScript context are set up on attach, and they are torn down together with the bitmap on
 * detach.
 */
package com.velroto.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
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
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

/**
 * 背景模糊容器视图
 * 自动捕获根视图背景内容并添加模糊效果作为背景
 */
class BlurBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Blur radius in pixels for ScriptIntrinsicBlur; blurBitmapWithRenderScript clamps it to at
     * most 25, and 0 or below skips blurring entirely.
     */
    private var blurRadius = 25f
    private var cornerRadius = 0f
    /**
     * Number of blur passes, each reading the previous pass's output; setBlurIterations keeps it
     * within 1..5.
     */
    private var blurIterations = 5
    /**
     * ARGB tint drawn over the blurred bitmap; 0 means no overlay is drawn.
     */
    private var overlayColor = 0

    /**
     * Current blurred background, owned by this view: it is recycled when an update replaces it,
     * when blur is disabled, and on detach.
     */
    private var blurBitmap: Bitmap? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var renderScript: RenderScript? = null

    private var isBlurEnabled = true
    /**
     * Last window position and size seen in dispatchDraw; they start at -1 so the first draw with
     * a nonzero size always counts as a change.
     */
    private var lastUpdateX = -1
    private var lastUpdateY = -1
    private var lastUpdateWidth = -1
    private var lastUpdateHeight = -1
    private var updateHandler: Handler? = null
    /**
     * True while an update is pending, so scheduleUpdate drops further requests until
     * updateRunnable runs or the view is hidden.
     */
    private var updateScheduled = false
    /**
     * Debounce delay; with 0 or less, scheduleUpdate runs the update synchronously instead of
     * posting it.
     */
    private var UPDATE_DELAY_MS = 50L

    private val clipPath = Path()
    private val clipRectF = RectF()

    /**
     * Clears the pending flag first, so triggers fired during the update can schedule the next
     * one.
     */
    private val updateRunnable = Runnable {
        updateScheduled = false
        updateBlurBackground()
    }

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        scheduleUpdate()
    }

    private val scrollChangeListener = ViewTreeObserver.OnScrollChangedListener {
        scheduleUpdate()
    }

    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        scheduleUpdate()
        // Returning true lets the pending draw proceed; the listener only requests a refresh.
        true
    }

    init {
        setWillNotDraw(false)
        // If creation fails, renderScript stays null and captures are shown unblurred;
        // onAttachedToWindow retries creation.
        try {
            renderScript = RenderScript.create(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        updateHandler = Handler(Looper.getMainLooper())

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.BlurPopupBackgroundView)
            try {
                blurRadius = a.getFloat(R.styleable.BlurPopupBackgroundView_popupBlurRadius, 25f)
                // The default is 0 dp converted to pixels, so no corner clipping happens unless
                // the attribute is set.
                cornerRadius = a.getDimension(R.styleable.BlurPopupBackgroundView_popupBlurCornerRadius, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, context.resources.displayMetrics))
                overlayColor = a.getColor(R.styleable.BlurPopupBackgroundView_popupBlurOverlayColor, 0)
            } finally {
                a.recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // onDetachedFromWindow destroys the context, so a view attached again needs a new one
        // here.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        viewTreeObserver.addOnScrollChangedListener(scrollChangeListener)
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
        // Posted so the first capture runs after layout, when the view has a size.
        post {
            if (visibility == VISIBLE) updateBlurBackground()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This callback also fires for ancestor changes; only this view's own visibility is
        // handled.
        if (changedView === this) {
            if (visibility == VISIBLE) scheduleUpdate()
            else {
                // Hiding cancels the pending update and resets the flag, so the next
                // scheduleUpdate can post again.
                updateScheduled = false
                updateHandler?.removeCallbacks(updateRunnable)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        viewTreeObserver.removeOnScrollChangedListener(scrollChangeListener)
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        // Drops every callback posted through updateHandler, so no delayed update runs after
        // detach.
        updateHandler?.removeCallbacksAndMessages(null)
        blurBitmap?.recycle()
        blurBitmap = null
        renderScript?.destroy()
        renderScript = null
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) scheduleUpdate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) scheduleUpdate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The background is painted before super.dispatchDraw so the children render on top of it.
        if (isBlurEnabled && blurBitmap != null && !blurBitmap!!.isRecycled) {
            canvas.save()
            // The clip sits between save and restore, so it shapes the background and tint but not
            // the children.
            if (cornerRadius > 0) {
                clipPath.reset()
                clipRectF.set(0f, 0f, width.toFloat(), height.toFloat())
                clipPath.addRoundRect(clipRectF, cornerRadius, cornerRadius, Path.Direction.CW)
                canvas.clipPath(clipPath)
            }
            canvas.drawBitmap(blurBitmap!!, 0f, 0f, paint)
            // drawColor fills the whole current clip, so the tint follows the rounded corners.
            if (overlayColor != 0) canvas.drawColor(overlayColor)
            canvas.restore()
        }
        super.dispatchDraw(canvas)
        // Checking position after every draw catches moves that need no layout, such as an
        // ancestor being scrolled or translated.
        if (visibility == VISIBLE && isBlurEnabled && width > 0 && height > 0) {
            val loc = IntArray(2)
            getLocationInWindow(loc)
            // Example: if the view moves from window y=300 to y=340, loc[1] differs from
            // lastUpdateY, so the new values are stored and one update is scheduled; draws with no
            // change schedule nothing.
            if (loc[0] != lastUpdateX || loc[1] != lastUpdateY || width != lastUpdateWidth || height != lastUpdateHeight) {
                lastUpdateX = loc[0]
                lastUpdateY = loc[1]
                lastUpdateWidth = width
                lastUpdateHeight = height
                scheduleUpdate()
            }
        }
    }

    private fun scheduleUpdate() {
        // Requests made while hidden are dropped; onVisibilityChanged schedules again once the
        // view is visible.
        if (visibility != VISIBLE) return
        if (!updateScheduled) {
            updateScheduled = true
            if (UPDATE_DELAY_MS > 0) {
                // Removing first keeps at most one updateRunnable in the queue.
                updateHandler?.removeCallbacks(updateRunnable)
                updateHandler?.postDelayed(updateRunnable, UPDATE_DELAY_MS)
            } else updateRunnable.run()
        }
    }

    private fun updateBlurBackground() {
        if (visibility != VISIBLE || width <= 0 || height <= 0 || !isBlurEnabled) return
        val rootView = rootView
        // rootView is the window's topmost view; if it is not a ViewGroup, there is nothing to
        // capture.
        val decorView = rootView as? ViewGroup ?: return
        // The capture is deferred to a later main-loop turn, after the current layout or draw
        // pass; the size is checked again because it may have changed meanwhile.
        post {
            if (width <= 0 || height <= 0) return@post
            val loc = IntArray(2)
            getLocationInWindow(loc)
            // The rectangle is given in window coordinates, which is why getLocationInWindow is
            // used rather than left/top.
            val bg = captureBackground(decorView, loc[0], loc[1], width, height)
            if (bg != null && !bg.isRecycled) {
                try {
                    val newBlur = blurBitmap(bg, blurRadius)
                    // 未模糊时直接沿用原图，不能回收
                    if (newBlur !== bg) bg.recycle()
                    // The old bitmap is freed only after the blur succeeds; on an exception, bg is
                    // recycled and the previous background stays.
                    blurBitmap?.recycle()
                    blurBitmap = newBlur
                    invalidate()
                } catch (e: Exception) {
                    e.printStackTrace()
                    bg.recycle()
                }
            }
        }
    }

    private fun captureBackground(rootView: ViewGroup, x: Int, y: Int, width: Int, height: Int): Bitmap? {
        return try {
            // Captures run only on the main thread; any other thread gets null.
            if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) return null
            // 根视图过大时先缩小绘制，再截取本视图所在区域
            val maxSize = 1080
            // Example: a 1440×3200 root gives scale = min(1080/1440, 1920/3200) = min(0.75, 0.6) =
            // 0.6, so the whole root is drawn at 864×1920.
            val maxHeight = 1920
            val scale = if (rootView.width > maxSize || rootView.height > maxHeight) {
                minOf(maxSize.toFloat() / rootView.width, maxHeight.toFloat() / rootView.height)
            } else 1f
            // A root without a size cannot back the scaled bitmap, so only this view's rectangle
            // is drawn, at full resolution.
            if (rootView.width <= 0 || rootView.height <= 0) {
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                    // Translating by -x,-y puts window point (x,y) at the bitmap origin;
                    // drawViewGroup also receives the rectangle so it can skip children outside
                    // it.
                    val c = Canvas(this); c.save(); c.translate(-x.toFloat(), -y.toFloat())
                    rootView.background?.draw(c); drawViewGroup(rootView, c, this@BlurBackgroundView, x, y, width, height); c.restore()
                }
            }
            try {
                // The whole root is drawn at reduced scale, then this view's rectangle is cut out
                // in scaled coordinates.
                val sw = (rootView.width * scale).toInt(); val sh = (rootView.height * scale).toInt()
                val scaled = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888)
                val sc = Canvas(scaled); if (scale != 1f) sc.scale(scale, scale)
                rootView.background?.draw(sc); drawViewGroup(rootView, sc, this)
                val sx = (x * scale).toInt(); val sy = (y * scale).toInt(); val sw2 = (width * scale).toInt(); val sh2 = (height * scale).toInt()
                // Example: at scale 0.6, a view at y=3100 with height 200 gives sy=1860 and
                // sh2=120, ending at 1980 > 1920; the crop would overflow, so the direct rectangle
                // capture is used.
                if (sx < 0 || sy < 0 || sx + sw2 > scaled.width || sy + sh2 > scaled.height) {
                    scaled.recycle()
                    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                        val c = Canvas(this); c.save(); c.translate(-x.toFloat(), -y.toFloat())
                        rootView.background?.draw(c); drawViewGroup(rootView, c, this@BlurBackgroundView, x, y, width, height); c.restore()
                    }
                }
                var final = Bitmap.createBitmap(scaled, sx, sy, sw2, sh2); scaled.recycle()
                // Scaling the crop back up keeps the bitmap at the view's size, which dispatchDraw
                // draws without scaling.
                if (scale != 1f && final.width != width) { val r = Bitmap.createScaledBitmap(final, width, height, true); final.recycle(); final = r }
                final
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure in the scaled path falls back to the direct rectangle capture.
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                    val c = Canvas(this); c.save(); c.translate(-x.toFloat(), -y.toFloat())
                    rootView.background?.draw(c); drawViewGroup(rootView, c, this@BlurBackgroundView, x, y, width, height); c.restore()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
    }

    /**
     * Recursively paints parent's visible children onto canvas at their offsets, skipping
     * excludeView and anything inside it. A child ViewGroup gets its background drawn and is then
     * recursed into, instead of having draw called on it. With the default values there is no
     * clipping; given a rectangle in parent coordinates, children outside it are skipped and every
     * drawn child is clipped to it.
     */
    private fun drawViewGroup(parent: ViewGroup, canvas: Canvas, excludeView: View, clipX: Int = 0, clipY: Int = 0, clipWidth: Int = Integer.MAX_VALUE, clipHeight: Int = Integer.MAX_VALUE) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Skipping this view and its descendants keeps the blur from capturing itself.
            if (child.visibility != VISIBLE || child === excludeView || isDescendantOf(child, excludeView)) continue
            try {
                val childLoc = IntArray(2); child.getLocationInWindow(childLoc)
                val parentLoc = IntArray(2); parent.getLocationInWindow(parentLoc)
                // Offsets come from window locations, so they include scrolling and transforms of
                // the views in between.
                val offsetX = childLoc[0] - parentLoc[0]; val offsetY = childLoc[1] - parentLoc[1]
                // All four defaults together mean unclipped drawing, which is what the scaled path
                // uses.
                if (clipX == 0 && clipY == 0 && clipWidth == Integer.MAX_VALUE && clipHeight == Integer.MAX_VALUE) {
                    canvas.save(); canvas.translate(offsetX.toFloat(), offsetY.toFloat())
                    if (child is ViewGroup) { child.background?.draw(canvas); drawViewGroup(child, canvas, excludeView) } else child.draw(canvas)
                    canvas.restore()
                } else {
                    val clipRight = clipX + clipWidth; val clipBottom = clipY + clipHeight
                    val childRight = offsetX + child.width; val childBottom = offsetY + child.height
                    // Children wholly outside the rectangle are skipped; the edges are half-open,
                    // so a child that only touches the rectangle is skipped.
                    if (offsetX >= clipRight || childRight <= clipX || offsetY >= clipBottom || childBottom <= clipY) continue
                    // Example: with the clip at x 100..300 and a child at offsetX 250 with width
                    // 100, cl = max(-150,0) = 0 and cr = min(50,100) = 50, so only the child's
                    // first 50 px are drawn.
                    canvas.save(); val cl = (clipX - offsetX).toFloat().coerceAtLeast(0f); val ct = (clipY - offsetY).toFloat().coerceAtLeast(0f)
                    val cr = (clipRight - offsetX).toFloat().coerceAtMost(child.width.toFloat()); val cb = (clipBottom - offsetY).toFloat().coerceAtMost(child.height.toFloat())
                    canvas.translate(offsetX.toFloat(), offsetY.toFloat()); canvas.clipRect(cl, ct, cr, cb)
                    // For the recursion, the clip origin is shifted into the child's coordinates;
                    // width and height stay the same.
                    if (child is ViewGroup) { child.background?.draw(canvas); drawViewGroup(child, canvas, excludeView, clipX - offsetX, clipY - offsetY, clipWidth, clipHeight) } else child.draw(canvas)
                    canvas.restore()
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    private fun isDescendantOf(child: View, parent: View): Boolean {
        // Walks up the parent chain and stops at the first parent that is not a View.
        var current: View? = child.parent as? View
        while (current != null) { if (current === parent) return true; current = current.parent as? View }
        return false
    }

    private fun blurBitmap(bitmap: Bitmap, radius: Float): Bitmap? {
        // A radius of 0 or less returns the input itself, so callers compare identity before
        // recycling, as updateBlurBackground does.
        if (radius <= 0) return bitmap
        return blurBitmapWithRenderScript(bitmap, radius)
    }

    private fun blurBitmapWithRenderScript(bitmap: Bitmap, radius: Float): Bitmap? {
        // Without a RenderScript context, the input is returned unblurred.
        val rs = renderScript ?: return bitmap
        return try {
            var result: Bitmap? = null
            var itInput: Bitmap = bitmap
            // ScriptIntrinsicBlur accepts radii only up to 25, so larger values are clamped.
            val maxRadius = 25f; val blurRadius = radius.coerceAtMost(maxRadius)
            // Repeated passes widen the effective blur beyond the 25 px limit of a single pass.
            for (i in 0 until blurIterations) {
                val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
                val input = Allocation.createFromBitmap(rs, itInput)
                val out = Allocation.createTyped(rs, input.type)
                script.setRadius(blurRadius); script.setInput(input); script.forEach(out)
                result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                // Intermediate outputs are recycled once they have been read; the original input
                // is never recycled here, since the caller owns it.
                out.copyTo(result); if (i > 0 && itInput !== bitmap) itInput.recycle()
                itInput = result; input.destroy(); out.destroy(); script.destroy()
            }
            result
        } catch (e: Exception) { e.printStackTrace(); bitmap }
    }

    /**
     * Clamped to 0..25; 0 disables blurring.
     */
    fun setBlurRadius(radius: Float) { blurRadius = radius.coerceIn(0f, 25f); scheduleUpdate() }
    fun setBlurIterations(iterations: Int) { blurIterations = iterations.coerceIn(1, 5); scheduleUpdate() }
    /**
     * Takes effect from the next scheduleUpdate; 0 makes updates synchronous.
     */
    fun setUpdateDelay(delayMs: Long) { UPDATE_DELAY_MS = delayMs }
    /**
     * Disabling frees the bitmap; dispatchDraw then draws only the children and stops scheduling
     * position updates.
     */
    fun setBlurEnabled(enabled: Boolean) { isBlurEnabled = enabled; if (!enabled) { blurBitmap?.recycle(); blurBitmap = null }; invalidate() }
    /**
     * Converts dp to pixels with the current display density; setCornerRadiusPx takes pixels as
     * they are.
     */
    fun setCornerRadius(radiusDp: Float) { cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, context.resources.displayMetrics); invalidate() }
    fun setCornerRadiusPx(radiusPx: Float) { cornerRadius = radiusPx; invalidate() }
    fun setOverlayColor(color: Int) { overlayColor = color; invalidate() }
}
