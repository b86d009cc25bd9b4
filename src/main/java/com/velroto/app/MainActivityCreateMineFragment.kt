package com.velroto.app

import com.velroto.app.user.MineFragment

internal object MainActivityCreateMineFragment : () -> MineFragment {

    override fun invoke(): MineFragment {
        return MineFragment()
    }

}
