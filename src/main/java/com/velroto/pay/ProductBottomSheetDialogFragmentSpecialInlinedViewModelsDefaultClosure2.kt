package com.velroto.pay

import androidx.lifecycle.ViewModelStoreOwner

class ProductBottomSheetDialogFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> Any) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
