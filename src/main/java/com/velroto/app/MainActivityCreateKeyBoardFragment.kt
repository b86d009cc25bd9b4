package com.velroto.app

import com.velroto.app.keyboard.KeyBoardFragment

internal object MainActivityCreateKeyBoardFragment : () -> KeyBoardFragment {

    override fun invoke(): KeyBoardFragment {
        return KeyBoardFragment()
    }

}
