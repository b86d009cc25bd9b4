/*
 * Repositions a child view by rewriting its layout params: centered with equal margins, placed
 * against a reference view, or given uniform margins, padding or centering on one axis. Most
 * public entry points branch on the parent's type. FrameLayout uses gravity and margins,
 * ConstraintLayout uses parent or sibling constraints plus margins, and other parents fall back to
 * plain MarginLayoutParams. When the current params are not the parent's own type, a fresh
 * WRAP_CONTENT set replaces them. Every layout-param change ends by assigning the params back to
 * the view, and dp values go through dp2Px with the supplied context or the view's own.
 */
package com.velroto.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.min

/**
 * View对齐工具类，提供多种View对齐和间距配置方法
 * 
 * 目前支持的功能：
 * 1. 等间距对齐 - 根据父容器宽高自动调整边距
 * 2. 相对位置对齐 - 与参考View保持相对位置关系
 * 3. 等间距调整 - 设置相同的四周边距
 * 4. 等间距内边距 - 设置相同的四周内边距
 * 5. 水平居中对齐
 * 6. 垂直居中对齐
 * 
 * 支持的布局类型：
 * - FrameLayout
 * - ConstraintLayout
 * - 其他支持MarginLayoutParams的ViewGroup
 */
object ViewAligner {

    /**
     * 实现view在父view中等间距
     * 根据父view的宽高调整各方向边距，使内容view居中且四周边距相等
     * 
     * @param view 需要设置间距的View，必须有父容器
     * @param spacingDp 可选参数，指定间距大小（dp），不传则自动计算
     * @param context 可选参数，用于像素转换，不传则使用view的context
     */
    @JvmOverloads
    @JvmStatic
    fun equalSpacing(view: View, spacingDp: Float? = null, context: Context? = null) {
        // A detached view has nothing to be spaced against, so this fails fast with
        // IllegalStateException instead of doing nothing.
        val parent = view.parent as? ViewGroup ?: throw IllegalStateException("View must have a parent ViewGroup")
        // An explicit context wins; otherwise the view's own context is used for every dp
        // conversion below.
        val ctx = context ?: view.context

        // FrameLayout is tested first, then ConstraintLayout, then the generic branch. Only the
        // generic path demands that the view already carry MarginLayoutParams; the other two build
        // fresh params when needed.
        when {
            // FrameLayout 处理
            parent is FrameLayout -> {
                equalSpacingInFrameLayout(view, spacingDp, ctx)
            }
            
            // ConstraintLayout 处理
            parent is ConstraintLayout -> {
                equalSpacingInConstraintLayout(view, spacingDp, ctx)
            }
            
            // 通用处理（其他 ViewGroup）
            else -> {
                equalSpacingGeneric(view, spacingDp, ctx)
            }
        }
    }

    /**
     * FrameLayout 等间距处理
     */
    private fun equalSpacingInFrameLayout(view: View, spacingDp: Float?, context: Context) {
        // The cast cannot fail here because equalSpacing only routes FrameLayout parents to this
        // method.
        val parent = view.parent as FrameLayout
        
        // 确保使用FrameLayout.LayoutParams
        val layoutParams = (view.layoutParams as? FrameLayout.LayoutParams)
            ?: FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // CENTER gravity centers the view on both axes, so identical margins on all four sides
        // keep it centered with the same gap everywhere.
        layoutParams.gravity = Gravity.CENTER
        
        // 计算并设置间距
        val spacingPx = spacingDp?.let { dp2Px(it, context) } ?: calculateMinSpacing(view, parent, context)
        // spacingPx comes from spacingDp when it is given and from calculateMinSpacing only when
        // it is null; the same value goes on all four sides.
        layoutParams.setMargins(spacingPx, spacingPx, spacingPx, spacingPx)
        // Reassigning is required to install freshly created params and to make the view request a
        // new layout. A freshly created set starts as WRAP_CONTENT, discarding any earlier width
        // or height settings.
        view.layoutParams = layoutParams
    }

    /**
     * ConstraintLayout 等间距处理
     */
    private fun equalSpacingInConstraintLayout(view: View, spacingDp: Float?, context: Context) {
        val parent = view.parent as ConstraintLayout
        
        // 确保使用ConstraintLayout.LayoutParams
        val layoutParams = (view.layoutParams as? ConstraintLayout.LayoutParams)
            ?: ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        
        // 计算并设置间距
        val spacingPx = spacingDp?.let { dp2Px(it, context) } ?: calculateMinSpacing(view, parent, context)
        
        // ConstraintLayout 使用约束而不是gravity
        layoutParams.apply {
            // Pinning all four edges to the parent with the default bias centers the view, which
            // is ConstraintLayout's counterpart of CENTER gravity.
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            
            // 设置边距
            marginStart = spacingPx
            marginEnd = spacingPx
            topMargin = spacingPx
            bottomMargin = spacingPx
        }
        
        // Writing the params back makes ConstraintLayout solve again with the new constraints and
        // margins.
        view.layoutParams = layoutParams
    }

