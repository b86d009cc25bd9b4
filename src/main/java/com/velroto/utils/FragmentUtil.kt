/*
 * Shows one fragment in a container and hides every other fragment the manager holds, all in one
 * committed transaction.
 */
package com.velroto.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

object FragmentUtil {

    fun <T : Fragment> startFragment(
        fragment: T,
        manager: FragmentManager,
        contentId: Int,
        tag: String? = null
    ) {
        val fragmentTransaction: FragmentTransaction = manager.beginTransaction()
        // A known fragment that is already visible returns without committing; otherwise it is
        // shown again, and a new one is added under the given tag or its class name.
        if (manager.fragments.contains(fragment)) {
            if (fragment.isVisible) {//已经在最上层就算了
                return
            }
            fragmentTransaction.show(fragment)
        } else {
            fragmentTransaction.add(contentId, fragment, tag ?: fragment.javaClass.name)
            fragmentTransaction.show(fragment)
        }
        // Hiding all the others in the same transaction leaves only this fragment showing.
        manager.fragments.filter { it != fragment }.forEach {
            fragmentTransaction.hide(it)
        }
        fragmentTransaction.commit()
    }
}
