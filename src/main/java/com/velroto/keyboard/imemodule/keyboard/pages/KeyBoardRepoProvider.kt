/*
 * Supplies KeyBoardRepo by asking the RepositoryManager singleton on every call, with no caching
 * here.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import com.velroto.base.repo.RepositoryManager
import com.velroto.keyboard.KeyBoardRepo

/** Repository 提供者。 */
internal object KeyBoardRepoProvider : () -> KeyBoardRepo {
  override fun invoke(): KeyBoardRepo {
    return RepositoryManager.getInstance().dispatchRepository(KeyBoardRepo::class.java)
  }
}
