/*
 * Runs the task-completion flow and shows reward dialogs one at a time, keeping its state in a
 * process-wide singleton. A call to completeTask first checks the push-token flag, and caches the
 * task through TaskDialogBridgeImpl if the token is not uploaded yet. Otherwise it takes a
 * per-taskId mutex and decides through DataReportManager whether to call the repo. It then reports
 * the outcome, refreshes TaskCache under a shared mutex, updates the registered activity and
 * queues a completion dialog. The dialog queue and current wrapper are read and changed only under
 * dialogQueueLock, and each dismissal pops the next queued dialog.
 */
package com.velroto.task

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.velroto.report.PushManager
import com.velroto.task.dialog.TaskCompleteDialog
import com.velroto.task.dialog.TaskCompleteKeyboardDialog
import com.velroto.task.repo.TaskRepo
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Being an object, every field below is shared by all callers for the life of the process, so
 * locks and queues here span activities.
 */
object TaskManager {
    
    // 当前Activity的弱引用
    private var activityRef: WeakReference<RewardCenterActivity>? = null
    
    // 任务数据仓库（单例复用）
    private val repo: TaskRepo by lazy {
        // The lazy delegate builds the repo on first use, and every later call, in every
        // coroutine, reuses that same instance.
        createTaskRepo()
    }
    
    // 协程作用域（用于在后台执行suspend函数，不依赖Activity）
    private val globalScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    
    // 为每个 taskId 创建独立的锁
    private val taskMutexMap = mutableMapOf<String, Mutex>()
    /**
     * Guards getOrPut on the plain mutable map, so two coroutines completing the same taskId
     * always receive the same Mutex instance.
     */
    private val mutexMapLock = Mutex()
    
    // 刷新缓存的锁
    private val refreshCacheMutex = Mutex()
    
    // 弹窗队列：每个元素是一个待显示的弹窗信息
    private data class DialogInfo(
        val context: Context,
        val taskName: String,
        val pointsReward: Int,
        val taskImageUrl: String?,
        val onConfirm: () -> Unit
    )
    
    /**
     * FIFO list where index 0 is the next dialog to show, so the first task reported is the first
     * shown.
     */
    private val dialogQueue = mutableListOf<DialogInfo>()
    /**
     * Held while changing dialogQueue or currentDialogWrapper, in both showDialogInQueue and
     * onDialogDismissed.
     */
    private val dialogQueueLock = Mutex()
    /**
     * Null, or the wrapper last shown; a non-null wrapper whose isShowing is false is also treated
     * as a free slot.
     */
    private var currentDialogWrapper: DialogWrapper? = null
    
    /**
     * 统一的弹窗包装接口
     * 用于统一管理 TaskCompleteDialog 和 TaskCompleteKeyboardDialog
     */
    private interface DialogWrapper {
        /**
         * Read under dialogQueueLock to decide whether a newly queued dialog may open at once or
         * must wait.
         */
        val isShowing: Boolean
        fun show()
    }

    /**
     * 注册当前Activity（用于刷新UI）
     */
    fun registerActivity(activity: RewardCenterActivity) {
        // A weak reference lets the activity be collected after it is destroyed; a second
        // registration replaces the first.
        activityRef = WeakReference(activity)
    }

    /**
     * 取消注册Activity
     */
    fun unregisterActivity() {
        // After this, refreshUI does nothing until another activity registers.
        activityRef = null
    }

    /**
     * 刷新UI（只刷新列表，不重新加载数据）
     */
    fun refreshUI() {
        // Does nothing when no activity is registered or the referenced activity has been
        // collected.
        activityRef?.get()?.refreshTaskList()
    }

