package com.velroto.app.longshot.processor

/**
 * 合并模式：正序或逆序
 */
enum class MergeMode {
    /**
     * 正序合并
     */
    FORWARD,
    
    /**
     * 逆序合并
     */
    REVERSE
}
