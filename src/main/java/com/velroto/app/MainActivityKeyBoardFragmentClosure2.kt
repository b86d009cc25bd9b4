package com.velroto.app

import com.velroto.app.keyboard.KeyBoardFragment

internal object MainActivityKeyBoardFragmentClosure2 : () -> KeyBoardFragment {

    override fun invoke(): KeyBoardFragment {
        return KeyBoardFragment()
    }

}
