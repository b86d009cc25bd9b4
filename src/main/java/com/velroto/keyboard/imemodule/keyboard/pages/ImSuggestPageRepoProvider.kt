package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.base.repo.RepositoryManager
import com.velroto.keyboard.KeyBoardRepo

internal object ImSuggestPageRepoProvider : () -> KeyBoardRepo {
    override fun invoke(): KeyBoardRepo {
        return RepositoryManager.getInstance().dispatchRepository(KeyBoardRepo::class.java)
    }
}