    /**
     * 完成任务
     * 
     * @param context 上下文
     * @param taskId 任务ID
     * @param taskName 任务名称
     * @param eventId 任务事件ID（可选，如果API需要）
     * @param pointsReward 奖励积分（用于弹窗显示）
     */
    fun completeTask(context: Context, taskId: String, taskName: String, eventId: String? = null, pointsReward: Int, onComplete:((Boolean) -> Unit)?=null) {
        //检查Token是否已上传成功
        if (PushManager.pushTokenUploaded==false) {
            // Early exit: nothing is launched and onComplete is not invoked here; it is passed
            // along with the other arguments to the pending-task cache.
            android.util.Log.d("TaskManager", "Push token 未上传，缓存任务: $taskId ($taskName)")
            TaskDialogBridgeImpl.cachePendingTask(context, taskId, taskName, eventId, pointsReward, onComplete)
            return
        }

        // 尝试获取 Activity 的 coroutine scope
        val activity = context as? LifecycleOwner
        // lifecycleScope is cancelled with its owner, so work started from an activity stops when
        // it is destroyed; other contexts use globalScope on the main dispatcher.
        val scope: CoroutineScope = activity?.lifecycleScope ?: globalScope
        
        // 在后台执行完成任务逻辑（包含 loading、补报检查、API 调用、刷新缓存、显示弹窗）
        scope.launch {
            // 1. 获取 taskId 对应的锁，保证同一 taskId 的多次 complete 串行
            val mutex = mutexMapLock.withLock {
                // Creates the per-task mutex on first use.
                taskMutexMap.getOrPut(taskId) { Mutex() }
            }
            // Calls for the same taskId run strictly one after another; different ids may overlap,
            // though their cache refreshes still queue on refreshCacheMutex.
            mutex.withLock {
                try {
                    // 2. 再次检查Token是否已上传成功（可能在等待锁的过程中状态改变）
                    if (PushManager.pushTokenUploaded==false) {
                        // The flag can change while waiting for the mutex; return@launch leaves
                        // the coroutine, and withLock still releases the mutex.
                        android.util.Log.d("TaskManager", "Push token 未上传，缓存任务: $taskId")
                        TaskDialogBridgeImpl.cachePendingTask(context, taskId, taskName, eventId, pointsReward, onComplete)
                        return@launch
                    }
                    // 3. 显示 loading（如果可用）
                    val activity = context as? RewardCenterActivity
                    // Loading is shown only when the context is a RewardCenterActivity; the
                    // outcome branches below hide it on that same activity.
                    activity?.showLoading()

                    // 4. 确保缓存已加载（如果缓存为空，先加载）
                    ensureCacheLoaded(context)

                    // 5. 检查是否需要补报（根据 onlineStartTime 和最后上报时间）
                    if (DataReportManager.checkNeedReplyForTask(context, taskId)) {
                        // 调用 API 前先刷新缓存
                        refreshTasksCache(context)

                        // The result exposes onSucceeded and onFailed callbacks; the success
                        // callback still checks isTaskSuccess before counting the task as done.
                        val result = repo.completeTask(taskId, eventId)
                        // 验证 resultTask 是否成功
                        result.onSucceeded {
                            // 检查 resultTask 是否真的成功
                            if (it.isTaskSuccess) {
                                // 6. API 调用成功且成功，立即上报任务完成（使用原始 taskId，服务器返回的错误码会被忽略）
                                DataReportManager.reportTaskComplete(context, taskId, true)
                                
                                // 7. 上报成功后刷新缓存
                                refreshTasksCache(context)

                                // 8. 刷新UI
                                activity?.runOnUiThread {
                                    // Runs on the UI thread after both the report and the second
                                    // cache refresh, so the list is redrawn from the newly saved
                                    // cache.
                                    activity.refreshTaskList()
                                    activity.hideLoading()
                                }

                                // 9. 使用队列方式显示弹窗（确保连续完成两个单次任务时两个弹窗都能显示）
                                showDialogInQueue(
                                    context,
                                    it.task_name,
                                    it.points_reward,
                                    it.task_image_url
                                ){
                                    //提醒扣量
                                    DeductionMangerImpl(activity).manualDeductionCheck()
                                }

                                // Queueing the dialog above only launches a coroutine, so this log
                                // and the callback below run before the dialog is necessarily
                                // shown.
                                android.util.Log.d("TaskManager", "任务完成成功: $taskId")

                                // This is the only path where onComplete receives true.
                                onComplete?.invoke(true)
                            } else {
                                // API 返回成功但 task_status 不是 success，记录为异常上报
                                DataReportManager.reportTaskComplete(context, taskId, false)

                                // 10. 上报失败后也刷新缓存
                                refreshTasksCache(context)

                                // The API answered, but the task status was not a success, so it
                                // is reported as false and loading is cleared.
                                activity?.runOnUiThread { activity.hideLoading() }
                                android.util.Log.e("TaskManager", "任务完成失败，未调用成功，记录为异常上报: $taskId")

                                // The caller learns of the failure only through this callback;
                                // completeTask itself returns before any of this runs.
                                onComplete?.invoke(false)
                            }
                        }.onFailed { errorMsg, _ ->
                            // API 调用失败，记录为异常上报
                            DataReportManager.reportTaskComplete(context, taskId, false)

                            // 11. 上报失败后也刷新缓存
                            refreshTasksCache(context)

                            // Request failed: report false, refresh the cache, hide loading, then
                            // log the error message from the callback.
                            activity?.runOnUiThread { activity.hideLoading() }
                            android.util.Log.e("TaskManager", "任务完成失败，记录为异常上报: $taskId, 错误: $errorMsg")

                            // Same false result as a rejected status, so callers cannot tell the
                            // two failure kinds apart.
                            onComplete?.invoke(false)
                        }
                    } else {
                        // 12. 不需要补报，记录拦截的上报（即使API调用失败也记录）
                        DataReportManager.reportTaskComplete(context, taskId, false)

                        // 13. 上报拦截记录后也刷新缓存
                        refreshTasksCache(context)

                        // The repo is never called on this branch, yet the attempt is still
                        // reported as false and the cache is refreshed.
                        activity?.runOnUiThread { activity.hideLoading() }
                        android.util.Log.d("TaskManager", "不需要补报，记录拦截的上报: $taskId")

                        // So onComplete(false) here can mean the server was not asked at all.
                        onComplete?.invoke(false)
                    }
                } catch (e: IOException) {
                    // IO 异常：API 调用失败，也记录为异常上报
                    e.printStackTrace()
                    // Catches IO errors thrown anywhere in the try, including from the repo call
                    // or the report call.
                    DataReportManager.reportTaskComplete(context, taskId, false)

                    // 14. 上报失败后也刷新缓存
                    refreshTasksCache(context)

                    // Re-derived because the activity from inside the try is out of scope in this
                    // catch block.
                    val activity = context as? LifecycleOwner
                    (activity as? RewardCenterActivity)?.runOnUiThread { 
                        (activity as? RewardCenterActivity)?.hideLoading()
                    }
                    android.util.Log.e("TaskManager", "任务完成异常，记录为异常上报: $taskId")

                    onComplete?.invoke(false)

                } catch (e: CancellationException) {
                    // Must come before the Exception catch, since CancellationException is an
                    // Exception; rethrowing lets cancellation end the coroutine instead of being
                    // reported as a failure.
                    throw e
                } catch (e: Exception) {
                    // 其他异常
                    e.printStackTrace()
                    // Any other error follows the same report, refresh and hide steps, but writes
                    // no error log line.
                    DataReportManager.reportTaskComplete(context, taskId, false)

                    // 15. 上报失败后也刷新缓存
                    refreshTasksCache(context)

                    // Same cast-based lookup as the IO branch.
                    val activity = context as? LifecycleOwner
                    (activity as? RewardCenterActivity)?.runOnUiThread { 
                        (activity as? RewardCenterActivity)?.hideLoading()
                    }

                    // Every caught error ends with onComplete(false).
                    onComplete?.invoke(false)
                }
            }
        }

        // 立即返回，不等待 Task 完成
    }

