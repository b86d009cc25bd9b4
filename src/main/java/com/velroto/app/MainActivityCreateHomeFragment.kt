package com.velroto.app

import com.velroto.app.home.HomeFragment

internal object MainActivityCreateHomeFragment : () -> HomeFragment {

    override fun invoke(): HomeFragment {
        return HomeFragment()
    }

}
