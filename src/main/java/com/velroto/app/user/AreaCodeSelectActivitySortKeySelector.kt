package com.velroto.app.user

internal object AreaCodeSelectActivitySortKeySelector : (AreaCodeSelectActivity.AreaCodeItem) -> Comparable<*>? {
    override fun invoke(it: AreaCodeSelectActivity.AreaCodeItem) = it.sortKey
}
