package com.velroto.app

import com.velroto.app.target.TargetFragment

internal object MainActivityCreateTargetFragment : () -> TargetFragment {

    override fun invoke(): TargetFragment {
        return TargetFragment()
    }

}
