/*
 * Returns the fragment it was built with on each call.
 */
package com.velroto.pay

import androidx.fragment.app.Fragment

class ProductBottomSheetDialogFragmentOwnerFragment(private val fragment: Fragment) :
    () -> Fragment {
    override fun invoke(): Fragment = fragment
}