    /**
     * 通用等间距处理（适用于其他支持MarginLayoutParams的ViewGroup）
     */
    private fun equalSpacingGeneric(view: View, spacingDp: Float?, context: Context) {
        // 确保使用MarginLayoutParams
        val layoutParams = (view.layoutParams as? ViewGroup.MarginLayoutParams)
            ?: throw IllegalStateException("View's parent must support MarginLayoutParams")
        
        // 计算并设置间距
        val spacingPx = spacingDp?.let { dp2Px(it, context) }
            ?: calculateMinSpacing(view, view.parent as ViewGroup, context)
        // Only margins are set on this path, so where the view ends up still depends on how this
        // parent positions its children.
        layoutParams.setMargins(spacingPx, spacingPx, spacingPx, spacingPx)
        view.layoutParams = layoutParams
    }

    /**
     * 计算最小间距
     */
    private fun calculateMinSpacing(view: View, parent: ViewGroup, context: Context): Int {
        // 测量view和parent的尺寸
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // Zero width or height means the parent has not been laid out yet, so it is measured
        // unconstrained to get a usable size. Otherwise its measured size from the last layout
        // pass is reused.
        if (parent.width == 0 || parent.height == 0) {
            parent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
                          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        }
        
        // 获取view和parent的宽高
        val viewWidth = view.measuredWidth
        // These sizes come from the UNSPECIFIED measure above, so they are the view's natural
        // content size, not its current on-screen size.
        val viewHeight = view.measuredHeight
        val parentWidth = parent.measuredWidth
        val parentHeight = parent.measuredHeight
        
        // 计算水平和垂直方向的间距
        val horizontalSpacing = if (parentWidth > viewWidth) (parentWidth - viewWidth) / 2 else dp2Px(16, context)
        // Each axis splits the free space in half, and an axis where the view is at least as large
        // as the parent falls back to 16 dp. Example: a 1080x1920 px parent and a 400x200 px view
        // give 340 horizontally and 860 vertically, so min returns 340 for every side.
        val verticalSpacing = if (parentHeight > viewHeight) (parentHeight - viewHeight) / 2 else dp2Px(16, context)
        
        // 返回较小值作为等间距大小
        return min(horizontalSpacing, verticalSpacing).coerceAtLeast(0)
    }

    /**
     * 设置view相对于参考view的位置
     * 兼容FrameLayout和ConstraintLayout，targetView布局跟随referenceView
     * 
     * @param targetView 需要对齐的View
     * @param referenceView 参考View
     * @param spacingDp 可选间距（dp）
     */
    @JvmOverloads
    @JvmStatic
    fun alignRelativeTo(targetView: View, referenceView: View, spacingDp: Float = 0f) {
        // Only the target's parent decides the branch; the reference view's parent is never
        // checked.
        val targetParent = targetView.parent as? ViewGroup 
            ?: throw IllegalStateException("Target view must have a parent ViewGroup")
        
        val context = targetView.context
        // spacingDp defaults to 0, in which case the target lines up exactly with the reference's
        // edges.
        val spacingPx = dp2Px(spacingDp, context)
        
        when {
            // FrameLayout 处理 - 使用绝对位置定位
            targetParent is FrameLayout -> {
                alignRelativeInFrameLayout(targetView, referenceView, spacingPx)
            }
            
            // ConstraintLayout 处理 - 使用约束关系
            targetParent is ConstraintLayout -> {
                alignRelativeInConstraintLayout(targetView, referenceView, spacingPx)
            }
            
            // 其他布局暂不支持此功能
            else -> {
                // Parents other than these two are rejected with UnsupportedOperationException
                // instead of falling back to margins.
                throw UnsupportedOperationException(
                    "alignRelativeTo only supports FrameLayout and ConstraintLayout. " +
                    "Use equalSpacing for other layout types."
                )
            }
        }
    }

