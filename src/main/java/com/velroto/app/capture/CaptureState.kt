/*
 * Models each stage of the capture flow as a closed set of states. It covers login and points
 * checks, permission, capture, streamed AI results, and two kinds of failure. Objects stand for
 * states that carry no data, and data classes carry a file, parsed stream data, a points shortfall
 * or an error message.
 */
package com.velroto.app.capture

import com.velroto.app.utils.ParsedSseData
import java.io.File

/**
 * 截屏流程状态
 */
sealed class CaptureState {
    /**
     * The state with no data, before any capture step.
     */
    object Idle : CaptureState()

    /**
     * 未登录
     */
    object NotLoggedIn : CaptureState()

    /**
     * 积分不足状态
     * @property required 所需积分
     * @property current 当前积分
     * @property operationType 操作类型
     * @property canDowngradeToNormal 是否可以降级到普通分析
     */
    data class InsufficientPoints(
        val required: Int,
        val current: Int,
        val operationType: OperationType,
        val canDowngradeToNormal: Boolean = false
    ) : CaptureState()

    /**
     * Permission, capture and AI-request steps carry no data, so each is a singleton object.
     */
    object RequestingPermission : CaptureState()
    object Capturing : CaptureState()
    /**
     * Carries the captured file.
     */
    data class CaptureSuccess(val file: File) : CaptureState()
    object AiRequesting : CaptureState()
    /**
     * AI 加载更多中
     */
    object AiRequestingLoadMore : CaptureState()
    /**
     * AI 数据更新
     */
    data class AiDataUpdate(val parsed: ParsedSseData) : CaptureState()
    /**
     * AI 完成
     */
    data class AiComplete(val parsed: ParsedSseData) : CaptureState()
    /**
     * Both error states carry only a message string.
     */
    data class CaptureError(val message: String) : CaptureState()
    data class Error(val message: String) : CaptureState()
}
