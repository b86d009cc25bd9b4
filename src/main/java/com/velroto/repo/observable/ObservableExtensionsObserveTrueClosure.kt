package com.velroto.repo.observable

internal object ObservableExtensionsObserveTrueClosure : ((Boolean) -> Boolean) {
    override fun invoke(value: Boolean): Boolean = value
}
