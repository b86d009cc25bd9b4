package com.velroto.keyboard.imemodule.keyboard.pages

/**
 * 风格弹窗回调
 */
internal class ImOcrPageOnCreateClosure7x1(private val page: ImOcrPage) : () -> Unit {
    override fun invoke() {
        page.showStylePopup()
    }
}
