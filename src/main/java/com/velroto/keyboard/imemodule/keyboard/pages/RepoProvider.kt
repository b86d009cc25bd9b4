/*
 * Supplier that fetches the KeyBoardRepo from RepositoryManager's singleton on each call, keyed by
 * its class.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.base.repo.RepositoryManager
import com.velroto.keyboard.KeyBoardRepo

object RepoProvider : Function0<KeyBoardRepo> {
    override fun invoke(): KeyBoardRepo {
        return RepositoryManager.getInstance()
            .dispatchRepository(KeyBoardRepo::class.java)
    }
}
