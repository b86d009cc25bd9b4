package com.velroto.app

import com.velroto.app.target.TargetFragment

internal object MainActivityTargetFragmentClosure2 : () -> TargetFragment {

    override fun invoke(): TargetFragment {
        return TargetFragment()
    }

}
