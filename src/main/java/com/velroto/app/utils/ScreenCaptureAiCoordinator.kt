/*
 * A ViewModel that runs a screen capture and then an AI analysis of the image, reporting progress
 * through stateFlow. startCaptureAndGetFile hides the keyboard, launches ScreenCaptureActivity,
 * and suspends in waitForScreenshot until a message listener wrapped in a callbackFlow delivers
 * the first result. startRequestWithFile and startLoadMore each return a cold flow that checks the
 * stored user, pre-deducts points for accounts that are neither VIP nor superuser, and passes the
 * AiReplyManager reply flow to a collector object. Each start method calls cancel first, which
 * resets the state to Idle and unregisters any pending listener. Errors become an Error state
 * before they are rethrown.
 */
package com.velroto.app.utils

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import com.hjq.toast.Toaster
import com.velroto.app.capture.CaptureState
import com.velroto.app.capture.OperationType
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.keyboard.ScreenCaptureActivity
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.msg.sendKeyboardHide
import com.velroto.msg.unregister
import com.velroto.repo.ApplicationImp
import com.velroto.repo.SPHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.transformLatest

/**
 * AI分析流程管理器
 *
 * 流程：
 * 1. 启动 ScreenCaptureActivity（只负责截屏并保存文件路径）
 * 2. 通知外部截屏完成，包含图片文件
 * 3. 外部手动调用 AI 分析，传入图片文件
 * 4. 接收结果并返回 Flow 供外部订阅
 **/
