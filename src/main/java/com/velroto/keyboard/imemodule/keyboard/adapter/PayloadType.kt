package com.velroto.keyboard.imemodule.keyboard.adapter

/**
 * 列表项局部刷新（notifyItemChanged 的 payload）的类型
 */
sealed class PayloadType {
    // 只刷新文字内容
    object Content : PayloadType()
}
