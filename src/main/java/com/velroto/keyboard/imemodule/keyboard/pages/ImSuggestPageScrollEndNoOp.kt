package com.velroto.keyboard.imemodule.keyboard.pages

// 滑动结束后不做处理
internal object ImSuggestPageScrollEndNoOp : () -> Unit {
    override fun invoke() {
    }
}
