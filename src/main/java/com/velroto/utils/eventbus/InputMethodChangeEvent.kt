package com.velroto.utils.eventbus

/** 输入法变更事件（输入法切换）*/
data class InputMethodChangeEvent(val methodName: String)
