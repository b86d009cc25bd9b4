package com.velroto.keyboard.imemodule.keyboard.pages

import android.util.Log
import com.velroto.msg.Message

class ImSuggestPageStyleUpdateMsgHandler internal constructor(private val page: ImSuggestPage) : Message() {

    override fun onSuggestStyleUpdated() {
        super.onSuggestStyleUpdated()
        Log.i("ImSuggestPage", "onSuggestStyleUpdated - 刷新样式列表")
        // 重新获取列表
        page.loadSuggestRoles()
    }

}
