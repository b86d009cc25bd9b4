package com.velroto.keyboard.imemodule.keyboard.pages

/**
 * 主弹窗回调
 */
internal class ImOcrPageShowMasterPopupAction(private val page: ImOcrPage) : () -> Unit {
    override fun invoke() {
        page.showMasterPopup()
    }
}
