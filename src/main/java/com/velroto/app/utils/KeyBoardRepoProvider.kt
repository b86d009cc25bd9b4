/*
 * Supplies a KeyBoardRepo as a no-argument function, asking the shared repository manager for it
 * on each call.
 */
package com.velroto.app.utils

import com.velroto.base.repo.RepositoryManager
import com.velroto.keyboard.KeyBoardRepo

/**
 * KeyBoardRepo 提供者实现
 */
internal object KeyBoardRepoProvider : () -> KeyBoardRepo {
    override fun invoke(): KeyBoardRepo {
        return RepositoryManager.getInstance().dispatchRepository(KeyBoardRepo::class.java)
    }
}
