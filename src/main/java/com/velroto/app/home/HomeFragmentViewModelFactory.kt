/*
 * Chooses the ViewModel factory. It uses the owner's default factory when the lazily resolved
 * owner provides one, and otherwise the given fragment's default factory. Invoking it forces the
 * owner Lazy.
 */
package com.velroto.app.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class HomeFragmentViewModelFactory(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
}
