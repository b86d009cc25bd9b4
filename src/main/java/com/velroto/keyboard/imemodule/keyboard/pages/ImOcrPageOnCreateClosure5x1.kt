package com.velroto.keyboard.imemodule.keyboard.pages

/**
 * 主弹窗回调
 */
internal class ImOcrPageOnCreateClosure5x1(private val page: ImOcrPage) : () -> Unit {
    override fun invoke() {
        page.showMasterPopup()
    }
}
