package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.keyboard.R
import com.velroto.keyboard.imemodule.entity.SkbFunItem
import com.velroto.keyboard.imemodule.prefs.behavior.SkbMenuMode
import com.velroto.msg.Message
import com.velroto.report.ReportManager

class ImMainPageKeyboardMsgHandler internal constructor(private val mainPage: ImMainPage) : Message() {

    override fun onKeyboardTypeChanged(typeNow: Int) {
        super.onKeyboardTypeChanged(typeNow)
        if (typeNow == 1) {
            mainPage.onKeyboardMenuClick(
                SkbFunItem(
                    mainPage.service.baseContext.getString(R.string.keyboard_name_t9),
                    R.drawable.selece_input_mode_py9,
                    SkbMenuMode.PinyinT9
                )
            )

        } else {
            mainPage.onKeyboardMenuClick(
                SkbFunItem(
                    mainPage.service.baseContext.getString(R.string.keyboard_name_cn26),
                    R.drawable.selece_input_mode_py26,
                    SkbMenuMode.Pinyin26Jian
                )
            )
        }
    }

    override fun onTargetSelected() {
        super.onTargetSelected()
        mainPage.setTargetContent()
    }

    override fun onOcrTargetSelected() {
        super.onOcrTargetSelected()
        mainPage.setTargetContent()
        mainPage.showScreenCaptureMenu()
        ReportManager.onEvent(mainPage.service.applicationContext, "click_screenshot_button")
    }

    override fun onAiTargetSelected() {
        super.onAiTargetSelected()
        mainPage.setTargetContent()

        // 获取当前输入内容
        var input = mainPage.service.currentText
        if (input.isEmpty()) {
            // 如果 currentText 为空，尝试从输入框获取
            input = mainPage.service.mInputView.binding.inputPrepare.text.toString()
        }

        // 展示 suggestPage
        mainPage.service.suggestPage.showPage()

        // 调用 requestAiSuggest 请求接口并展示结果
        mainPage.service.suggestPage.requestAiSuggest(false,input)


        ReportManager.onPageStart("polish_result_page_pre_input")
        ReportManager.onEvent(mainPage.service, "click_start_polish_button")

    }
}