class ScreenCaptureAiCoordinator(application: Application) :
    AndroidViewModel(application) {

    /**
     * The application context is used, so launching the activity needs FLAG_ACTIVITY_NEW_TASK, as
     * set below.
     */
    internal val context: Context = application.applicationContext
    private val aiReplyManager = AiReplyManager()

    // 当前协程 Job（用于取消控制）
    private var currentJob: Job? = null

    // StateFlow 用于在 StateFlow<T> 中持有状态（外部观察）
    internal val _stateFlow = MutableStateFlow<CaptureState>(CaptureState.Idle)
    /**
     * Read-only view for observers; only code inside this module can write through _stateFlow.
     */
    val stateFlow: StateFlow<CaptureState> = _stateFlow.asStateFlow()

    // 积分扣除通知
    private val _pointsDeductionFlow = MutableStateFlow<PointsDeduction?>(null)
    /**
     * Null until the first deduction; it then keeps the latest deduction, so a new subscriber
     * receives the most recent one.
     */
    val pointsDeductionFlow: StateFlow<PointsDeduction?> = _pointsDeductionFlow.asStateFlow()

    // 在ViewModel中持有listener，便于取消注册
    internal var messageListener: Message? = null

    /**
     * Built on first access only.
     */
    val repo: KeyBoardRepo by lazy {
        KeyBoardRepoProvider()
    }

    /**
     * 启动截屏流程并返回截屏文件（不进行 AI 分析）
     *
     * 此方法只负责启动 ScreenCaptureActivity 并等待截屏完成，返回截屏文件路径。
     * AI 分析由外部手动调用 startRequestWithFile() 完成。
     *
     * @param scene 来源场景标识（默认 float_bottom）
     * @return 截屏文件，如果失败则返回 null
     */
    suspend fun startCaptureAndGetFile(scene: String = "float_bottom"): File? {
        // Capturing is set before the launch, so observers see progress even if starting the
        // activity throws. Every failure ends as an Error state and a null return, not a thrown
        // exception.
        try {
            _stateFlow.value = CaptureState.Capturing
            Log.d(TAG, "开始截屏流程，场景: $scene")


            sendKeyboardHide()

            // 启动 ScreenCaptureActivity 进行截屏
            val intent = Intent(context, ScreenCaptureActivity::class.java)
            // Android requires NEW_TASK when an activity is started from a non-Activity context.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION
            )
            //  传递场景参数
            intent.putExtra("extra_scene", scene)

            context.startActivity(intent)

            Log.d(TAG, "ScreenCaptureActivity 已启动，场景: $scene")

            // 等待截屏完成，通过 callbackFlow 等待异步 Message 消息
            val captureFile = waitForScreenshot(scene)

            // A null result and a path whose file does not exist are handled the same way:
            // Error("截屏失败") and null.
            return if (captureFile != null && captureFile.exists()) {
                // Integer division, for example 1536000 bytes is logged as 1500KB.
                Log.d(TAG, "截屏文件就绪: ${captureFile.absolutePath}, 大小: ${captureFile.length() / 1024}KB")
                _stateFlow.value = CaptureState.CaptureSuccess(captureFile)
                captureFile
            } else {
                Log.e(TAG, "截屏文件未找到或无效")
                _stateFlow.value = CaptureState.Error("截屏失败")
                null
            }

        } catch (e: Exception) {
            Log.e(TAG, "截屏流程出错: ${e.message}", e)
            _stateFlow.value = CaptureState.Error(e.message ?: "截屏失败")
            return null
        } finally {
            // Runs after success, failure or exception, so no listener stays registered once the
            // wait is over.
            messageListener?.unregister()
            messageListener = null
        }
    }

    /**
     * 使用已有文件启动 AI 分析流程（返回 Flow，供外部订阅）
     *
     * @param file 截屏文件
     * @param isMaster 是否为大师模式
     * @param isAgain 是否再次分析
     * @param roleId 角色 ID
     * @param isLongShot 是否长截屏模式
     * @return Flow<ParsedSseData> 解析后的 SSE 数据流
     */
    fun startRequestWithFile(
        file: File,
        isMaster: Boolean = false,
        isAgain: Boolean = false,
        roleId: Int? = 0,
        isLongShot: Boolean = false
    ): Flow<ParsedSseData> {
        // 取消之前的流程
        cancel()
        // Like cancel, this runs as soon as the method is called, even if the returned flow is
        // never collected.
        ApplicationImp.setPictureSent(false)

        // The flow is cold, so the points check and the deduction run again on each collection.
        return flow {
            // 检查积分
            val user = SPHolder.user
            // Without a stored user, the flow completes without emitting anything, and the state
            // becomes NotLoggedIn.
            if (user == null) {
                Log.w(TAG, "用户未登录")
                _stateFlow.value = CaptureState.NotLoggedIn
                return@flow
            }

            // 会员、超级用户直接放行
            if (!user.isVip && !user.isSuperuser) {
                // Master analysis costs 3 points and normal analysis costs 2. A null balance
                // counts as 0.
                val requiredPoints = if (isMaster) 3 else 2
                val currentPoints = user.remainingUsage ?: 0

                // 长截屏模式下非会员直接提示积分不足
                if (isLongShot) {
                    // For a non-VIP user, long-shot mode always stops here whatever the balance
                    // is, and downgrade is not offered.
                    _stateFlow.value = CaptureState.InsufficientPoints(
                        required = requiredPoints,
                        current = currentPoints,
                        operationType = if (isMaster) OperationType.MASTER_ANALYSIS else OperationType.NORMAL_ANALYSIS,
                        canDowngradeToNormal = false
                    )
                    return@flow
                }

                // Example: a master request with 2 points gives 2 < 3, so canFallback is true.
                // With 1 point it is false.
                if (currentPoints < requiredPoints) {
                    // 大师模式积分不足但普通可以，允许降级
                    val canFallback = isMaster && currentPoints >= 2
                    Log.w(
                        TAG,
                        "积分不足: 需要 $requiredPoints，当前 $currentPoints，可降级: $canFallback"
                    )
                    _stateFlow.value = CaptureState.InsufficientPoints(
                        required = requiredPoints,
                        current = currentPoints,
                        operationType = if (isMaster) OperationType.MASTER_ANALYSIS else OperationType.NORMAL_ANALYSIS,
                        canDowngradeToNormal = canFallback
                    )
                    return@flow
                }

                // 预扣积分
                val pointsToDeduct = if (isMaster) 3 else 2
                // Points are deducted locally and saved before the AI request starts. For example,
                // 5 points with master mode leaves 2.
                user.remainingUsage = (user.remainingUsage ?: 0) - pointsToDeduct
                SPHolder.user = user

                val remainingPoints = user.remainingUsage ?: 0
                Log.d(TAG, "扣除积分: $pointsToDeduct，剩余: $remainingPoints")
                _pointsDeductionFlow.value = PointsDeduction(pointsToDeduct, remainingPoints)
                Toaster.showShort("消耗${pointsToDeduct}积分")
            }

            // 更新状态为 CaptureSuccess（通知外部截屏完成）
            _stateFlow.value = CaptureState.CaptureSuccess(file)
            // These two values are set back to back, so a conflating StateFlow collector may
            // observe only AiRequesting.
            _stateFlow.value = CaptureState.AiRequesting
            Log.d(TAG, "使用已有文件进行 AI 分析: ${file.absolutePath}")

            // 启动 AI 流式请求
            val aiFlow = aiReplyManager.requestAiReply(
                file = file,
                isLoadMore = false,
                isMaster = isMaster,
                isAgain = isAgain,
                roleId = roleId,
                isLongShot = isLongShot
            )
            // The outer FlowCollector is handed to RequestFileCollector together with this
            // coordinator, so it is the one that receives the AI items.
            aiFlow.collect(RequestFileCollector(this@ScreenCaptureAiCoordinator, this))
        }.catch { e ->
            Log.e(TAG, "AI 分析出错: ${e.message}", e)
            // Sets the Error state and then rethrows, so the subscriber still gets the exception.
            // RequestFileErrorHandler runs on completion afterwards.
            _stateFlow.value = CaptureState.Error(e.message ?: "未知错误")
            // flowOn(Main) makes the upstream body run on the main thread, including the SPHolder
            // access and the toasts.
            throw e
        }.onCompletion(RequestFileErrorHandler).flowOn(Dispatchers.Main)
    }



    /**
     * 加载更多回复模式
     * 重新请求 AI 生成新的回复建议（复用已有截图，扣 1 积分）
     *
     * @param isMaster 是否为大师模式
     * @param isLongShot 是否长截屏模式
     * @return Flow<ParsedSseData> 解析后的 SSE 数据流
     */
    fun startLoadMore(
        isMaster: Boolean = false,
        isLongShot: Boolean = false
    ): Flow<ParsedSseData> {
        // 取消之前的流程
        cancel()

        // The same gate as startRequestWithFile, but the cost is always 1 and there is no
        // long-shot or downgrade branch.
        return flow {
            // 检查积分
            val user = SPHolder.user
            if (user == null) {
                Log.w(TAG, "用户未登录")
                _stateFlow.value = CaptureState.NotLoggedIn
                return@flow
            }

            val requiredPoints = 1  // 加载更多只需 1 积分

            // 会员/超级用户可以无限使用
            if (!user.isVip && !user.isSuperuser) {
                val currentPoints = user.remainingUsage ?: 0

                // Example: a non-VIP user with 0 points gets InsufficientPoints of type LOAD_MORE.
                if (currentPoints < requiredPoints) {
                    Log.w(TAG, "积分不足: 需要 $requiredPoints，当前 $currentPoints")
                    _stateFlow.value = CaptureState.InsufficientPoints(
                        required = requiredPoints,
                        current = currentPoints,
                        operationType = OperationType.LOAD_MORE,
                        canDowngradeToNormal = false  // 加载更多不支持降级
                    )
                    return@flow
                }

                // 为非会员非超级用户扣积分
                user.remainingUsage = (user.remainingUsage ?: 0) - requiredPoints
                // The reduced balance is saved before the request is sent.
                SPHolder.user = user

                val remainingPoints = user.remainingUsage ?: 0
                Log.d(TAG, "扣除积分: $requiredPoints，剩余: $remainingPoints")

                // 发射扣除积分通知
                _pointsDeductionFlow.value = PointsDeduction(requiredPoints, remainingPoints)
            }

            // This toast appears for every logged-in user, VIP included, although only non-VIP
            // users are charged.
            Toaster.showShort("消耗1积分")

            // 更新状态为 AiRequestingLoadMore
            _stateFlow.value = CaptureState.AiRequestingLoadMore
            Log.d(TAG, "加载更多回复（复用图片）")

            // 调用 AI 请求，传入 isAgain=true 以复用已有图片
            val aiFlow = aiReplyManager.requestAiReply(
                file = null,
                isLoadMore = true,
                isMaster = isMaster,
                isAgain = false,
                isLongShot = isLongShot
            )
            // The request is sent with no file and isLoadMore set. Its items go to
            // LoadMoreCollector along with the outer collector.
            aiFlow.collect(LoadMoreCollector(this@ScreenCaptureAiCoordinator, this))
        }.catch { e ->
            Log.e(TAG, "加载更多失败: ${e.message}", e)
            // Sets the Error state and rethrows. LoadMoreErrorHandler then runs on completion.
            _stateFlow.value = CaptureState.Error(e.message ?: "加载失败")
            throw e
        }.onCompletion(LoadMoreErrorHandler).flowOn(Dispatchers.Main)
    }

    /**
     * 取消当前流程
     */
    fun cancel() {
        currentJob?.cancel()
        currentJob = null

        // The AI manager is stopped first, then the listener is dropped. The final Idle replaces
        // any Error or InsufficientPoints state.
        aiReplyManager.cancel()

        // 取消屏幕消息接收
        messageListener?.unregister()
        messageListener = null


        _stateFlow.value = CaptureState.Idle
        Log.d(TAG, "流程已取消")
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the listener and the AI work when the ViewModel is destroyed.
        cancel()
        Log.d(TAG, "ViewModel 资源已释放")
    }

    /**
     * 等待截屏完成，通过 callbackFlow 等待异步 Message 消息
     */
    private suspend fun waitForScreenshot(scene: String): File? {
        // Nothing is registered until firstOrNull collects. awaitClose keeps the flow open until
        // the channel closes or the collector stops, and then runs MessageListenerCleanup.
        return callbackFlow {
            // 注册消息监听器
            messageListener = ScreenshotMessageListener(scene, this)
            messageListener?.register()

            // 通道关闭时执行清理
            awaitClose(MessageListenerCleanup(this@ScreenCaptureAiCoordinator))
        }.transformLatest(ScreenshotFlatMapLatest(this@ScreenCaptureAiCoordinator)).flowOn(Dispatchers.IO).firstOrNull()
    }

    companion object {
        /**
         * Log tag for every message from this class.
         */
        private const val TAG = "ScreenCaptureAiCoordinator"
    }
}
