package com.velroto.app.utils

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

/**
 * RequestFile 错误处理实现
 */
internal val RequestFileErrorHandler: suspend FlowCollector<ParsedSseData>.(Throwable?) -> Unit =
    { throwable ->
        Log.d("ScreenCaptureAiCoordinator", "AI 分析结束")
    }
