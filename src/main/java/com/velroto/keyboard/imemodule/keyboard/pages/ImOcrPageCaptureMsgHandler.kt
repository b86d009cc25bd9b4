package com.velroto.keyboard.imemodule.keyboard.pages

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.msg.Message
import com.velroto.msg.sendKeyboardShow

class ImOcrPageCaptureMsgHandler internal constructor(private val ocrPage: ImOcrPage) : Message() {
    override fun onScreenCapture(scene: String) {
        super.onScreenCapture(scene)
        Log.i("ImOcrPage", "sendScreenCaptureMsg====" + scene)
        if (scene == "keyboard") {
            // 3秒内不连续点击
            if (Math.abs(ocrPage.captureTime - System.currentTimeMillis()) >= 3000) {
                Log.i(
                    "ImOcrPage",
                    "sendScreenCaptureMsg " + Math.abs(ocrPage.captureTime - System.currentTimeMillis())
                )
                ocrPage.captureTime = System.currentTimeMillis()
                ImService.setGoCapture(false)
                sendKeyboardShow()
                // 清除样式缓存
                ocrPage.clearAllStyleCache()
                // 延时500ms后展示页面并请求建议
                Handler(Looper.getMainLooper()).postDelayed({
                    ocrPage.showPage()
                    ocrPage.imHelpBackPage.requestAiSuggest()
                }, 500)
            }
        }
    }

    override fun onOcrStyleUpdated() {
        super.onOcrStyleUpdated()
        Log.i("ImOcrPage", "onOcrStyleUpdated - 刷新样式列表")
        // 重新加载样式列表
        ocrPage.loadOcrRoles()
    }
}
