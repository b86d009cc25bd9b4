package com.velroto.app.user

internal object AreaCodeSelectActivityPinyinSelector : (AreaCodeSelectActivity.AreaCodeItem) -> Comparable<*>? {
    override fun invoke(it: AreaCodeSelectActivity.AreaCodeItem) = it.pinyin
}
