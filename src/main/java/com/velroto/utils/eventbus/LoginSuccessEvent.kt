package com.velroto.utils.eventbus

/** 登录成功事件 */
data class LoginSuccessEvent(val userId: String, val userName: String, val token: String)
