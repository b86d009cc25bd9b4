/*
 * Casts the producer's result to ViewModelStoreOwner; any other object throws ClassCastException.
 */
package com.velroto.app.home

import androidx.lifecycle.ViewModelStoreOwner

class HomeFragmentViewModelStoreOwner(private val ownerProducer: () -> Any) :
    () -> ViewModelStoreOwner {
    override operator fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
