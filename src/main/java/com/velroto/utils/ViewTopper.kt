/*
 * Moves a view out of its own parent into a full-screen FrameLayout added on top of the Activity's
 * DecorView, and can later put it back. top() records the parent, child index and a copy of the
 * layout params, detaches the view and adds it to the container. restore() and cleanup() go
 * through restoreInternal(), which reinserts the view at the recorded index. setPosition() and
 * setGravity() only act between top() and restore(), while the view sits in the container.
 */
package com.velroto.utils

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * ViewTopper 将目标View置顶到最上层显示的工具类。
 *
 * 使用示例:
 * ```kotlin
 * // 在Activity中
 * class MainActivity : AppCompatActivity() {
 *     private lateinit var toolbarTopper: ViewTopper
 *
 *     fun initTopViews() {
 *         // 初始化置顶工具类
 *         toolbarTopper = ViewTopper(this, binding.toolbar)
 *         // 将Toolbar置顶到顶部中央
 *         toolbarTopper.top(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
 *     }
 *
 *     override fun onDestroy() {
 *         super.onDestroy()
 *         // 清理资源，恢复视图
 *         toolbarTopper.cleanup()
 *     }
 * }
 * ```
 *
 * @param mActivity [Activity] 视图所在的Activity实例。
 * @param mTargetView [View] 需要被置顶显示的目标视图。
 */
class ViewTopper(private val mActivity: Activity, private val mTargetView: View?) {

    /**
     * 内部持有的用于承载所有被置顶View的唯一容器。
     */
    private var mTopContainer: FrameLayout? = null

    /**
     * 保存目标View的原始LayoutParams，以便后续恢复。
     */
    private var mOriginalLayoutParams: ViewGroup.LayoutParams? = null

    /**
     * The params object the original parent gave the view, reused as is when putting it back.
     */
    private var mRestoreLayoutParams: ViewGroup.LayoutParams? = null

    /**
     * 目标View置顶时当前使用的 [FrameLayout.LayoutParams]。
     * 默认为 null.
     */
    private var mCustomLayoutParams: FrameLayout.LayoutParams? = null

    /**
     * 保存目标View的原始父容器，以便后续恢复。
     */
    private var mOriginalParent: ViewGroup? = null

    /**
     * 保存目标View在父容器中的原始索引位置。
     */
    private var mOriginalIndex: Int = 0

    /**
     * 记录目标View的原始屏幕位置(仅用于参考，实际恢复依赖索引和父容器)。
     */
    private var mOriginalLocation: IntArray? = null

    /**
     * 标记目标View当前是否被置顶。
     */
    var isTopped: Boolean = false
        /**
         * Only top() sets this to true and only restoreInternal() sets it back, so callers can
         * read it but cannot change it.
         */
        private set

    companion object {
        /**
         * 统一的容器标签，所有被置顶的View都将作为该容器的子View。
         * 使用不太可能与现有标签冲突的字符串。
         */
        private const val TAG_CONTAINER = "ViewTopper_Container"
    }