    /**
     * FrameLayout中的相对对齐 - 根据参考view的绝对位置定位
     */
    private fun alignRelativeInFrameLayout(targetView: View, referenceView: View, spacing: Int) {
        val layoutParams = targetView.layoutParams as? FrameLayout.LayoutParams 
            ?: FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        
        // 获取参考view在窗口中的绝对位置
        val referenceLocation = IntArray(2)
        // Window coordinates reflect the screen only after both views have been laid out, so this
        // is meant to run after layout.
        referenceView.getLocationInWindow(referenceLocation)
        val referenceX = referenceLocation[0]
        val referenceY = referenceLocation[1]
        
        // 获取目标view当前的绝对位置
        val targetLocation = IntArray(2)
        targetView.getLocationInWindow(targetLocation)
        val targetX = targetLocation[0]
        val targetY = targetLocation[1]
        
        // 获取父容器在窗口中的位置
        val parent = targetView.parent as ViewGroup
        val parentLocation = IntArray(2)
        // The parent's window position turns the reference's window coordinates into offsets
        // relative to the parent, which is what FrameLayout margins are measured from.
        parent.getLocationInWindow(parentLocation)
        val parentX = parentLocation[0]
        val parentY = parentLocation[1]
        
        // 清除gravity，使用绝对定位
        layoutParams.gravity = 0
        
        // 计算相对于父容器的边距
        val leftMargin = referenceX - parentX + spacing
        // Example: the reference at window (300, 500), the parent at (0, 200) and a spacing of 20
        // px give leftMargin 320 and topMargin 320. With no parent padding, the target's top-left
        // corner then sits 20 px right of and below the reference's top-left corner.
        val topMargin = referenceY - parentY + spacing
        
        // Only the left and top margins change; the right and bottom margins keep their previous
        // values.
        layoutParams.leftMargin = leftMargin
        layoutParams.topMargin = topMargin
        
        // The position is a one-time snapshot, so the target does not follow later moves of the
        // reference.
        targetView.layoutParams = layoutParams
    }

    /**
     * ConstraintLayout中的相对对齐 - 使用约束关系
     */
    private fun alignRelativeInConstraintLayout(targetView: View, referenceView: View, spacing: Int) {
        val layoutParams = targetView.layoutParams as? ConstraintLayout.LayoutParams 
            ?: ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        
        layoutParams.apply {
            // 使用约束关系对齐到参考view
            startToStart = referenceView.id
            endToEnd = referenceView.id
            topToTop = referenceView.id
            bottomToBottom = referenceView.id
            
            // 设置边距
            marginStart = spacing
            marginEnd = spacing
            topMargin = spacing
            bottomMargin = spacing
        }
        
        targetView.layoutParams = layoutParams
    }

