package com.velroto.utils.eventbus

/** 退出登录事件 */
object LogoutEvent
