package com.velroto.app.utils

// 积分扣除信息：本次消耗与剩余积分
data class PointsDeduction(val cost: Int, val remaining: Int)
