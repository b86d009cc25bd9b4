package com.velroto.keyboard.imemodule.keyboard.pages

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.velroto.keyboard.databinding.LayoutImMainBinding
import com.velroto.keyboard.databinding.LayoutImOcrBinding
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.startVibrator
import com.velroto.keyboard.widget.TextSwitcherUtil
import com.velroto.msg.register
import com.velroto.repo.ApplicationImp
import com.velroto.repo.SPHolder
import com.velroto.report.ReportManager
import com.velroto.utils.setOnSingleClickListener

/**
 * OCR page of the keyboard: inflates its layout and wires up the close,
 * master, style and dialog buttons.
 */
class ImOcrPage(val service: ImService, private val binding: LayoutImMainBinding) {
    lateinit var imHelpBackPage: ImHelpBackPage
    lateinit var ocrBinding: LayoutImOcrBinding

    private var switcherUtil: TextSwitcherUtil? = null
    private var secondSwitcherUtil: TextSwitcherUtil? = null

    var isMaster = false

    //收费模式点击是否结束，避免重复点击
    var isOver = false

    private var isMasterPopupShowing = false  // 专业人设弹窗是否已显示
    private var isStylePopupShowing = false  // 新人设弹窗是否已显示

    // 识图模式风格列表相关
    private var selectedRoleId: Int = 0  // 当前选中的 roleId
    private var isFirstChange: Boolean = false  // 是否是第一次切换新人设（用于减分标识）
    private var pendingRoleId: Int = 0  // 待切换的新人设 roleId
    private var pendingRoleName: String? = null  // 待切换的新人设名称
    private var ocrStyleAdapter: OcrStyleAdapter? = null  // Adapter 实例管理


