package com.velroto.app.utils

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

/**
 * LoadMore 错误处理实现
 */
internal val LoadMoreErrorHandler: suspend FlowCollector<ParsedSseData>.(Throwable?) -> Unit =
    { throwable ->
        Log.d("ScreenCaptureAiCoordinator", "加载更多结束")
    }
