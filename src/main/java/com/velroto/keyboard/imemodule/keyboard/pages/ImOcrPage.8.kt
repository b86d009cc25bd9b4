package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.flyco.tablayout.listener.OnTabChangeListener
import com.velroto.keyboard.R
import com.velroto.keyboard.ScreenCaptureActivity
import com.velroto.keyboard.databinding.LayoutImOcrBinding
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.startVibrator
import com.velroto.keyboard.widget.TabAIBackLayout
import com.velroto.keyboard.widget.TabAIThinkBackLayout
import com.velroto.keyboard.widget.TextSwitcherUtil
import com.velroto.pay.ProductActivity
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.Role
import com.velroto.report.ReportManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// This excerpt is one part of ImOcrPage: it holds the style-button avatar update, the
// intent launchers, the tab set-up with its listener and adapter, and the loading and
// error display. Members used here but declared in other parts:
//   fun isMaster(): Boolean
//   fun blurView(view: View)
//   private fun hideMasterPopup()
//   private fun hideStylePopup()
//   private fun toastSpentPoint()
//   class TabsAdapter
class ImOcrPage(val service: ImService) {

    private val binding = service.imMainPage.binding
    private lateinit var ocrBinding: LayoutImOcrBinding
    private var position = 0

    lateinit var imHelpBackPage: ImHelpBackPage
    lateinit var imHelpThinkPage: ImHelpThinkPage
    private var isFirstChange = true
    private var isMaster = false

    // 选择器相关变量
    private var selectedRoleId = 0

    /**
     * 更新风格按钮的头像
     * @param role 角色信息对象
     */
    private fun updateStyleButtonAvatar(role: Role) {
        // 更新展开状态的头像
        Glide.with(ocrBinding.styleBtnAvatar.context)
            .load(role.role_image)
            .placeholder(R.drawable.ic_ocr_style_btn)
            .error(R.drawable.ic_ocr_style_btn)
            .circleCrop()
            .into(ocrBinding.styleBtnAvatar)
        ocrBinding.styleBtnText.text = role.role_name ?: "默认风格"

        // 更新折叠状态的头像
        Glide.with(ocrBinding.styleBtnCollapsed.context)
            .load(role.role_image)
            .placeholder(R.drawable.ic_ocr_style_btn)
            .error(R.drawable.ic_ocr_style_btn)
            .circleCrop()
            .into(ocrBinding.styleBtnCollapsed)

        Log.i("ImOcrPage", "✅ 更新风格按钮头像: ${role.role_name}, image_url: ${role.role_image}")
    }

    /**
     * 获取当前选中的角色ID
     */
    fun getSelectedRoleId(): Int? {
        return selectedRoleId
    }

