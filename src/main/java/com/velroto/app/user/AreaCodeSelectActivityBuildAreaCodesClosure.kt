package com.velroto.app.user

internal object AreaCodeSelectActivityBuildAreaCodesClosure : (AreaCodeSelectActivity.AreaCodeItem) -> Comparable<*>? {
    override fun invoke(it: AreaCodeSelectActivity.AreaCodeItem) = it.sortKey
}
