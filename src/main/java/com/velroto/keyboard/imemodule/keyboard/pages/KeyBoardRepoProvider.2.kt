/*
 * Each call asks the RepositoryManager instance for the KeyBoardRepo via dispatchRepository.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.base.repo.RepositoryManager
import com.velroto.keyboard.KeyBoardRepo

private val KeyBoardRepoProvider: () -> KeyBoardRepo = {
    RepositoryManager.getInstance().dispatchRepository(KeyBoardRepo::class.java)
}
