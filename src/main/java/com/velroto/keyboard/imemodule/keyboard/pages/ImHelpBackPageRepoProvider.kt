package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.base.repo.RepositoryManager
import com.velroto.keyboard.KeyBoardRepo

internal object ImHelpBackPageRepoProvider : () -> KeyBoardRepo {
    override fun invoke(): KeyBoardRepo = RepositoryManager.getInstance().dispatchRepository(KeyBoardRepo::class.java)
}
