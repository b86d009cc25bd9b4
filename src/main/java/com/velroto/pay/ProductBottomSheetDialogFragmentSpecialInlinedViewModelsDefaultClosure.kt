package com.velroto.pay

import androidx.fragment.app.Fragment

class ProductBottomSheetDialogFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) :
    () -> Fragment {
    override fun invoke(): Fragment = fragment
}
