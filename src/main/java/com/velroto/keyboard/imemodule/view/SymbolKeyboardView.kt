/*
 * Lays out up to 26 symbol keys in three rows, sizing them as fractions of the keyboard width and
 * height from EnvironmentSingleton, and draws them in the active theme's colors.
 * calculateButtonPositions fills buttonRects from symbols when the view is built and again in
 * updateSymbols, and both onDraw and onTouchEvent read that list. A tap released on a key passes
 * its text and list index to onSymbolClick. Drawing skips any third-row key whose on-screen span
 * crosses the overlay boundaries worked out in init. A theme listener, held while the view is
 * attached, redraws the view on each theme change.
 */
package com.velroto.keyboard.imemodule.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View

import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.singleton.EnvironmentSingleton
import com.velroto.utils.sp2Px

class SymbolKeyboardView(
    context: Context,
    private var symbols: List<String>,
    private val onSymbolClick: (String, Int) -> Unit
) : View(context) {

    private val paint = Paint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.LEFT  // 使用 LEFT，手动计算中心位置
    }
    private val textBounds = Rect()

    // 标准键宽
    // 平面屏：10个按钮占用 0.982，两侧各 0.009 边距
    // 弧面屏：10个按钮占用 0.962，两侧各 0.019 边距
    private val isCurved = EnvironmentSingleton.getInstance().isCurvedScreen
    /**
     * Fraction of sWidth per key; ten keys take 0.962 or 0.982 of the width, and the rest is split
     * evenly between the two sides.
     */
    private val normalKeyWidth = if (isCurved) 0.0962f else 0.0982f

    // 获取键盘尺寸（像素）
    private val sWidth = EnvironmentSingleton.getInstance().skbWidth
    private val sHeight = EnvironmentSingleton.getInstance().skbHeight

    // 计算按钮高度和边距
    private val buttonHeight = sHeight * 0.242f
    private val topMargin = sHeight * 0.008f

    // 按钮信息
    private val buttonRects = mutableListOf<ButtonInfo>()

    /**
     * Only triggers a redraw, since onDraw reads the theme colors fresh on every pass.
     */
    private val themeListener = ThemeManager.OnThemeChangeListener {
        invalidate()
    }

    // 覆盖按钮的边界（屏幕坐标）
    private var overlayLeftBoundary: Float = 0f
    private var overlayRightBoundary: Float = 0f

    /**
     * rect is in view pixels without margins, and index is the symbol's position in the list
     * handed back to onSymbolClick.
     */
    data class ButtonInfo(
        val rect: RectF,
        val text: String,
        val index: Int
    )

    init {
        // 计算覆盖按钮位置
        val key1F = normalKeyWidth * 1.35f
        /**
         * numCols cancels out in the expression, so the middle span is 7 normal key widths; on a
         * flat screen key1F is 0.13257, which puts the left boundary at about 0.1413·sWidth and
         * the right at about 0.8584·sWidth.
         */
        val numCols = 6f  // 符号键盘第三排只有6个按钮

        // 左边界："123"按钮的右边界
        overlayLeftBoundary = ((1f - (key1F + 0.015f + 7 * normalKeyWidth / numCols * numCols + 0.015f + key1F)) / 2f + key1F) * sWidth
        // 右边界："删除"按钮的左边界
        overlayRightBoundary = sWidth - ((1f - normalKeyWidth * 10) / 2f + key1F) * sWidth

        android.util.Log.d("SymbolKeyboardView", "覆盖按钮边界 - left=$overlayLeftBoundary, right=$overlayRightBoundary")

        calculateButtonPositions()
        /**
         * Registers at construction, and onAttachedToWindow removes the listener before adding it
         * again, so it is never held twice.
         */
        ThemeManager.addOnChangedListener(themeListener)
    }

    private fun calculateButtonPositions() {
        // Cleared so updateSymbols rebuilds every key; rows hold symbols 0–9, 10–19 and 20–25, a
        // shorter list yields fewer keys and any entries past 25 are ignored.
        buttonRects.clear()

        // 左侧留空
        val row1LeftMarginF = (1f - normalKeyWidth * 10) / 2f

        // 日志：打印关键布局参数
        android.util.Log.d("SymbolKeyboard", "=== 符号键盘布局参数 ===")
        android.util.Log.d("SymbolKeyboard", "skbWidth: ${sWidth}px, skbHeight: ${sHeight}px")
        android.util.Log.d("SymbolKeyboard", "row1LeftMarginF: $row1LeftMarginF")
        android.util.Log.d("SymbolKeyboard", "normalKeyWidth: $normalKeyWidth")

        // 第一排（10个按钮）
        for (i in 0 until 10) {
            if (i >= symbols.size) break

            // Edges are truncated to whole pixels, so neighbours share exact edges; with a flat
            // screen and sWidth 1080, key 0 spans 9.72→9 to 115.78→115.
            val leftF = row1LeftMarginF + (i * normalKeyWidth)
            val key = ButtonInfo(
                rect = RectF(
                    (leftF * sWidth).toInt().toFloat(),
                    (sHeight * 0.008f).toInt().toFloat(),
                    ((leftF + normalKeyWidth) * sWidth).toInt().toFloat(),
                    (sHeight * 0.25f).toInt().toFloat()
                ),
                text = symbols[i],
                index = i
            )
            buttonRects.add(key)

            // 输出关键按钮的位置信息（前3个）
            if (i < 3) {
                android.util.Log.d("KEYBOARD_DETAIL", "[符号键盘] 第1排按钮$i: " +
                    "leftF=$leftF, widthF=$normalKeyWidth, " +
                    "left(px)=${(leftF * sWidth).toInt()}, " +
                    "width(px)=${((leftF + normalKeyWidth) * sWidth).toInt() - (leftF * sWidth).toInt()}, " +
                    "right(px)=${((leftF + normalKeyWidth) * sWidth).toInt()}")
            }
        }

        // 第二排（10个按钮）
        for (i in 0 until 10) {
            if (i + 10 >= symbols.size) break

            val leftF = row1LeftMarginF + (i * normalKeyWidth)
            val key = ButtonInfo(
                rect = RectF(
                    (leftF * sWidth).toInt().toFloat(),
                    (sHeight * 0.250f).toInt().toFloat(),
                    ((leftF + normalKeyWidth) * sWidth).toInt().toFloat(),
                    (sHeight * 0.492f).toInt().toFloat()
                ),
                text = symbols[i + 10],
                index = i + 10
            )
            buttonRects.add(key)
        }

        // 第三排（6个按钮，每个宽 7/6 个标准键宽）
        val row3KeyWidth = normalKeyWidth * 7 / 6f
        // Centres row 3 between two 1.35-width side keys, each with a 0.015 gap; on a flat screen
        // it starts at about 0.1563 and its six keys span 0.6874 (7 normal widths).
        val row3LeftMarginF = (1 - (normalKeyWidth * 1.35f + 0.015f + 6 * row3KeyWidth + 0.015f + normalKeyWidth * 1.35f)) / 2f + normalKeyWidth * 1.35f + 0.015f

        for (i in 0 until 6) {
            if (i + 20 >= symbols.size) break

            val leftF = row3LeftMarginF + (i * row3KeyWidth)
            val key = ButtonInfo(
                rect = RectF(
                    (leftF * sWidth).toInt().toFloat(),
                    (sHeight * 0.492f).toInt().toFloat(),
                    ((leftF + row3KeyWidth) * sWidth).toInt().toFloat(),
                    (sHeight * 0.734f).toInt().toFloat()
                ),
                text = symbols[i + 20],
                index = i + 20
            )
            buttonRects.add(key)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Takes the offered sizes whatever the spec mode, so the view fills what the parent gives
        // it.
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val theme = ThemeManager.getActiveTheme()
        val bgColor = theme.keyBackgroundColor
        val textColor = theme.keyTextColor

        val keyXMargin = EnvironmentSingleton.getInstance().keyXMargin
        // The vertical inset is 1.5 times the configured margin, giving taller gaps between rows
        // than between columns.
        val keyYMargin = (EnvironmentSingleton.getInstance().keyYMargin * 1.5f).toInt()
        val radius = ThemeManager.prefs.keyRadius.value.toFloat()

        // 获取View的实际屏幕位置（用于判断边界）
        val viewLocation = IntArray(2)
        // The screen position is read on every draw because the overlap test depends on where the
        // view currently sits.
        getLocationOnScreen(viewLocation)
        val viewScreenX = viewLocation[0]

        android.util.Log.d("SymbolKeyboardView", "View 屏幕位置: x=$viewScreenX, overlayBoundary=[$overlayLeftBoundary, $overlayRightBoundary]")

        // 绘制所有按钮，跳过与覆盖按钮重叠的部分
        for (key in buttonRects) {
            // Keys with empty text are neither drawn nor tappable, as onTouchEvent skips them too.
            if (key.text.isEmpty()) continue

            // 第三排按钮（index 20-25）需要检查是否与覆盖按钮重叠
            if (key.index in 20..25) {
                // 计算按钮在屏幕上的实际位置（相对于屏幕左边缘）
                val buttonLeftScreen = viewScreenX + key.rect.left
                val buttonRightScreen = viewScreenX + key.rect.right

                // 检查按钮是否与覆盖按钮重叠：
                // 按钮与左侧覆盖区域重叠: buttonRight > 0 && buttonLeft < leftBoundary
                // 按钮与右侧覆盖区域重叠: buttonLeft < skbWidth && buttonRight > rightBoundary
                val overlapsLeftOverlay = (buttonRightScreen > 0f) && (buttonLeftScreen < overlayLeftBoundary)
                val overlapsRightOverlay = (buttonLeftScreen < sWidth) && (buttonRightScreen > overlayRightBoundary)

                if (overlapsLeftOverlay || overlapsRightOverlay) {
                    android.util.Log.d("SymbolKeyboardView", "跳过符号 '${key.text}' (index=${key.index}): 屏幕[${buttonLeftScreen}, ${buttonRightScreen}], overlaps123=$overlapsLeftOverlay, overlapsDelete=$overlapsRightOverlay")
                    continue
                }
            }

            // The background is the stored rect inset by the margins, while hit-testing uses the
            // full rect, so taps in the gaps still count.
            val rect = RectF(
                (key.rect.left + keyXMargin).toInt().toFloat(),
                (key.rect.top + keyYMargin).toInt().toFloat(),
                (key.rect.right - keyXMargin).toInt().toFloat(),
                (key.rect.bottom - keyYMargin).toInt().toFloat()
            )

            // 绘制背景
            paint.color = bgColor
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(rect, radius, radius, paint)

            // 绘制文字
            paint.color = textColor
            // Set for each key because the same paint is shared with the background fill.
            paint.textSize = sp2Px(18, context).toFloat()
            paint.style = Paint.Style.FILL
            val text = key.text.trim()
            paint.getTextBounds(text, 0, text.length, textBounds)

            val textWidth = textBounds.width().toFloat()
            // Subtracting textBounds.left corrects for glyphs whose ink starts to one side of the
            // drawing origin.
            val x = (rect.left + rect.right) / 2f - textWidth / 2f - textBounds.left.toFloat()
            // ascent is negative, so subtracting half of (descent + ascent) drops the baseline
            // until the font's vertical centre sits on the rect's centre.
            val y = ((rect.top + rect.bottom) / 2f - (paint.descent() + paint.ascent()) / 2f).toInt().toFloat()
            canvas.drawText(text, x, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true on DOWN keeps the gesture coming so UP arrives; the click fires only
            // on UP, at whichever key is under the finger then, and the first matching key wins.
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_UP -> {
                val touchX = event.x
                val touchY = event.y

                for (key in buttonRects) {
                    if (key.text.isEmpty()) continue
                    if (key.rect.contains(touchX, touchY)) {
                        if (event.action == MotionEvent.ACTION_UP) {
                            onSymbolClick(key.text, key.index)
                        }
                        return true
                    }
                }
            }
        }
        // Touches outside every key go to the default View handling.
        return super.onTouchEvent(event)
    }

    /**
     * 更新符号列表
     */
    fun updateSymbols(newSymbols: List<String>) {
        this.symbols = newSymbols
        // Positions must be rebuilt before the redraw because onDraw iterates buttonRects.
        calculateButtonPositions()
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 先移除再添加，避免重复注册监听器
        ThemeManager.removeOnChangedListener(themeListener)
        ThemeManager.addOnChangedListener(themeListener)
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 移除监听器
        ThemeManager.removeOnChangedListener(themeListener)
    }
}
