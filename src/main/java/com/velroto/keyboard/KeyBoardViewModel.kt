/*
 * Gives the keyboard screen a KeyBoardRepo from RepositoryManager that is looked up only on first
 * access of repo.
 */
package com.velroto.keyboard

import com.velroto.base.repo.RepositoryManager
import com.velroto.base.vm.BaseViewModel

class KeyBoardViewModel : BaseViewModel() {
    val repo by lazy {
        RepositoryManager.getInstance().dispatchRepository(KeyBoardRepo::class.java)
    }

     fun requestAiBegging(){}
     fun requestAiSuggest(){}
}
