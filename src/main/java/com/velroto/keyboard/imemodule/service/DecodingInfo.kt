package com.velroto.keyboard.imemodule.service

/**
 * 输入的解码状态：正在输入（尚未上屏）的字符，以及是否允许显示候选
 */
object DecodingInfo {

    // 正在输入、尚未上屏的文字
    val composing = StringBuilder()

    // 为 false 时不显示候选（如 AI 页面占用候选栏时）
    @Volatile
    private var candidatesAllowed = true

    val isCandidatesAllowed: Boolean get() = candidatesAllowed

    fun setCandidatesAllowed(allowed: Boolean) {
        candidatesAllowed = allowed
    }

    fun reset() {
        composing.setLength(0)
    }
}
