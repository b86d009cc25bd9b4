package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.velroto.keyboard.R
import com.velroto.keyboard.databinding.LayoutImOcrBinding
import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.keyboard.widget.AutoHeightPager
import com.velroto.keyboard.widget.TabAIBackLayout
import com.velroto.keyboard.widget.TabAIThinkBackLayout
import com.velroto.keyboard.widget.TextSwitcherUtil
import com.velroto.repo.api.AISuggestionData

class ImOcrPage {
    lateinit var ocrBinding: LayoutImOcrBinding
    var position = 0

    lateinit var imHelpBackPage: ImHelpBackPage
    private lateinit var backTabLayout: TabAIBackLayout
    private lateinit var thinkBackTabLayout: TabAIThinkBackLayout
    private var stylePopupAdapter: StylePopupAdapter? = null
    private var ocrStyleAdapter: OcrStyleAdapter? = null
    private var switcherUtil:TextSwitcherUtil?=null
    private var secondSwitcherUtil:TextSwitcherUtil?=null


    fun refresh() {
    }

    fun updateTheme(theme: Theme) {
        try {
            // 更新OCR主布局
            if (::ocrBinding.isInitialized) {
                val binding = ocrBinding
                val context = binding.root.context

                // 更新根布局和主布局背景
                binding.root.setBackgroundColor(theme.barColor)
                binding.mainLayout.setBackgroundColor(theme.barColor)
                binding.emptyMain.setBackgroundColor(theme.barColor)
                binding.loadingRoot.setBackgroundColor(theme.barColor)
                binding.rvStyle.setBackgroundColor(theme.barColor)
                // OCR标签页背景
                ThemeResourceUtils.getDrawable(context, R.drawable.bg_keyboard_tabs, theme.isDark)?.let { drawable ->
                    binding.helpTabs.background = drawable
                }

                // 更新文字切换动画
                switcherUtil?.applyTheme(theme)
                secondSwitcherUtil?.applyTheme(theme)

                // 更新标签页控件样式
                binding.helpTabs.apply {
                    val selectedTextColor = ThemeResourceUtils.getColor(context, R.color.keyboard_tab_item_text, theme.isDark)
                    val normalTextColor = ThemeResourceUtils.getColor(context, R.color.keyboard_tab_item_text_normal, theme.isDark)
                    val customTabBgColor = ThemeResourceUtils.getColor(context, R.color.keyboard_tab_item, theme.isDark)
                    applyThemeColors(selectedTextColor, normalTextColor, customTabBgColor, 0, 0)
                }

                // 更新关闭按钮和dialog关闭按钮图标
                ThemeResourceUtils.getDrawable(context, R.drawable.ic_im_close, theme.isDark)?.let { drawable ->
                    binding.closeOcr.setImageDrawable(drawable)
                    binding.dialogCloseBtn.setImageDrawable(drawable)
                }
                // 发送按钮背景、文字颜色及提示文字颜色
                ThemeResourceUtils.getDrawable(context, R.drawable.bg_keyboard_btn_normal, theme.isDark)?.let { drawable ->
                    binding.btnSend.background = drawable
                }
                binding.btnSend.setTextColor(ThemeResourceUtils.getColor(context, R.color.white, theme.isDark))
                binding.tvTip.setTextColor(ThemeResourceUtils.getColor(context, R.color.im_target_item_tab, theme.isDark))

                // 更新积分提示dialog背景
                ThemeResourceUtils.getDrawable(context, R.drawable.bg_im_pop_default, theme.isDark)?.let { drawable ->
                    listOf(binding.popTopTip, binding.popPointsTip, binding.popSpendPoints, binding.popWaitTip).forEach { view ->
                        drawable.constantState?.newDrawable()?.mutate()?.let { view.background = it }
                    }
                }

                // 更新弹窗背景
                ThemeResourceUtils.getDrawable(context, R.drawable.bg_master_recognition_dialog, theme.isDark)?.let { drawable ->
                    listOf(binding.dialogPointTip, binding.dialogMasterRecognition, binding.dialogMasterTip, binding.dialogProMasterTip, binding.dialogStyleChange).forEach { view ->
                        drawable.constantState?.newDrawable()?.mutate()?.let { view.background = it }
                    }
                }

                //更新思考页面
                    ThemeResourceUtils.getDrawable(context,R.drawable.bg_reply_think_loading, theme.isDark)?.let { drawable ->
                    val  linearLayout = binding.root.findViewById<View>(R.id.linearLayout)
                            linearLayout?.let { view ->
                 view.background = drawable
                                    }
                         }

                // 更新气泡弹窗遮罩
                val overlayColor = if (theme.isDark) Color.parseColor("#CC1A0A2E") else Color.parseColor("#E8E0F0")
                binding.masterPopupContainer.setOverlayColor(overlayColor)
                binding.stylePopupContainer.setOverlayColor(overlayColor)

                // 更新样式气泡弹窗适配器
                stylePopupAdapter?.applyTheme(theme)

                // 更新改写类型切换文字
                binding.popupModeText.setTextColor(
                    ThemeResourceUtils.getColor(context, R.color.im_popup_text, theme.isDark)
                )

                // 更新样式按钮背景
                updateStyleButtonBackground(theme)
                // 更新Master按钮样式
                applyMasterButtonTheme(theme)

                // 更新 OCR 样式适配器
                ocrStyleAdapter?.applyTheme(theme)

                // 更新返回内容标签页
                if (::backTabLayout.isInitialized) {
                    backTabLayout.updateTheme(theme)
                }
                if (::thinkBackTabLayout.isInitialized) {
                    thinkBackTabLayout.updateTheme(theme)
                }
                imHelpBackPage.updateTheme(theme)

                // 更新思考页面
                getImHelpThinkPage().updateTheme(theme)
                Log.d("themechange", "ImOcrPage.updateTheme 完成")
            }
        } catch (e: Exception) {
            Log.w("themechange", "ImOcrPage.updateTheme 失败: ${e.message}")
        }
    }

    private data class OcrStyleCache(
        val backItems: List<AISuggestionData>,
        val backScrollPosition: Int,

        val thinkContent: String,
        val currentSseResult: String,
        val currentThickSseResult: String,
        val hasDeducted: Boolean,
        val currentTabPosition: Int // 记录切换时的标签页位置
    )

    class TabsAdapter(private val views: List<View>) : androidx.viewpager.widget.PagerAdapter(), AutoHeightPager {
        override fun getCount(): Int = views.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getView(position: Int): View = views[position]
    }
}