    /**
     * 跳转到商品页面
     * @param context 上下文，用于启动 Activity
     */
    private fun goToProductPage(context: Context) {
        val intent = Intent(context, ProductActivity::class.java).apply {
            // 从 Service 启动 Activity 需要添加 FLAG_ACTIVITY_NEW_TASK 标志
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // 不使用切换动画
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        context.applicationContext.startActivity(intent)
    }

    /**
     * 启动截屏授权 Activity
     * @param context 上下文，用于启动 Activity
     */
    private fun startScreenCapture(context: Context) {
        val intent = Intent(context, ScreenCaptureActivity::class.java).apply {
            // 从 Service 启动 Activity 需要添加 FLAG_ACTIVITY_NEW_TASK 标志
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // 不使用切换动画
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        context.applicationContext.startActivity(intent)
    }

    fun setThinkPosition() {
        imHelpThinkPage.setScrollPosition()
    }

    private lateinit var backTabLayout: TabAIBackLayout
    private lateinit var thinkBackTabLayout: TabAIThinkBackLayout
    private var switcherUtil: TextSwitcherUtil? = null
    private var secondSwitcherUtil: TextSwitcherUtil? = null
    private fun initTabs() {
        backTabLayout = TabAIBackLayout(ocrBinding.root.context).apply {
            updateTheme(ThemeManager.activeTheme)
        }
        thinkBackTabLayout = TabAIThinkBackLayout(ocrBinding.root.context).apply {
            updateTheme(ThemeManager.activeTheme)
        }
        ocrBinding.helpTabs.setTabs(mutableListOf<View>(backTabLayout, thinkBackTabLayout))

        ocrBinding.helpTabs.mOnTabChangeListener = object : OnTabChangeListener {
            override fun onTabSelect(selectedPosition: Int) {
                Log.i("tabs", "onTabSelect position: ${selectedPosition}, current position: $position")

                // 点击任意标签时触发震动
                startVibrator(service)

                if (position == 1 && selectedPosition != 1) {
                    Log.i("tabs", "保存帮我想的滚动位置")
                    imHelpThinkPage.saveScrollPosition()
                }

                // 首次切换时，非会员需消耗次数，次数用尽则弹出提示
                if (isFirstChange && !isMaster()) {
                    if (!SPHolder.user!!.isVip) {
                        if (SPHolder.user!!.remainingUsage == 0 && !SPHolder.user?.isVip!!) {
                            ocrBinding.dialogPointTip.visibility = View.VISIBLE
                            ocrBinding.dialogBg.visibility = View.VISIBLE
                            // 模糊 main_layout 容器作为背景
                            blurView(ocrBinding.mainLayout)
                            hideLoading()
                        } else {
                            service.imMainPage.updateUserTime(isRound = true)
                            CoroutineScope(Dispatchers.IO).launch(
                                block = ImOcrPageInitTabsOnTabSelectClosure3x1(this@ImOcrPage, selectedPosition)
                            )
                            toastSpentPoint()
                        }
                    }
                    isFirstChange = false
                }

                if (selectedPosition == 1) {
                    Log.i("tabs", "切换到帮我想页面, isFirstLoad: ${imHelpThinkPage.isFirstLoad()}, hasContent: ${imHelpThinkPage.getCurrentContent().isNotEmpty()}")
                    position = 1
                    thinkBackTabLayout.setSelectStatus(true)
                    backTabLayout.setSelectStatus(false)

                    if (imHelpThinkPage.isFirstLoad()) {
                        // 第一次加载，使用帮我回的结果刷新
                        imHelpThinkPage.refresh(imHelpBackPage.getCurrentThickSseResult())
                    } else {
                        // 不是第一次加载，使用默认参数刷新
                        imHelpThinkPage.refresh()
                    }
                } else {
                    Log.i("tabs", "切换到帮我回页面")
                    position = 0
                    backTabLayout.setSelectStatus(true)
                    thinkBackTabLayout.setSelectStatus(false)
                    // 切换到帮我回时，刷新页面
                    imHelpBackPage.refresh()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                Log.i("tabs", "onPageScrollStateChanged position: ${state}")
            }

            override fun onTabScroll(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        }
        val tabs = arrayOf("帮我回", "帮我想")
        val list = mutableListOf<View>()
        list.add(imHelpBackPage.rootView)
        list.add(imHelpThinkPage.rootView)
        mAdapter = TabsAdapter(list)
        ocrBinding.vp.adapter = mAdapter
        ocrBinding.vp.offscreenPageLimit = 2
        ocrBinding.helpTabs.setViewPager(ocrBinding.vp, tabs)
        backTabLayout.setSelectStatus(true)
        thinkBackTabLayout.setSelectStatus(false)
    }

    fun showLoading() {
        Log.i("ImOcrPage", "showLoading")
        ocrBinding.loadingRoot.visibility = View.VISIBLE
        ocrBinding.emptyMain.visibility = View.GONE
        val data = listOf(
            "正在解析截图…",
            "正在分析语境…",
            "正在运用专业知识…",
            "制定回复策略…",
            "生成具体回复措辞…",
            "最后审视整理…")
        secondSwitcherUtil?.setCustomTextList(data)
        secondSwitcherUtil?.isRandomMode = false
        secondSwitcherUtil?.switchInterval = 5 * 1000L
        secondSwitcherUtil?.setPlayOnce(true)
        secondSwitcherUtil?.startTextSwitcher()
        switcherUtil?.startTextSwitcher()
    }

    fun hideLoading() {
        Log.i("ImOcrPage", "hideLoading")
        ocrBinding.loadingRoot.visibility = View.GONE
        // 释放所有 TextSwitcher 资源，停止所有定时任务
        switcherUtil?.releaseTextSwitcher()
        secondSwitcherUtil?.releaseTextSwitcher()
    }

    fun showPage() {
        binding.ocrMain.visibility = View.VISIBLE
        // 隐藏师傅选择弹窗
        hideMasterPopup()
        // 隐藏风格选择弹窗
        hideStylePopup()
        ReportManager.onPageStart("image_analysis_result_page")
    }

    fun showError(e: String) {
        Log.i("Keyboard", "requestAiSuggest error :$e")
        // 隐藏师傅选择弹窗
        hideMasterPopup()
        // 隐藏风格选择弹窗
        hideStylePopup()
        ocrBinding.emptyMain.visibility = View.VISIBLE
        hideLoading()

        ocrBinding.popSpendPoints.visibility = View.GONE
        // 停止加载状态并清空列表数据
        imHelpBackPage.stopLoadingMore()
        imHelpBackPage.clearListView()

        // 释放所有 TextSwitcher 的定时任务
        switcherUtil?.releaseTextSwitcher()
        secondSwitcherUtil?.releaseTextSwitcher()
    }

    private lateinit var mAdapter: TabsAdapter
}
