/*
 * Identity predicate on Boolean: returns its argument unchanged, so only true passes.
 */
package com.velroto.repo.observable

internal object ObservableExtensionsIsTrue : ((Boolean) -> Boolean) {
    override fun invoke(value: Boolean): Boolean = value
}
