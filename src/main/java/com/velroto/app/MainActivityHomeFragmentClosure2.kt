package com.velroto.app

import com.velroto.app.home.HomeFragment

internal object MainActivityHomeFragmentClosure2 : () -> HomeFragment {

    override fun invoke(): HomeFragment {
        return HomeFragment()
    }

}