    fun onCreate() {
        ocrBinding = LayoutImOcrBinding.inflate(LayoutInflater.from(service.baseContext))
        binding.ocrMain.addView(ocrBinding.root, FrameLayout.LayoutParams(-1, -1))

        Log.i("ImOcrPage", "onCreate")

        ocrBinding.closeOcr.setOnSingleClickListener {
            Log.i("ImOcrPage", "closeOcr")
            //收起详情列表
            hideMasterPopup()
            hideStylePopup()
            imHelpBackPage.collapseAllExplanations()
            imHelpBackPage.clearListView()
            imHelpBackPage.setCurrentSseResult("")
            imHelpBackPage.setCurrentThickSseResult("")
            imHelpThinkPage.initThinkContent()
            isFirstChange = true
            imHelpBackPage.ocrAdapter.clearMoreCount()
            binding.ocrMain.visibility = View.GONE
            ReportManager.onPageEnd("image_analysis_result_page")
            ReportManager.onEvent(service.applicationContext, "click_close_button")
            switcherUtil!!.releaseTextSwitcher()
            secondSwitcherUtil!!.releaseTextSwitcher()
        }

        // 设置 blurParent 的点击监听器，点击非人设选择区域时关闭弹窗
        ocrBinding.blurParent.setOnClickListener {
            if (isMasterPopupShowing || isStylePopupShowing) {
                hideMasterPopup()
                hideStylePopup()
            }
        }

        register(msg)
        //帮助和返回
        imHelpBackPage = ImHelpBackPage()
        imHelpBackPage.onCreate(ocrBinding, this)
        //识图和思考
        imHelpThinkPage = ImHelpThinkPage()
        imHelpThinkPage.onCreate(ocrBinding, this)

        // 初始化新人设风格列表
        initStyleRecyclerView()
        
        // 加载识图人设列表
        loadOcrRoles()

        // 初始化专业模式和新人设标签
        initTabs()

        // 根据用户信息初始化专业模式
        val user = SPHolder.user
        if (user != null) {
            val master = user.isMaster ?: false
            isMaster = master
            changeMasterMode(true)
        }

        // 初始化新人设弹窗
        initStylePopup()

        // 专业人设面板点击事件 - 使用单击监听器，展开弹窗
        ocrBinding.masterBtn.setOnSingleClickListener {
            ocrBinding.root.context.startVibrator()
            if (isMasterPopupShowing) {
                hideMasterPopup()
            } else {
                hideStylePopup()
                showMasterPopup()
            }
        }

        // 专业人设折叠状态点击事件 - 展开专业人设面板
        ocrBinding.masterBtnCollapsed.setOnSingleClickListener {
            ocrBinding.root.context.startVibrator()
            animateExpandMasterBtn(ImOcrPageOnCreateClosure5x1(this))
        }

        // 新人设面板点击事件 - 使用单击监听器，展开弹窗
        ocrBinding.styleBtn.setOnSingleClickListener {
            ocrBinding.root.context.startVibrator()
            if (isStylePopupShowing) {
                hideStylePopup()
            } else {
                hideMasterPopup()
                showStylePopup()
            }
        }

        // 新人设折叠状态点击事件 - 展开新人设面板
        ocrBinding.styleBtnCollapsed.setOnSingleClickListener {
            ocrBinding.root.context.startVibrator()
            animateExpandStyleBtn(ImOcrPageOnCreateClosure7x1(this))
        }

        // 获取当前主题
        ThemeManager.getActiveTheme()

        // 专业人设弹窗中新人设标签点击事件
        ocrBinding.popupModeItem.setOnSingleClickListener {
            if (!isOver) {
                toastWaitTip()
                return@setOnSingleClickListener
            }
            ocrBinding.root.context.startVibrator()
            isMaster = !isMaster
            changeMasterMode()
            hideMasterPopup()
        }

        //收费模式点击“我知道了”
        ocrBinding.btnMasterRecognitionDetermine.setOnSingleClickListener {
            if (SPHolder.user?.remainingUsage!! < 3 && !SPHolder.user?.isVip!!) {
                ocrBinding.dialogMasterRecognition.visibility = View.GONE

                ocrBinding.dialogMasterTip.visibility = View.VISIBLE
                return@setOnSingleClickListener
            }
            hideDialog()
            imHelpBackPage.clearListView()
            imHelpBackPage.setCurrentSseResult("")
            imHelpBackPage.setCurrentThickSseResult("")
            imHelpThinkPage.initThinkContent()
            isFirstChange = true
            imHelpBackPage.ocrAdapter.clearMoreCount()
            switcherUtil!!.releaseTextSwitcher()
            secondSwitcherUtil!!.releaseTextSwitcher()
            //清理服务端session_id消息
            ApplicationImp.setSessionId("")
            //重新发起识图请求
            imHelpBackPage.requestAiSuggest(false, true)
        }

        // 收费模式点击取消
        ocrBinding.btnMasterRecognitionCancel.setOnSingleClickListener {
            hideDialog()
        }

        // 收费模式点击专业模式
        ocrBinding.btnProMaster.setOnSingleClickListener {
            hideDialog()
        }

        // 专业人设关闭按钮
        ocrBinding.dialogCloseBtn.setOnSingleClickListener {
            hideDialog()
        }

        // 专业人设使用按钮
        ocrBinding.btnMasterTipDetermine.setOnSingleClickListener {
            goToProductPage(service.applicationContext)
        }

        // 专业人设取消按钮
        ocrBinding.btnMasterTipCancel.setOnSingleClickListener {
            hideDialog()
        }

        // 新人设使用按钮
        ocrBinding.btnPointTipDetermine.setOnSingleClickListener {
            goToProductPage(service.applicationContext)
        }

        // 新人设取消按钮
        ocrBinding.btnPointTipCancel.setOnSingleClickListener {
            hideDialog()
        }

        // 切换人设提示
        ocrBinding.btnStyleChangeCancel.setOnSingleClickListener {
            hideDialog()
            // 取消切换，确认选择新人设：更新选中状态、缓存（下次生效）
            selectedRoleId = pendingRoleId
            SPHolder.lastOcrRoleId = pendingRoleId
            Log.i("ImOcrPage", "✅ 取消切换 - 确认选择新人设: $pendingRoleName, role_id: $pendingRoleId, 已保存，下次生效")
            // 更新按钮头像
            val allRoles = ocrStyleAdapter?.getData() ?: emptyList()
            val selectedRole = allRoles.find { it.role_id == pendingRoleId }
            if (selectedRole != null) {
                updateStyleButtonAvatar(selectedRole)
            }
            toastStyleSwitched()
        }

        // 切换人设确定
        ocrBinding.btnStyleChangeDetermine.setOnSingleClickListener {
            hideDialog()
            // 首先保存当前风格的缓存（如果有）
            saveCurrentStyleCache()
            // 切换到新风格：更新选中状态和缓存
            val oldRoleId = selectedRoleId
            selectedRoleId = pendingRoleId
            SPHolder.lastOcrRoleId = pendingRoleId
            Log.i("ImOcrPage", "🔄 切换识图样式 - 从 roleId=$oldRoleId 到 $pendingRoleName(roleId=$pendingRoleId)")
            // 更新按钮头像
            val allRoles = ocrStyleAdapter?.getData() ?: emptyList()
            val selectedRole = allRoles.find { it.role_id == pendingRoleId }
            if (selectedRole != null) {
                updateStyleButtonAvatar(selectedRole)
            }
            // 重置扣分标识
            isFirstChange = true
            Log.i("ImOcrPage", "✅ 切换到新风格（无缓存），重置扣分标识 isFirstChange = true")
            Log.i("ImOcrPage", "📡 新风格无缓存，开始重新识图")
            //清理服务端session_id消息
            ApplicationImp.setSessionId("")
            //重新发起识图请求
            imHelpBackPage.requestAiSuggest(false, true)
        }
    }

}
