/*
 * Casts the producer's result to ViewModelStoreOwner; any other object throws ClassCastException.
 */
package com.velroto.pay

import androidx.lifecycle.ViewModelStoreOwner

class ProductBottomSheetDialogFragmentViewModelStoreOwner(private val ownerProducer: () -> Any) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