    /**
     * 确保缓存已加载（如果缓存为空，先加载）
     * 使用 Mutex 保证同一时间只有一个加载操作在进行
     */
    private suspend fun ensureCacheLoaded(context: Context) {
        // 如果缓存已存在，直接返回
        if (TaskCache.getTasksCache() != null) {
            // Lock-free fast path, since most calls find the cache already filled.
            return
        }
        
        // 使用 Mutex 保证只有一个加载操作在进行
        refreshCacheMutex.withLock {
            // 双重检查：可能在等待锁的过程中，其他协程已经加载了缓存
            if (TaskCache.getTasksCache() != null) {
                // A non-local return from the inline withLock block; it exits ensureCacheLoaded
                // and still releases the mutex.
                return
            }
            
            // A null result or an exception leaves the cache empty, and completeTask carries on
            // without a loaded cache.
            try {
                android.util.Log.d("TaskManager", "缓存为空，开始加载缓存")
                val resultTask = repo.getTasksStatus()
                if (resultTask != null) {
                    TaskCache.saveTasksCache(resultTask)
                    android.util.Log.d("TaskManager", "缓存加载成功 - 每日任务数量: ${resultTask.daily.size}, 固定任务数量: ${resultTask.permanent.size}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                android.util.Log.e("TaskManager", "加载缓存失败", e)
            }
        }
    }

    /**
     * 刷新缓存（API 调用后统一调用）
     * 使用 Mutex 保证同一时间只有一个加载操作在进行
     */
    private suspend fun refreshTasksCache(context: Context) {
        // Shares the mutex with ensureCacheLoaded, so a load and a refresh never run at once; on
        // the success path this runs twice, before the API call and after the report.
        refreshCacheMutex.withLock {
            try {
                // On a null result, the previously saved cache is left unchanged.
                val resultTask = repo.getTasksStatus()
                if (resultTask != null) {
                    TaskCache.saveTasksCache(resultTask)
                    android.util.Log.d("TaskManager", "缓存刷新成功 - 每日任务数量: ${resultTask.daily.size}, 固定任务数量: ${resultTask.permanent.size}")
                    
                    // 打印变更的任务状态（用于调试）
                    resultTask.daily.forEach { task ->
                        android.util.Log.d("TaskManager", "每日任务 ${task.task_id}(${task.task_name}): last_completed_at=${task.completion.last_completed_at}")
                    }
                    // These per-task logs only print the fields that completion changes.
                    resultTask.permanent.forEach { task ->
                        android.util.Log.d("TaskManager", "固定任务 ${task.task_id}(${task.task_name}): completed_count=${task.completion.completed_count}, current_progress=${task.completion.current_progress}")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                android.util.Log.e("TaskManager", "刷新缓存失败", e)
            }
        }
    }

    /**
     * 预加载任务
     * 调用 API 获取并缓存数据
     */
    fun preloadTasks(context: Context) {
        // 尝试获取 Activity 的 coroutine scope
        val activity = context as? LifecycleOwner ?: return
        // Contexts that are not LifecycleOwners return silently; the load is cancelled with the
        // owner and does not use refreshCacheMutex.
        activity.lifecycleScope.launch {
            try {
                val resultTask = repo.getTasksStatus()
                TaskCache.saveTasksCache(resultTask)
                android.util.Log.d("TaskManager", "预加载任务成功 - 每日任务数量: ${resultTask?.daily?.size}, 固定任务数量: ${resultTask?.permanent?.size}")
            } catch (e: Exception) {
                e.printStackTrace()
                android.util.Log.e("TaskManager", "预加载任务失败", e)
            }
        }
    }

    /**
     * 公开方法：将弹窗添加到队列并显示
     *
     * @param context 上下文
     * @param taskName 任务名称
     * @param pointsReward 奖励积分
     * @param taskImageUrl 任务图片URL
     */
    fun showDialogInQueue(context: Context, taskName: String, pointsReward: Int, taskImageUrl: String?, onConfirm: () -> Unit = {}) {
        // The tag here is PushManager, not TaskManager.
        android.util.Log.e("PushManager","showDialogInQueue")
        // 尝试获取 Activity 的 coroutine scope
        val activity = context as? LifecycleOwner
        // Same scope choice as completeTask.
        val scope: CoroutineScope = activity?.lifecycleScope ?: globalScope

        // 在后台执行队列操作
        scope.launch {
            // Adding the dialog and checking the showing state under one lock stops two callers
            // from both seeing a free slot.
            dialogQueueLock.withLock {
                val dialogInfo = DialogInfo(
                    context = context,
                    taskName = taskName,
                    pointsReward = pointsReward,
                    taskImageUrl = taskImageUrl,
                    onConfirm = onConfirm
                )

                // 将弹窗插入到队列中（按时间顺序：先报先弹）
                dialogQueue.add(dialogInfo)

                // 如果当前没有显示弹窗，立即显示队列中的第一个
                if (currentDialogWrapper == null || currentDialogWrapper?.isShowing != true) {
                    // Always true right after add. Example: if the queue is empty and nothing is
                    // showing, A is added and shown at once; if B arrives while A is still
                    // showing, B waits in the queue.
                    if (dialogQueue.isNotEmpty()) {
                        // 取出队列中的第一个弹窗
                        val nextDialogInfo = dialogQueue.removeAt(0)

                        // 在主线程显示弹窗
                        showDialog(nextDialogInfo)
                    }
                }
            }
        }
    }

    /**
     * 显示弹窗
     * 根据 Context 类型自动选择：
     * - Activity Context -> TaskCompleteDialog (普通弹窗)
     * - 其他 Context -> TaskCompleteKeyboardDialog (键盘弹窗)
     *
     * TaskCompleteDialog 只支持 Activity
     * TaskCompleteKeyboardDialog 支持所有 Context
     */
    private fun showDialog(dialogInfo: DialogInfo) {
        // The context type decides which dialog class is used.
        val context = dialogInfo.context
        
        // 根据 Context 类型选择弹窗类型
        val dialogWrapper: DialogWrapper = when {
            // Activity Context -> 显示普通弹窗
            context is Activity -> {
                // Both the confirm callback and the dismiss listener call onDialogDismissed.
                val dialog = TaskCompleteDialog(
                    context = context,
                    taskName = dialogInfo.taskName,
                    points = dialogInfo.pointsReward,
                    imageUrl = dialogInfo.taskImageUrl,
                    onConfirm = {
                        dialogInfo.onConfirm?.invoke()
                        // 弹窗确认后，显示下一个弹窗
                        onDialogDismissed()
                    }
                )
                // 监听弹窗关闭事件
                dialog.setOnDismissListener {
                    // Handles closes that do not go through onConfirm.
                    onDialogDismissed()
                }
                // isShowing reads the live state of the dialog itself.
                object : DialogWrapper {
                    override val isShowing: Boolean
                        get() = dialog.isShowing

                    override fun show() {
                        dialog.show()
                    }
                }
            }

            // 其他 Context -> 显示键盘弹窗
            else -> {
                // 记录键盘弹窗的显示状态
                var keyboardDialogShowing = false
                // 键盘弹窗支持 Application Context
                val keyboardDialog = TaskCompleteKeyboardDialog(
                    context = context,
                    taskName = dialogInfo.taskName,
                    points = dialogInfo.pointsReward,
                    imageUrl = dialogInfo.taskImageUrl,
                    onConfirm = {
                        dialogInfo.onConfirm?.invoke()
                        // 弹窗确认后，显示下一个弹窗
                        onDialogDismissed()
                    },
                    onDismiss={
                        keyboardDialogShowing = false
                        onDialogDismissed()
                    }
                )
                // isShowing mirrors a local flag captured by the lambdas: it is true from show
                // until the keyboard dialog's onDismiss runs.
                object : DialogWrapper {
                    override val isShowing: Boolean
                        get() = keyboardDialogShowing

                    override fun show() {
                        // The flag is set before show, so the queue sees the slot as busy from
                        // this point.
                        keyboardDialogShowing = true
                        keyboardDialog.show()
                    }
                }
            }
        }
        // Set before show, so a queue check made right after already sees this dialog.
        currentDialogWrapper = dialogWrapper
        dialogWrapper.show()
        android.util.Log.d("TaskManager", "显示弹窗: ${dialogInfo.taskName}")
    }

    /**
     * 弹窗关闭后调用，检查队列并显示下一个弹窗
     */
    private fun onDialogDismissed() {
        // Uses globalScope, so the queue keeps draining after the scope of the original caller
        // ends.
        globalScope.launch {
            dialogQueueLock.withLock {
                // 重置当前弹窗的包装
                currentDialogWrapper = null

                // 如果队列中还有弹窗，显示下一个
                if (dialogQueue.isNotEmpty()) {
                    val dialogInfo = dialogQueue.removeAt(0)

                    // 在主线程显示弹窗
                    delay(300) // 延迟一下再显示下一个
                    // The 300 ms delay runs while the lock is held, so a dialog queued meanwhile
                    // waits, then finds this one showing and stays queued behind it.
                    showDialog(dialogInfo)
                }
            }
        }
    }

}
