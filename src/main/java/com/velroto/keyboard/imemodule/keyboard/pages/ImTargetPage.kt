package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.repo.SPHolder

/**
 * 当前类型（个人/群组）的对话目标是否已选择
 */
fun isTargetSelected(): Boolean {
    return if (SPHolder.currentTargetIsPerson) {
        SPHolder.currentPersonTarget != null
    } else {
        SPHolder.currentGroupTarget != null
    }
}
