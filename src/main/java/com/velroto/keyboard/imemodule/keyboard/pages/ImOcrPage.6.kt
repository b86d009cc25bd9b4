package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Context
import android.util.Log
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.keyboard.R
import com.velroto.keyboard.databinding.LayoutImOcrBinding
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.Role

class ImOcrPage {
    private val TAG = "ImOcrPage"
    private lateinit var ocrBinding: LayoutImOcrBinding
    private lateinit var imHelpBackPage: ImHelpBackPage

    // ========== Tab状态 ==========
    private var position: Int = 0

    // ========== 弹窗相关 ==========
    private var isMasterPopupShowing = false
    private var isStylePopupShowing = false

    // ========== 识图相关 ==========
    private var selectedRoleId: Int = 0  // 当前选中的角色ID
    private var isFirstChange: Boolean = true  // 标记是否第一次改变角色（用于处理首次选择扣分）

    // 存储所有角色数据
    private var allRoles: List<Role> = emptyList()

    // 识图风格列表适配器
    private var ocrStyleAdapter: OcrStyleAdapter? = null
    // 风格弹窗适配器
    private var stylePopupAdapter: StylePopupAdapter? = null

    // 每个风格的识图回复和思考内容缓存（key: roleId）
    private val ocrStyleCacheMap = mutableMapOf<Int, OcrStyleCache>()

