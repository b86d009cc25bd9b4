package com.velroto.app

import com.velroto.app.user.MineFragment

internal object MainActivityMineFragmentClosure2 : () -> MineFragment {

    override fun invoke(): MineFragment {
        return MineFragment()
    }

}
