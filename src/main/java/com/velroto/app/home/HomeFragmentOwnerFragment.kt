/*
 * Returns the given fragment every time it is invoked, acting as an owner producer.
 */
package com.velroto.app.home

import androidx.fragment.app.Fragment

class HomeFragmentOwnerFragment(private val fragment: Fragment) :
    () -> Fragment {
    override operator fun invoke(): Fragment = fragment
}
