/*
 * Lazy initializer behind SuggestActivity.repo, which fetches the KeyBoardRepo from
 * RepositoryManager's singleton on first access.
 */
package com.velroto.app.suggest

import com.velroto.base.repo.RepositoryManager
import com.velroto.keyboard.KeyBoardRepo

internal object SuggestActivityCreateKeyBoardRepo : () -> KeyBoardRepo {
    override fun invoke(): KeyBoardRepo {
        return RepositoryManager.getInstance()
            .dispatchRepository(KeyBoardRepo::class.java)
    }
}
