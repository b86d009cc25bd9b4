package com.velroto.app.user

internal object AreaCodeSelectActivityBuildAreaCodesClosure2 : (AreaCodeSelectActivity.AreaCodeItem) -> Comparable<*>? {
    override fun invoke(it: AreaCodeSelectActivity.AreaCodeItem) = it.pinyin
}