    /**
     * 将目标View置顶到FrameLayout中。
     *
     * @param gravity [Int] 在其内部设置View的对齐方式。例如：[Gravity.CENTER_HORIZONTAL], [Gravity.BOTTOM]
     * @param layoutParams [FrameLayout.LayoutParams] 可选，自定义的布局参数。如果为null，则根据原始布局参数和[gravity]参数创建。
     * @see [isTopped]
     * @see [cleanup]
     * @see [restore]
     */
    fun top(gravity: Int = Gravity.CENTER, layoutParams: FrameLayout.LayoutParams? = null) {
        // A second top() call is ignored while the view is already topped, so the original state
        // saved by the first call is never overwritten with the container's state.
        if (isTopped || mTargetView == null || mActivity.isFinishing || mActivity.isDestroyed) {
            return
        }

        // Any throw in this block, including the missing-parent or missing-DecorView
        // IllegalStateException, lands in the catch, so top() itself never throws.
        try {
            // 1. 保存原始状态
            saveOriginalState()
            // 2. 从原始父容器中移除
            mOriginalParent?.removeView(mTargetView)
            // 3. 确保顶层容器已创建并添加到Activity
            ensureTopContainerExists()
            // 4. 计算新的位置参数
            val params = layoutParams ?: FrameLayout.LayoutParams(
                mOriginalLayoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                mOriginalLayoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { newParams ->
                newParams.gravity = gravity
                // After saveOriginalState() the saved params are always a
                // FrameLayout.LayoutParams, which extends MarginLayoutParams, so margins are
                // copied whenever the view had params at all.
                if (mOriginalLayoutParams is ViewGroup.MarginLayoutParams) {
                    val mlp = mOriginalLayoutParams as ViewGroup.MarginLayoutParams
                    newParams.setMargins(mlp.leftMargin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin)
                }
            }
            // When the caller passes layoutParams, that object is used as given and the gravity
            // argument is not applied.
            mCustomLayoutParams = params
            // 5. 将View添加到顶层容器
            mTopContainer?.addView(mTargetView, params)

            // Set only after addView succeeds, so a failure part-way leaves the flag false.
            isTopped = true
        } catch (e: Exception) {
            e.printStackTrace()
            // Puts the view back at its recorded index after a failure between detaching it and
            // attaching it to the container.
            restoreInternal() // 发生异常时尝试恢复
        }
    }

    /**
     * 将目标View恢复到原始父容器和位置。
     */
    fun restore() {
        if (!isTopped || mTargetView == null) {
            // restore() on a view that is not topped does nothing, so repeated calls are harmless.
            return
        }

        restoreInternal()
    }

    // 内部恢复逻辑，避免在cleanup和异常处理中重复代码
    private fun restoreInternal() {
        // Shared by restore(), cleanup() and top()'s failure path; it detaches the view from
        // whatever parent currently holds it rather than assuming the container.
        try {
            // 1. 从顶层容器移除目标View
            (mTargetView?.parent as? ViewGroup)?.removeView(mTargetView)

            // 2. 恢复到原始父容器和位置
            mOriginalParent?.let { parent ->
                (mRestoreLayoutParams ?: mOriginalLayoutParams)?.let { originalParams ->
                    try {
                        // 尝试在原始索引位置添加
                        parent.addView(mTargetView, mOriginalIndex, originalParams)
                    } catch (e: IndexOutOfBoundsException) {
                        // 如果索引越界（例如，View被其他方式修改过），则添加到最后
                        parent.addView(mTargetView, originalParams)
                    }
                }
            }

            // Cleared even when no original parent or params were saved, so the flag always
            // returns to false once this runs without an exception.
            isTopped = false

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 在置顶View之前，保存其原始的状态信息。
     */
    private fun saveOriginalState() {
        if (mTargetView == null) return

        // A view with no ViewGroup parent cannot be topped; this throw ends top() through its
        // catch block.
        mOriginalParent = mTargetView.parent as? ViewGroup
            ?: throw IllegalStateException("Target view must have a parent.")

        mRestoreLayoutParams = mTargetView.layoutParams

        // Whatever params type the parent used, a new FrameLayout.LayoutParams copy is stored, so
        // later changes to the view's live params do not alter the saved state.
        mOriginalLayoutParams = mTargetView.layoutParams?.let { lp ->
            when (lp) {
                is FrameLayout.LayoutParams -> {
                    // The copy constructor also carries over the gravity value; margins are set
                    // again explicitly.
                    val newLp = FrameLayout.LayoutParams(lp)
                    newLp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin)
                    return@let newLp
                }

                is ViewGroup.MarginLayoutParams -> {
                    // Converts parent-specific params, for example those of a LinearLayout, into
                    // FrameLayout params, keeping width, height and the four margins.
                    val newLp = FrameLayout.LayoutParams(lp)
                    newLp
                        .setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin)
                    return@let newLp
                }

                else -> FrameLayout.LayoutParams(lp.width, lp.height)
            }
        }

        // 保存屏幕位置用于参考
        val location = IntArray(2)
        mTargetView.getLocationOnScreen(location)
        // Stored for reference only; restoreInternal() uses the parent and index, never these
        // coordinates.
        mOriginalLocation = location

        // 保存在父容器中的索引，这是恢复的关键
        for (i in 0 until mOriginalParent!!.childCount) {
            // Compares by identity (===) to find the exact child slot; since the parent was read
            // from the view itself, the scan always finds it.
            if (mOriginalParent!!.getChildAt(i) === mTargetView) {
                mOriginalIndex = i
                break
            }
        }
    }

    /**
     * 确保顶层容器已创建并已添加到Activity的DecorView中。
     */
    private fun ensureTopContainerExists() {
        // The container is created or looked up once per instance and then cached until cleanup()
        // clears it.
        if (mTopContainer != null) {
            return
        }

        val decorView = mActivity.window?.decorView as? ViewGroup
            ?: throw IllegalStateException("Cannot get decor view from activity.")

        // 查找是否已存在标签的容器，防止重复创建
        var existingContainer = decorView.findViewWithTag<FrameLayout>(TAG_CONTAINER)
        // Any ViewTopper in the same Activity finds the container by its tag, so several toppers
        // share one container instead of stacking one each.
        if (existingContainer != null) {
            mTopContainer = existingContainer
            return
        }

        val container = FrameLayout(mActivity)
        // The tag is the key that findViewWithTag matches on in later lookups.
        container.tag = TAG_CONTAINER

        // 设置容器铺满全屏
        container.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // 确保容器本身不拦截触摸事件
        container.isClickable = false
        // Together with isClickable = false, this keeps the container from claiming clicks or
        // focus itself.
        container.isFocusable = false

        mTopContainer = container
        // Added as the DecorView's last child, so it draws above the window content. Any view
        // placed in it is therefore drawn above the rest of the UI.
        decorView.addView(container)
    }


    /**
     * 清理所有资源，恢复目标View，并移除顶层容器。
     *
     * 在Activity的`onDestroy()`中调用此方法，是防止内存泄漏的好习惯。
     */
    fun cleanup() {
        if (isTopped) {
            // Put the view back first, while the container is still attached, so restoreInternal()
            // can detach it from there.
            restore()
        }

        // 移除顶层容器
        if (mTopContainer != null && mTopContainer!!.childCount == 0) {
            (mTopContainer?.parent as? ViewGroup)?.removeView(mTopContainer)
        }
        // Clearing the cache means a later top() on this instance looks the container up or
        // creates it again.
        mTopContainer = null
        mOriginalParent = null
        mOriginalLayoutParams = null
        mRestoreLayoutParams = null
        mOriginalLocation = null
    }


    /**
     * 动态更新目标View的位置（仅在置顶状态下有效）。
     *
     * @param x [Int] 新的X坐标（像素）
     * @param y [Int] 新的Y坐标（像素）
     */
    fun setPosition(x: Int, y: Int) {
        if (!isTopped || mTargetView == null) return

        // Silently does nothing if the view's current params are not FrameLayout params, for
        // example after a caller replaced them.
        val layoutParams = mTargetView.layoutParams as? FrameLayout.LayoutParams ?: return
        // NO_GRAVITY makes the margins act as offsets from the container's top-left corner:
        // setPosition(100, 200) puts the view's left edge 100 px and its top edge 200 px from that
        // corner.
        layoutParams.gravity = Gravity.NO_GRAVITY
        layoutParams.leftMargin = x
        layoutParams.topMargin = y
        // Assigning the params back triggers a new layout pass, so the change is applied at once.
        mTargetView.layoutParams = layoutParams

        // 更新缓存的布局参数
        mCustomLayoutParams = layoutParams
    }

    /**
     * 动态更新View的对齐方式（仅在置顶状态下有效）。
     *
     * @param gravity [Int] 新的对齐方式
     */
    fun setGravity(gravity: Int) {
        if (!isTopped || mTargetView == null) return

        val layoutParams = mTargetView.layoutParams as? FrameLayout.LayoutParams ?: return
        // The existing margins stay in place, so after setPosition() they still offset the view
        // from the new gravity edge.
        layoutParams.gravity = gravity
        mTargetView.layoutParams = layoutParams

        // 更新缓存的布局参数
        mCustomLayoutParams = layoutParams
    }

}