    /**
     * 设置view的四周间距为相同距离
     * 
     * @param view 需要设置边距的View
     * @param marginDp 间距大小（dp）
     * @param context 可选参数，用于像素转换
     */
    @JvmOverloads
    @JvmStatic
    fun setEqualMargin(view: View, marginDp: Float, context: Context? = null) {
        // 确保支持MarginLayoutParams
        val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
            ?: throw IllegalStateException("View's parent must support MarginLayoutParams")
        
        val ctx = context ?: view.context
        val marginPx = dp2Px(marginDp, ctx)
        
        // The parent type is not checked here: any MarginLayoutParams pass, and a view with no
        // layout params yet throws at the cast above.
        layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx)
        view.layoutParams = layoutParams
    }

    /**
     * 设置view的四周内边距为相同距离
     * 
     * @param view 需要设置内边距的View
     * @param paddingDp 内边距大小（dp）
     * @param context 可选参数，用于像素转换
     */
    @JvmOverloads
    @JvmStatic
    fun setEqualPadding(view: View, paddingDp: Float, context: Context? = null) {
        val ctx = context ?: view.context
        val paddingPx = dp2Px(paddingDp, ctx)
        // Padding lives on the view itself, so unlike the margin methods this needs no parent or
        // particular layout params.
        view.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
    }

    /**
     * 设置水平居中对齐
     * 让view在水平方向居中，可选择是否设置边距
     * 
     * @param view 需要居中的View
     * @param marginDp 可选边距（dp），不传则不设置边距
     * @param context 可选参数，用于像素转换
     */
    @JvmOverloads
    @JvmStatic
    fun centerHorizontal(view: View, marginDp: Float? = null, context: Context? = null) {
        val parent = view.parent as? ViewGroup 
            ?: throw IllegalStateException("View must have a parent ViewGroup")
        
        when {
            // FrameLayout 处理
            parent is FrameLayout -> {
                val layoutParams = (view.layoutParams as? FrameLayout.LayoutParams)
                    ?: FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                // Assigning CENTER_HORIZONTAL replaces the whole gravity value, so any vertical
                // gravity set earlier, for example by centerVertical, is dropped. Calling both
                // leaves only the last axis centered.
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                
                // 如果指定了边距，则设置水平边距
                marginDp?.let {
                    val ctx = context ?: view.context
                    val marginPx = dp2Px(it, ctx)
                    // Only left and right take marginPx; the current top and bottom margins are
                    // passed back unchanged.
                    layoutParams.setMargins(
                        marginPx, 
                        layoutParams.topMargin, 
                        marginPx, 
                        layoutParams.bottomMargin
                    )
                }
                
                view.layoutParams = layoutParams
            }
            
            // ConstraintLayout 处理
            parent is ConstraintLayout -> {
                val layoutParams = (view.layoutParams as? ConstraintLayout.LayoutParams)
                    ?: ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                layoutParams.apply {
                    // Only start and end are pinned, so existing top and bottom constraints stay
                    // as they were and centerVertical can be combined with this in a
                    // ConstraintLayout.
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    
                    // 如果指定了边距，则设置水平边距
                    marginDp?.let {
                        val ctx = context ?: view.context
                        val marginPx = dp2Px(it, ctx)
                        // Start and end margins are used here, while the FrameLayout branch sets
                        // left and right; the two differ only under right-to-left layout.
                        marginStart = marginPx
                        marginEnd = marginPx
                    }
                }
                view.layoutParams = layoutParams
            }
            
            // 通用处理
            else -> {
                val layoutParams = (view.layoutParams as? ViewGroup.MarginLayoutParams)
                    ?: throw IllegalStateException("View's parent must support MarginLayoutParams")
                
                // 如果指定了边距，则设置水平边距
                marginDp?.let {
                    val ctx = context ?: view.context
                    val marginPx = dp2Px(it, ctx)
                    layoutParams.setMargins(
                        marginPx,
                        layoutParams.topMargin,
                        marginPx,
                        layoutParams.bottomMargin
                    )
                }
                
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * 设置垂直居中对齐
     * 让view在垂直方向居中，可选择是否设置边距
     * 
     * @param view 需要居中的View
     * @param marginDp 可选边距（dp），不传则不设置边距
     * @param context 可选参数，用于像素转换
     */
    @JvmOverloads
    @JvmStatic
    fun centerVertical(view: View, marginDp: Float? = null, context: Context? = null) {
        val parent = view.parent as? ViewGroup 
            ?: throw IllegalStateException("View must have a parent ViewGroup")
        
        when {
            // FrameLayout 处理
            parent is FrameLayout -> {
                val layoutParams = (view.layoutParams as? FrameLayout.LayoutParams)
                    ?: FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                // As in centerHorizontal, this replaces the whole gravity value and drops any
                // horizontal centering already set.
                layoutParams.gravity = Gravity.CENTER_VERTICAL
                
                // 如果指定了边距，则设置垂直边距
                marginDp?.let {
                    val ctx = context ?: view.context
                    val marginPx = dp2Px(it, ctx)
                    // Left and right margins are carried over; only top and bottom take marginPx.
                    layoutParams.setMargins(
                        layoutParams.leftMargin,
                        marginPx,
                        layoutParams.rightMargin,
                        marginPx
                    )
                }
                
                view.layoutParams = layoutParams
            }
            
            // ConstraintLayout 处理
            parent is ConstraintLayout -> {
                val layoutParams = (view.layoutParams as? ConstraintLayout.LayoutParams)
                    ?: ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                layoutParams.apply {
                    // Only top and bottom are pinned, leaving any start and end constraints
                    // untouched.
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    
                    // 如果指定了边距，则设置垂直边距
                    marginDp?.let {
                        val ctx = context ?: view.context
                        val marginPx = dp2Px(it, ctx)
                        // Without marginDp, the existing top and bottom margins are kept as they
                        // are.
                        topMargin = marginPx
                        bottomMargin = marginPx
                    }
                }
                view.layoutParams = layoutParams
            }
            
            // 通用处理
            else -> {
                val layoutParams = (view.layoutParams as? ViewGroup.MarginLayoutParams)
                    ?: throw IllegalStateException("View's parent must support MarginLayoutParams")
                
                // 如果指定了边距，则设置垂直边距
                marginDp?.let {
                    val ctx = context ?: view.context
                    val marginPx = dp2Px(it, ctx)
                    layoutParams.setMargins(
                        layoutParams.leftMargin,
                        marginPx,
                        layoutParams.rightMargin,
                        marginPx
                    )
                }
                
                view.layoutParams = layoutParams
            }
        }
    }
}