    private fun showStylePopup() {

        // 重新设置选中状态
        if (allRoles.isNotEmpty()) {
            stylePopupAdapter?.setData(allRoles, selectedRoleId)
        }

        // 更新箭头为向上
        ocrBinding.styleBtnArrow.setImageResource(R.drawable.ic_arrow_up)

        // 计算弹窗位置，贴合按钮左边边缘
        ocrBinding.styleBtn.post {
            val styleBtnLocation = IntArray(2)
            ocrBinding.styleBtn.getLocationInWindow(styleBtnLocation)

            val mainLayoutLocation = IntArray(2)
            ocrBinding.mainLayout.getLocationInWindow(mainLayoutLocation)

            // 计算弹窗宽度：按钮宽度加点间距
            val popupWidth = ocrBinding.styleBtn.width + dpToPx(8) // 增加点间距

            // 计算弹窗位置：按钮的左边 + 按钮宽度 - 弹窗宽度
            val styleBtnLeft = styleBtnLocation[0] + ocrBinding.styleBtn.width + dpToPx(4) - popupWidth
            val mainLayoutLeft = mainLayoutLocation[0]

            // 计算相对于 mainLayout 的左边距
            val relativeLeft = styleBtnLeft - mainLayoutLeft

            // 计算弹窗位置：按钮底部上方
            val styleBtnTop = styleBtnLocation[1]
            val mainLayoutTop = mainLayoutLocation[1]
            val relativeTop = styleBtnTop - mainLayoutTop - dpToPx(4) // 按钮上方4dp间距

            // 应用位置到弹窗
            val layoutParams =
                ocrBinding.stylePopupContainer.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            layoutParams.marginStart = relativeLeft
            layoutParams.topMargin = relativeTop
            layoutParams.width = popupWidth
            ocrBinding.stylePopupContainer.layoutParams = layoutParams

            // 显示弹窗
            ocrBinding.stylePopupContainer.visibility = View.VISIBLE
            isStylePopupShowing = true

            // 显示模糊背景
            ocrBinding.blurParent.visibility = View.VISIBLE



            // 计算显示6个item的最大高度
            val itemHeight = dpToPx(38) // 每个item的高度（包含padding）
            val maxItemsVisible = 6
            val maxHeight = itemHeight * maxItemsVisible

            // 重新测量弹窗高度
            val layoutParams2 = ocrBinding.rvStylePopup.layoutParams
            layoutParams2.height =
                if ((stylePopupAdapter?.itemCount ?: 0) <= maxItemsVisible) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    maxHeight
                }
        }

    }

    /**
     * 隐藏风格弹窗
     */
    private fun hideStylePopup(

    ) {

        // 隐藏弹窗
        ocrBinding.stylePopupContainer.visibility = View.INVISIBLE
        isStylePopupShowing = false

        // 更新箭头为向下
        ocrBinding.styleBtnArrow.setImageResource(R.drawable.ic_arrow_down)

        // 隐藏模糊背景（如果主弹窗也没显示）
        if (!isMasterPopupShowing) {
            ocrBinding.blurParent.visibility = View.GONE
        }
    }

    /**
     * dp转px
     */
    private fun dpToPx(dp: Int): Int {
        val density = ocrBinding.root.context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 恢复之前的风格选中
     */
    private fun restorePreviousStyleSelection() {
        val previousPosition = ocrStyleAdapter?.getData()?.indexOfFirst { it.role_id == selectedRoleId } ?: -1
        if (previousPosition >= 0) {
            ocrStyleAdapter?.setSelectedPosition(previousPosition)
            Log.i(TAG, "恢复之前的样式选中: role_id=$selectedRoleId, position=$previousPosition")
        }
    }

    /**
     * 保存当前识图风格的缓存
     */
    fun saveCurrentStyleCache() {
        if (selectedRoleId <= 0) return

        // 保存帮我回滚动位置
        val backLayoutManager = imHelpBackPage. binding.rvOcr.layoutManager as? LinearLayoutManager
        val backScrollPosition = backLayoutManager?.findFirstVisibleItemPosition() ?: 0

        // 深拷贝帮我回列表
        val backItemsCopy = imHelpBackPage.ocrAdapter.getItems().map { it.copy().apply {
            isTestEnd = it.isTestEnd
            taskTime = it.taskTime
            isLoading = it.isLoading
            layoutType = it.layoutType
        }}

        // 获取思考内容
        val thinkContent = getImHelpThinkPage().getCurrentContent()

        val cache = OcrStyleCache(
            backItems = backItemsCopy,
            backScrollPosition = backScrollPosition,
            thinkContent = thinkContent,
            currentSseResult = imHelpBackPage.currentSseResult,
            currentThickSseResult = imHelpBackPage.currentThickSseResult,
            hasDeductedCredits = !isFirstChange,
            currentTabPosition = position
        )

        ocrStyleCacheMap[selectedRoleId] = cache

        Log.i(TAG, "💾 保存识图风格缓存 - roleId=$selectedRoleId, 回复数=${backItemsCopy.size}, 滚动位置=$backScrollPosition, 已扣分=${!isFirstChange}, Tab位置=$position")
    }

    /**
     * 恢复识图风格缓存
     *
     * @param roleId 角色ID
     * @return Boolean: true=恢复成功（无需重新识图），false=无缓存（需要重新识图）
     */
    fun restoreStyleCache(roleId: Int): Boolean {
        val cache = ocrStyleCacheMap[roleId]

        if (cache == null) {
            // 没有缓存，需要重新识图
            Log.i(TAG, "🔍 未找到识图风格缓存 - roleId=$roleId，需要重新识图")
            return false
        }

        hideLoading()

        // 🔥 暂时禁用动画，恢复到精确位置后再启用
        val originalItemAnimator = imHelpBackPage.binding.rvOcr.itemAnimator
        imHelpBackPage.binding.rvOcr.itemAnimator = null

        // 恢复帮我回列表（深拷贝确保不被外部修改）
        val backItemsCopy = cache.backItems.map { it.copy().apply {
            isTestEnd = it.isTestEnd
            taskTime = it.taskTime
            isLoading = it.isLoading
            layoutType = it.layoutType
        }}
        imHelpBackPage.ocrAdapter.submitList(backItemsCopy)

        // 恢复滚动位置（精确定位，无动画）
        imHelpBackPage.binding.rvOcr.post {
            val layoutManager = imHelpBackPage.binding.rvOcr.layoutManager as? LinearLayoutManager

            //  精确定位到保存的位置
            layoutManager?.scrollToPositionWithOffset(cache.backScrollPosition, 0)

            //  恢复动画
            imHelpBackPage.binding.rvOcr.postDelayed({
                imHelpBackPage.binding.rvOcr.itemAnimator = originalItemAnimator
            }, 100)
        }

        // 恢复思考内容
        getImHelpThinkPage().restoreContent(cache.thinkContent)

        // 恢复识图结果
        imHelpBackPage.currentSseResult = cache.currentSseResult
        imHelpBackPage.currentThickSseResult = cache.currentThickSseResult

        // 显示列表和内容
        if (backItemsCopy.isNotEmpty()) {
            imHelpBackPage.binding.rvOcr.visibility = View.VISIBLE
        }

        // 恢复Tab位置
        position = cache.currentTabPosition
        ocrBinding.helpTabs.post {
            ocrBinding.helpTabs.setCurrentTab(cache.currentTabPosition)
            Log.i(TAG, "📑 恢复标签页位置到: ${if (cache.currentTabPosition == 0) "帮我回" else "帮我想"}")
        }

        Log.i(TAG, "✅ 恢复识图风格缓存（无动画）- roleId=$roleId, 回复数=${cache.backItems.size}, 滚动位置=${cache.backScrollPosition}, Tab=${cache.currentTabPosition}")

        return true
    }

    /**
     * 清空所有识图风格缓存
     */
    fun clearAllStyleCache() {
        ocrStyleCacheMap.clear()
        Log.i(TAG, "🗑️ 清空所有识图风格缓存")
    }

    fun vibratorShort(milliseconds: Long = 100) {
        if (!SPHolder.isVibrateEnable()) {
            return
        }
        val vibrator = ocrBinding.root.context
            .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) {
            val effect = VibrationEffect.createOneShot(milliseconds, -1)
            vibrator.vibrate(effect)
        }
    }

}
