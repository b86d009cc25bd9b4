package com.velroto.app.capture

/**
 * 操作类型
 */
enum class OperationType {
    MASTER_ANALYSIS,  // 大师分析
    NORMAL_ANALYSIS,  // 普通分析
    LOAD_MORE         // 加载更多
}
