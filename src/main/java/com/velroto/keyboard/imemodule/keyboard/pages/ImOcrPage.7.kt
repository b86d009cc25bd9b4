package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import com.velroto.keyboard.StyleSettingsActivity
import com.velroto.keyboard.databinding.LayoutImMainBinding
import com.velroto.keyboard.databinding.LayoutImOcrBinding
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.Role
import com.velroto.task.TaskManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImOcrPage(
    private val service: ImService,
    private val binding: LayoutImMainBinding
) {

    lateinit var ocrBinding: LayoutImOcrBinding

    // 页面管理
    private var position: Int = 0

    private var isOver: Boolean = false
    private var isFirstChange: Boolean = false

    // 大师模式标识
    private var isMaster: Boolean = false

    // 样式列表相关
    private var ocrStyleAdapter: OcrStyleAdapter? = null
    private var allRoles: List<Role>? = null
    private var selectedRoleId: Int = 0

    // 各风格的识图状态缓存，key 为 roleId
    private val ocrStyleCacheMap = mutableMapOf<Int, OcrStyleCache>()

    private val uiHandler: Handler = Handler(Looper.getMainLooper())

    // 切换大师模式并刷新相关界面
    fun changeMasterMode(isFirst: Boolean) {
        if (!isFirst) {
            val vibrator = ocrBinding.root.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)
                )
            }
        }

        if (isMaster) {
            val user = SPHolder.user
            user?.setMaster(true)
            if (user != null) SPHolder.user = user

            applyMasterButtonTheme(ThemeManager.getActiveTheme())

            if (!isFirst) {
                TaskManager.completeTask(service.baseContext, "14", "大师境界", null, 5)
                ocrBinding.dialogMasterRecognition.visibility = View.VISIBLE
                ocrBinding.dialogBg.visibility = View.VISIBLE
                blurView(ocrBinding.mainLayout)
            }
        } else {
            val user = SPHolder.user
            user?.setMaster(false)
            if (user != null) SPHolder.user = user
            applyMasterButtonTheme(ThemeManager.getActiveTheme())

            if (!isFirst) {
                ocrBinding.popTopTip.visibility = View.VISIBLE
                uiHandler.postDelayed(
                    { ocrBinding.popTopTip.visibility = View.GONE },
                    2000
                )
            }
        }

        // 更新风格按钮的背景
        val themeData = ThemeManager.getActiveTheme()
        updateStyleButtonBackground(themeData)
    }

    fun toastPointTip() {
        ocrBinding.popPointsTip.visibility = View.VISIBLE
        uiHandler.postDelayed({ ocrBinding.popPointsTip.visibility = View.GONE }, 4000) // 4秒后消失
    }

    /**
     * 显示风格切换提示
     */
    private fun toastStyleSwitched() {
        ocrBinding.popTopTip.text = "已切换风格人设，下次生效"
        ocrBinding.popTopTip.visibility = View.VISIBLE
        uiHandler.postDelayed({
            ocrBinding.popTopTip.apply {
                visibility = View.GONE
                text = "已退出“大师模式”，下次识图时生效" // 恢复默认文本
            }
        }, 2000) // 2秒后消失
    }

    fun setThinkString(thinkString:String){
        if(position == 1){
            imHelpThinkPage.refresh(thinkString)
        }
    }

    /**
     * 追加思考内容（流式返回）
     */
    fun appendThinkString(sequence: Long, thinkString: String) {
        imHelpThinkPage.appendContent(sequence, thinkString)
    }

    /**
     * 初始化思考卡片（开始流式返回时调用）
     */
    fun initThinkContent() {
        imHelpThinkPage.initThinkContent()
    }

    /**
     * 强制更新思考内容（流式结束时调用）
     */
    fun forceUpdateThinkContent() {
        imHelpThinkPage.forceUpdateContent()
    }

    /**
     * 初始化样式横向列表
     */
    private fun initStyleRecyclerView() {
        ocrStyleAdapter = OcrStyleAdapter()

        // 设置横向布局管理器
        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            service.baseContext,
            androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,
            false
        )
        ocrBinding.rvStyle.layoutManager = layoutManager
        ocrBinding.rvStyle.adapter = ocrStyleAdapter

        // 设置样式点击监听器 - 只负责滚动居中，由 OnStyleSelectedListener 处理选择
        ocrStyleAdapter?.setOnStyleClickListener { position ->
            // 无论是否处于锁定状态，都允许滚动居中
            val targetView = ocrBinding.rvStyle
            smoothScrollToCenter(targetView, position)
        }

        // 设置更多风格按钮点击监听器
        ocrStyleAdapter?.setOnMoreStyleClickListener {
            val intent = Intent(service.baseContext, StyleSettingsActivity::class.java)
            intent.putExtra("type", 2)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            service.baseContext.startActivity(intent)
            Log.i("ImOcrPage", "点击更多风格 - 跳转到 StyleSettingsActivity (type=2)")
        }

        // 设置样式选择监听器
        ocrStyleAdapter?.setOnStyleSelectedListener(object : OcrStyleAdapter.OnStyleSelectedListener {
            override fun onStyleSelected(role: Role, position: Int): Boolean {
                // 任务未完成，点击无效并提示
                if (!isOver()) {
                    toastWaitTip()
                    return false
                }

                val clickedRoleId = role.role_id

                // 如果点击的是当前已选中的样式，不重新识图
                if (clickedRoleId == selectedRoleId) {
                    Log.i("ImOcrPage", "点击当前已选中的样式，不重新识图")
                    return true // 已选中
                }

                // 【步骤1】检查目标聊天风格是否有缓存
                if (ocrStyleCacheMap.containsKey(clickedRoleId)) {
                    Log.i("ImOcrPage", "🎯 目标风格有缓存，直接切换不弹窗")

                    // 【步骤2】保存当前风格状态到缓存
                    saveCurrentStyleCache()

                    // 【步骤3】更新当前选中风格 - 注意：此处仅在有缓存时更新selectedRoleId
                    val oldRoleId = selectedRoleId
                    selectedRoleId = clickedRoleId
                    SPHolder.lastOcrRoleId = clickedRoleId


                    Log.i("ImOcrPage", "🔄 切换识图样式 - 从 roleId=$oldRoleId 到 ${role.role_name}(roleId=$clickedRoleId)")
                    // 【步骤4】更新顶部按钮头像
                    // 从adapter 列表中查找role对象
                    val currentRoles = ocrStyleAdapter?.getData() ?: emptyList()
                    val roleFromList = currentRoles.find { it.role_id == clickedRoleId }
                    if (roleFromList != null) {
                        updateStyleButtonAvatar(roleFromList)
                    }

                    // 【步骤5】恢复目标风格的缓存数据
                    val targetStyleCache = ocrStyleCacheMap[clickedRoleId]!!
                    if (targetStyleCache.hasDeducted) {
                        Log.i("ImOcrPage", "♻️ 恢复缓存（该风格已扣过分，不重置扣分标识）")
                        // 不修改isFirstChange，保持已扣过分的状态
                    } else {
                        isFirstChange = true
                        Log.i("ImOcrPage", "♻️ 恢复缓存（该风格未扣分，重置扣分标识 isFirstChange = true）")
                    }

                    // 【步骤6】恢复目标风格状态
                    restoreStyleCache(clickedRoleId)

                    return true // 恢复缓存成功
                } else {
                    Log.i("ImOcrPage", "⚠️ 目标风格无缓存，显示确认对话框")
                    // 无缓存，保存目标风格信息，显示确认对话框
                    pendingRoleId = clickedRoleId
                    pendingRoleName = role.role_name ?: ""
                    showStyleChangeDialog()

                    return true // 对话框已显示，等待用户确认
                }
            }
        })
    }
    // 待确认的目标风格信息（用于确认对话框）
    private var pendingRoleId: Int = 0
    private var pendingRoleName: String = ""
    /**
     * 加载识图风格的角色数据（只显示收藏的风格）
     */
    fun loadOcrRoles(){
        // 在后台线程加载数据
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val roles = repo.getRoles("2")
                if (roles == null) {
                    Log.e("ImOcrPage", "加载角色数据失败")
                    return@launch
                }

                // 对用户收藏的风格进行排序
                val sortedRoles = roles.user_roles.sortedWith(ImOcrPageLoadOcrRolesInvokeSuspendInlinedSortedByClosure1x1())

                // 只显示用户已收藏的风格（active = true）
                val activeRoles = sortedRoles.filter { it.active }

                // 更新到主线程
                uiHandler.post {
                    allRoles = activeRoles

                    // 读取上一次选择的OCR风格ID
                    val lastOcrRoleId = SPHolder.lastOcrRoleId

                    // 更新到Adapter
                    ocrStyleAdapter?.setData(activeRoles, false)
                    // 默认显示收藏的第一个风格

                    if (activeRoles.isNotEmpty()) {
                        // 尝试选中上一次的风格，如果不存在则选中第一个
                        val lastRole = activeRoles.find { it.role_id == lastOcrRoleId }
                        val targetRole = lastRole ?: activeRoles[0]
                        val targetIndex = activeRoles.indexOf(targetRole)

                        selectedRoleId = targetRole.role_id
                        ocrStyleAdapter?.setSelectedPosition(targetIndex)

                        // 滚动到选中的风格（居中）
                        ocrBinding.rvStyle.post {
                            scrollToCenterPosition(ocrBinding.rvStyle, targetIndex)
                        }

                        if (lastRole != null) {
                            Log.i("ImOcrPage", "✅ 恢复上次选择的风格: ${targetRole.role_name}, role_id=$selectedRoleId")
                        } else {
                            Log.i("ImOcrPage", "✅ 默认选中用户收藏的第一个风格: ${targetRole.role_name}, role_id=$selectedRoleId")
                        }
                        updateStyleButtonAvatar(targetRole)
                    } else {
                        selectedRoleId = 0
                        Log.i("ImOcrPage", "⚠️ 没有可用的风格")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("ImOcrPage", "加载角色数据异常: ${e.message}")
            }
        }
    }
}
