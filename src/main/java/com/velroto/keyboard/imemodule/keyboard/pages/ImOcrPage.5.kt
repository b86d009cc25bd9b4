package com.velroto.keyboard.imemodule.keyboard.pages

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.keyboard.R
import com.velroto.keyboard.StyleSettingsActivity
import com.velroto.keyboard.databinding.LayoutImOcrBinding
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.startVibrator
import com.velroto.repo.SPHolder

class ImOcrPage(
    val service: ImService
) {
    
    companion object {
        private const val TAG = "ImOcrPage"
    }
    
    // View绑定
    lateinit var ocrBinding: LayoutImOcrBinding
        private set
    
    // 风格弹出框适配器
    private var stylePopupAdapter: StylePopupAdapter? = null
    
    // 大师模式状态（默认关闭）
    private var isMaster = false
    
    // 风格弹出框是否展开
    private var isStylePopupShowing = false
    
    // 大师模式弹出框是否展开
    private var isMasterPopupShowing = false
    
    // 当前选中的风格ID
    private var selectedRoleId: Int = 0
    
    // 是否为首次切换到该风格
    private var isFirstChange = false
    
    // 各风格的识图缓存（按roleId）
    private val ocrStyleCacheMap: MutableMap<Int, OcrStyleCache> = mutableMapOf()
    
    /**
     * 折叠风格按钮动画的逐帧更新：按进度调整按钮宽度和头像尺寸，并淡出文字和箭头
     */
    private fun updateCollapseStyleBtn(
        startWidth: Int,
        endWidth: Int,
        startAvatarSize: Int,
        endAvatarSize: Int,
        animator: ValueAnimator
    ) {
        val progress = animator.animatedValue as Float
        
        // 按钮宽度从起始值收缩到目标值
        val width = (startWidth - (startWidth - endWidth) * progress).toInt()
        val btnParams = ocrBinding.styleBtn.layoutParams
        btnParams.width = width
        ocrBinding.styleBtn.layoutParams = btnParams
        
        // 头像尺寸从起始值过渡到目标值
        val avatarSize = (startAvatarSize + (endAvatarSize - startAvatarSize) * progress).toInt()
        val avatarParams = ocrBinding.styleBtnAvatar.layoutParams
        avatarParams.width = avatarSize
        avatarParams.height = avatarSize
        ocrBinding.styleBtnAvatar.layoutParams = avatarParams
        
        // 前半段淡出文字和箭头，后半段保持完全透明
        if (progress < 0.5f) {
            val alpha = 1.0f - progress * 2.0f
            ocrBinding.styleBtnText.alpha = alpha
            ocrBinding.styleBtnArrow.alpha = alpha
        } else {
            ocrBinding.styleBtnText.alpha = 0.0f
            ocrBinding.styleBtnArrow.alpha = 0.0f
        }
    }
    
    /**
     * 初始化风格弹出框
     */
    private fun initStylePopup() {
        // 初始化Adapter
        stylePopupAdapter = StylePopupAdapter()
        ocrBinding.rvStylePopup.layoutManager = LinearLayoutManager(service.baseContext)
        ocrBinding.rvStylePopup.adapter = stylePopupAdapter
        
        // 设置更多风格按钮点击监听
        stylePopupAdapter?.setOnMoreStyleClickListener {
            // 隐藏当前弹框
            hideStylePopup()
            // 跳转到StyleSettingsActivity
            val intent = Intent(service.baseContext, StyleSettingsActivity::class.java).apply {
                putExtra("type", 2)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            service.baseContext.startActivity(intent)
        }
        
        // 设置弹框容器的毛玻璃color（根据主题）
        val popupOverlayColor = if (ThemeManager.getActiveTheme().isDark()) {
            // 深色主题：使用半透明的深紫色遮罩
            android.graphics.Color.parseColor("#CC1A0A2E")
        } else {
            // 浅色主题：使用紫色调
            android.graphics.Color.parseColor("#E8E0F0")
        }
        ocrBinding.masterPopupContainer.setOverlayColor(popupOverlayColor)
        ocrBinding.stylePopupContainer.setOverlayColor(popupOverlayColor)
        
        // 设置风格选择监听
        stylePopupAdapter?.setOnItemClickListener { role ->
            val targetRoleId = role.role_id
            
            // 震动反馈
            val view = ocrBinding.root
            view.context.startVibrator()
            
            // 如果是当前正在使用的风格，直接关闭弹框
            if (targetRoleId == selectedRoleId) {
                hideStylePopup()
                return@setOnItemClickListener
            }
            
            // 检查动画是否进行中，如果进行中则Toast并返回
            if (!isOver()) {
                toastWaitTip()
                return@setOnItemClickListener
            }
            
            // 检查目标风格是否有缓存
            val hasCache = ocrStyleCacheMap.containsKey(targetRoleId)
            
            if (hasCache) {
                // 有缓存：直接切换，不弹窗
                Log.i(TAG, "🎯 目标风格有缓存（弹出框），直接切换不弹窗")
                
                // 保存当前风格的缓存
                saveCurrentStyleCache()
                
                // 直接切换到缓存的风格
                val oldRoleId = selectedRoleId
                selectedRoleId = targetRoleId
                SPHolder.setLastOcrRoleId(selectedRoleId)
                
                Log.i(TAG, "🔄 切换识图样式（弹出框）- 从 roleId=$oldRoleId 到 ${role.role_name}(roleId=$selectedRoleId)")
                
                // 更新Button头像
                updateStyleButtonAvatar(role)
                
                // 缓存中尚未扣费时，标记为首次切换
                val cache = ocrStyleCacheMap[targetRoleId]!!
                if (!cache.hasDeducted) {
                    isFirstChange = true
                }
                
                // 恢复相应的缓存状态
                restoreStyleCache(targetRoleId)
                
                // 关闭弹框
                hideStylePopup()
            } else {
                // 无缓存：显示对话框确认
                Log.i(TAG, "⚠️ 目标风格无缓存（弹出框），显示确认对话框")
                pendingRoleId = targetRoleId
                pendingRoleName = role.role_name ?: ""
                
                // 关闭弹框
                hideStylePopup()
                
                // 显示确认对话框
                showStyleChangeDialog()
            }
        }
    }
    
    private var pendingRoleId: Int = 0
    private var pendingRoleName: String = ""
    
    /**
     * 显示大师模式弹出框（定位在按钮上方）
     */
    internal fun showMasterPopup() {
        val context = ocrBinding.root.context
        val theme = ThemeManager.getActiveTheme()
        
        // 更新弹出框中的图标和文字（跟随当前模式反转）
        if (isMaster) {
            // 当前是大师模式，显示普通模式选项
            val iconRes = R.drawable.ic_master_nomal_im
            ThemeResourceUtils.getDrawable(context, iconRes, theme.isDark())?.let { drawable ->
                ocrBinding.popupModeIcon.setImageDrawable(drawable)
            } ?: ocrBinding.popupModeIcon.setImageResource(iconRes)
            ocrBinding.popupModeText.text = "普通模式"
        } else {
            // 当前是普通模式，显示大师模式选项
            val iconRes = R.drawable.ic_master_selected_im
            ThemeResourceUtils.getDrawable(context, iconRes, theme.isDark())?.let { drawable ->
                ocrBinding.popupModeIcon.setImageDrawable(drawable)
            } ?: ocrBinding.popupModeIcon.setImageResource(iconRes)
            ocrBinding.popupModeText.text = "大师模式"
        }
        
        // 应用主题颜色到 popupModeItem
        ocrBinding.popupModeText.setTextColor(ThemeResourceUtils.getColor(context, R.color.im_popup_text, theme.isDark()))
        
        // 应用主题背景到 popupModeItem
        ThemeResourceUtils.getDrawable(context, R.drawable.bg_im_popup_item_1, theme.isDark())?.let { drawable ->
            ocrBinding.popupModeItem.background = drawable
        }
        
        // 更新按钮箭头为向上
        ocrBinding.masterBtnArrow.setImageResource(R.drawable.ic_arrow_up)
        
        // 等待布局完成后计算位置
        ocrBinding.masterBtn.post {
            // 计算按钮在整个视图中的位置
            val buttonLocation = IntArray(2)
            ocrBinding.masterBtn.getLocationInWindow(buttonLocation)
            
            // 计算父布局的位置（使用mainLayout作为参考）
            val parentLocation = IntArray(2)
            ocrBinding.mainLayout.getLocationInWindow(parentLocation)
            
            // 计算弹出框相对于父布局的位置
            // X: 按钮左边缘 - 4dp（向左移动4dp）
            // Y: 按钮顶部 - 4dp（向上移动4dp）
            val xOffset = buttonLocation[0] - parentLocation[0] - dpToPx(4)
            val yOffset = buttonLocation[1] - parentLocation[1] - dpToPx(4)
            
            // 更新容器的位置和宽度
            val layoutParams = ocrBinding.masterPopupContainer.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            layoutParams.marginStart = xOffset
            layoutParams.topMargin = yOffset
            // 宽度比按钮多8dp（左右各4dp扩张）
            layoutParams.width = ocrBinding.masterBtn.width + dpToPx(8)
            ocrBinding.masterPopupContainer.layoutParams = layoutParams
            
            // 显示容器
            ocrBinding.masterPopupContainer.visibility = View.VISIBLE
            
            isMasterPopupShowing = true
            // 显示模糊背景
            ocrBinding.blurParent.visibility = View.VISIBLE
        }
    }
    
    /**
     * 隐藏大师模式弹出框
     */
    private fun hideMasterPopup() {
        // 立即隐藏弹框
        ocrBinding.masterPopupContainer.visibility = View.INVISIBLE
        
        isMasterPopupShowing = false
        
        // 更新箭头为向下
        ocrBinding.masterBtnArrow.setImageResource(R.drawable.ic_arrow_down)
        
        // 仅当两个框都不显示时才隐藏模糊背景
        if (!isStylePopupShowing) {
            ocrBinding.blurParent.visibility = View.GONE
        }
    }
    
}
