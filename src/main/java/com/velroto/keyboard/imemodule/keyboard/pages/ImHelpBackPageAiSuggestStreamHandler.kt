package com.velroto.keyboard.imemodule.keyboard.pages

import android.util.Log

import com.velroto.repo.ApplicationImp
import com.velroto.repo.OkHttpSseUtil
import com.velroto.repo.SseResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ImHelpBackPageAiSuggestStreamHandler(
    private val host: ImHelpBackPage,
    private val isLoadMore: Boolean,
) : (SseResult) -> Unit {
    override fun invoke(result: SseResult) {
        if (result.type == "chat_start") {
            // 在开始时更新当前请求ID
            host.currentRequestId = result.id
            // 记录新请求开始
            result.id?.let {
                host.activeRequests.add(it)
                Log.i("ImHelpBackPage", "新请求开始: requestId=${it}, 活跃请求: ${host.activeRequests.size}")
            }
            host.loadingStatus = 1
            Log.i("ImSuggestPage", "start ui runnable")
            host.scrollBeforeLoadData()
            host.uiHandler.post { host.refreshRunnable.run() }
        }

        ApplicationImp.setPictureSent(true)
        host.ocrPage.fileLoaded = true

        // 即使是旧请求，也要继续处理token数据
        if (result.type == "chat_token") {
            host.uiHandler.post {
                host.sseResults.addLast(result)
                if (!host.refreshRunnable.isRunning) {
                    host.refreshRunnable.run()
                }
            }
        }

        if (result.type == "chat_end") {
            host.ocrPage.setThinkPosition()

            // 移除已结束的请求
            result.id?.let {
                host.activeRequests.remove(it)
                Log.i("ImHelpBackPage", "请求结束: requestId=${it}, 剩余活跃请求: ${host.activeRequests.size}")
            }

            // 只有当前请求结束时才重置状态
            if (result.id == host.currentRequestId) {
                // 检查目标一致性（只在最新会话时）
                if (!isLoadMore && OkHttpSseUtil.getTargetId() > 0) {
                    host.ioScope.launch {
                        val entity = host.repo.getTargetCheckResult()
                        withContext(Dispatchers.Main) {
                            if (entity.is_consistent == true) {
                                host.hideMissLayout()
                            } else if (entity.is_consistent == false) {
                                host.showMissLayout()
                            } else {
                                host.hideMissLayout()
                            }
                        }
                    }
                }

                host.isFirstLoad = false

                if (host.refreshRunnable.isRunning) {
                    // 队列仍在处理中，只重置加载状态
                    host.loadingStatus = 0
                } else {
                    // 没有数据等待处理，直接完成任务
                    host.uiHandler.post { host.finishTask() }
                }
            } else {
                Log.i("ImHelpBackPage", "旧请求结束: requestId=${result.id}, 保留状态等待队列数据处理完")
                // 不重置任何状态，让消息队列继续处理已提交的数据
            }
        } else {
            if (!host.refreshRunnable.isRunning) {
                host.uiHandler.post { host.refreshRunnable.run() }
            }
        }
    }
}
