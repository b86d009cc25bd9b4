package com.velroto.keyboard.imemodule.keyboard.pages

/**
 * 风格弹窗回调
 */
internal class ImOcrPageShowStylePopupAction(private val page: ImOcrPage) : () -> Unit {
    override fun invoke() {
        page.showStylePopup()
    }
}
