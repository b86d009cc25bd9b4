package com.velroto.report.logger

/**
 * 日志用户标识（登录后由首页写入，调试悬浮窗显示）
 */
object LogManager {
    var userId: String? = null
}
